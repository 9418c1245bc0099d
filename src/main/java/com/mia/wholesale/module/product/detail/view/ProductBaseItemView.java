/*
 * Supplies the shared frame for every product detail card: a white vertical container holding a
 * top line, the subclass's content and a bottom line. Subclasses supply content by overriding
 * getContentViewResId or getContentView, both called from this constructor before subclass fields
 * are initialized, and then fill their views in onDataBound. setData first applies the item's
 * padding, line margins and line visibility, then hands over to onDataBound.
 */
package com.mia.wholesale.module.product.detail.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.mia.commons.display.DisplayUtils;
import com.mia.wholesale.R;
import com.mia.wholesale.module.product.detail.item.DetailItem;

/**
 * 详情页 内容项 基础布局类
 */
public class ProductBaseItemView extends LinearLayout {
    private View topLine;
    private View bottomLine;

    /**
     * Read once when the class loads and reused for every padding and line margin below.
     */
    protected static final int horizontalSpace = DisplayUtils.getDimensionPixels(R.dimen.product_detail_h_space);

    /**
     * Holds the last non-null item passed to setData; subclasses cast it to their own item type.
     */
    protected DetailItem itemData;

    public ProductBaseItemView(Context context) {
        this(context, null);
    }

    public ProductBaseItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProductBaseItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The container is the only direct child, so padding set later on this outer layout shows
        // as gaps around the white block.
        LinearLayout contentContainer = new LinearLayout(getContext());
        contentContainer.setOrientation(LinearLayout.VERTICAL);
        contentContainer.setBackgroundColor(Color.WHITE);
        addView(contentContainer, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        topLine = new View(context);
        {
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                    DisplayUtils.getDimensionPixels(R.dimen.line_1px));
            topLine.setBackgroundColor(getResources().getColor(R.color.line_color));
            contentContainer.addView(topLine, params);
        }

        // A non-zero layout id wins and getContentView is then never called; if both keep their
        // defaults the card holds only the two lines.
        int contentViewResId = getContentViewResId();
        if (contentViewResId != 0) {
            inflate(context, contentViewResId, contentContainer);
        } else {
            View contentView = getContentView();
            if (contentView != null) {
                contentContainer.addView(contentView);
            }
        }

        bottomLine = new View(context);
        {
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                    DisplayUtils.getDimensionPixels(R.dimen.line_1px));
            bottomLine.setBackgroundColor(getResources().getColor(R.color.line_color));
            contentContainer.addView(bottomLine, params);
        }
    }

    protected View getContentView() {
        return null;
    }

    protected int getContentViewResId() {
        return 0;
    }

    public void setData(DetailItem data) {
        // A null item is ignored, leaving the previous item, spacing and content in place.
        if (data == null) {
            return;
        }
        this.itemData = data;
        applyDividerMargins();
        onDataBound();
    }

    private void applyDividerMargins() {
        {
            // 上下间距
            int paddingTop = 0;
            int paddingBottom = 0;
            // Each flag adds horizontalSpace of outer padding: hasDivider above the card,
            // isSectionEnd below it.
            if (itemData.hasDivider) {
                paddingTop = horizontalSpace;
            }
            if (itemData.isSectionEnd) {
                paddingBottom = horizontalSpace;
            }
            setPadding(0, paddingTop, 0, paddingBottom);
        }
        {
            // 分隔线
            int topMargin = 0;
            int bottomMargin = 0;
            // isPlaceholder indents the top line and hasSpacing the bottom line, both by
            // horizontalSpace and on the left only.
            if (itemData.isPlaceholder) {
                topMargin = horizontalSpace;
            }
            if (itemData.hasSpacing) {
                bottomMargin = horizontalSpace;
            }
            // The casts hold because both lines were added to a LinearLayout with LinearLayout
            // params in the constructor.
            LayoutParams topLineParams = (LayoutParams) topLine.getLayoutParams();
            LayoutParams bottomLineParams = (LayoutParams) bottomLine.getLayoutParams();
            topLineParams.leftMargin = topMargin;
            bottomLineParams.leftMargin = bottomMargin;
        }

        // The top line shows only when isHighlighted is set and the bottom line only when
        // isFullWidth is set; otherwise each is GONE and takes no space.
        boolean isTopLineVisible = itemData.isHighlighted;
        boolean isBottomLineVisible = itemData.isFullWidth;
        topLine.setVisibility(isTopLineVisible ? VISIBLE : GONE);
        bottomLine.setVisibility(isBottomLineVisible ? VISIBLE : GONE);
    }

    /**
     * Empty hook run after every setData call that has a non-null item.
     */
    protected void onDataBound() {
    }
}
