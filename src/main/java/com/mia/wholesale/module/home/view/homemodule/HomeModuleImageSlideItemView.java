/*
 * A framed card for one module cell: an image with a sold-out flag, two marks, an optional
 * group-buy description, a title, and sale and market prices. initViews inflates the layout once,
 * and setData goes through bindCell, which hides each text view whose value is empty.
 */
package com.mia.wholesale.module.home.view.homemodule;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mia.wholesale.R;
import com.mia.wholesale.model.HomeSubModuleCell;

public class HomeModuleImageSlideItemView extends FrameLayout {

    private HomeModuleSoldOutFlagImage soldOutImage;
    private TextView mark1;
    private TextView mark2;
    private TextView title;

    private TextView salePrice;
    private TextView marketPrice;
    private TextView grouponDesc;

    private View grouponIcon;

    public HomeModuleImageSlideItemView(Context context) {
        this(context, null);
    }

    public HomeModuleImageSlideItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.home_module_image_slide_item, this);
        soldOutImage = (HomeModuleSoldOutFlagImage) findViewById(R.id.sold_out_image);

        mark1 = (TextView) findViewById(R.id.mark1);
        mark2 = (TextView) findViewById(R.id.mark2);
        grouponDesc = (TextView) findViewById(R.id.groupon_desc);
        title = (TextView) findViewById(R.id.title);
        grouponIcon = findViewById(R.id.icon_groupon_price);
        salePrice = (TextView) findViewById(R.id.sale_price);
        marketPrice = (TextView) findViewById(R.id.market_price);
    }

    /**
     * Null or empty text sets GONE, so the view takes no space.
     */
    private static void setTextOrHide(TextView textView, String text) {
        textView.setText(text);
        textView.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    private void bindCell(HomeSubModuleCell cell) {
        // The image is loaded even for a null cell, at a 1:1 ratio with no url, while the text
        // views keep their old values.
        HomeModuleBaseView.loadRatioImage(cell == null ? null : cell.pic, soldOutImage.getImageView());
        if (cell != null) {
            setTextOrHide(mark1, cell.mark1);
            setTextOrHide(mark2, cell.mark2);

            setTextOrHide(grouponDesc, cell.getGrouponDesc());
            ((View) grouponDesc.getParent()).setVisibility(grouponDesc.getVisibility());

            title.setText(cell.title);

            SpannableString spannableString = new SpannableString(cell.getSalePrice());
            // Only the first character is drawn at 10dp, so the price string must have at least
            // one character or setSpan throws.
            spannableString.setSpan(new AbsoluteSizeSpan(10, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            salePrice.setText(spannableString);

            spannableString = new SpannableString(cell.getMarketPrice());
            spannableString.setSpan(new AbsoluteSizeSpan(10, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            marketPrice.setText(spannableString);

            // The group-buy price icon shows only for group-buy cells.
            grouponIcon.setVisibility(cell.isGroupon() ? VISIBLE : GONE);

            ((View)title.getParent()).setVisibility(TextUtils.isEmpty(cell.title) ? View.GONE : View.VISIBLE);//如果标题为空，标题区域整个隐藏

            soldOutImage.setFlagVisible(cell.showSoldOutFlag());
        }
    }

    public void  setData(HomeSubModuleCell cell) {
        bindCell(cell);
    }
}
