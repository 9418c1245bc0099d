/*
 * Displays one top-level category entry on a white background. bind stores the category and its
 * adapter position and shows the selection state through the text view's selected state and
 * fake-bold text. A click forwards the category and position to the listener only when the
 * category is not already selected, so tapping the current one does nothing.
 */
package com.mia.wholesale.module.category.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mia.commons.display.DisplayUtils;
import com.mia.wholesale.R;
import com.mia.wholesale.model.category.CategoryData;

/**
 * 商品分类一级View
 */
public class CategoryTopView extends FrameLayout implements View.OnClickListener {
    private TextView nameView;
    private OnTopCategorySelectedChangeListener listener;
    private CategoryData category;
    /**
     * Adapter position captured at bind time and reported back to the listener.
     */
    private int position;

    public CategoryTopView(Context context) {
        this(context, null);
    }

    public CategoryTopView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CategoryTopView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.category_top_item, this);
        setBackgroundColor(Color.WHITE);
        // The half-dp bottom padding leaves a thin strip under each entry that the white
        // background does not cover.
        setPadding(0, 0, 0, DisplayUtils.dpToPx(0.5f));

        nameView = (TextView) findViewById(R.id.category_name);

        setOnClickListener(this);
    }

    private void bindData() {
        if (category != null) {
            nameView.setSelected(category.isSelected());
            nameView.getPaint().setFakeBoldText(category.isSelected());
            nameView.setText(category.name);
        }
    }

    public void bind(CategoryData category, int position) {
        this.category = category;
        this.position = position;
        bindData();
    }

    @Override
    public void onClick(View v) {
        // Reads the selected flag that CategoryFragment.onCategorySelected rewrites on each item,
        // then redraws.
        if (!category.isSelected() && listener != null) {
            listener.onCategorySelected(category, position);
        }
    }

    public void setOnTopCategorySelectedChangeListener(OnTopCategorySelectedChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Implemented by CategoryFragment and passed to each view by CategoryTopAdapter.
     */
    public interface OnTopCategorySelectedChangeListener {
        void onCategorySelected(CategoryData category, int position);
    }

}
