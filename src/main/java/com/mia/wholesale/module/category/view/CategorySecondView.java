/*
 * Displays one sub-category cell: an image above a name, laid out vertically and centered, with
 * the children inflated from a layout resource. setData stores the category and fills both views;
 * a null category leaves them unchanged.
 */
package com.mia.wholesale.module.category.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mia.commons.image.ImageLoader;
import com.mia.wholesale.R;
import com.mia.wholesale.model.category.CategoryData;

/**
 * 商品分类二级View
 */
public class CategorySecondView extends LinearLayout {
    private SimpleDraweeView imageView;
    private TextView nameView;
    /**
     * Last category passed to setData, which bindData reads.
     */
    private CategoryData category;

    public CategorySecondView(Context context) {
        this(context, null);
    }

    public CategorySecondView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CategorySecondView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        inflate(getContext(), R.layout.category_second_view_layout, this);

        imageView = (SimpleDraweeView) findViewById(R.id.category_image);
        nameView = (TextView) findViewById(R.id.category_name);
    }

    /**
     * Sets the name text and loads banner_image into the image view, skipping both when no
     * category is set.
     */
    private void bindData() {
        if (category != null) {
            nameView.setText(category.name);
            ImageLoader.load(category.banner_image, imageView);
        }
    }

    public void setData(CategoryData category) {
        this.category = category;
        bindData();
    }
}
