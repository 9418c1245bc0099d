/*
 * Shows a one-line entrance to the cart's discount offers: the first offer's label and name, plus
 * a go text that differs for one offer and for several. A tap on the row or on any of its three
 * text views opens that single offer's detail page, or a list dialog of all offers when there are
 * more than one.
 */
package com.mia.wholesale.module.shopping.cart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mia.wholesale.R;
import com.mia.wholesale.format.ActivityNavigator;
import com.mia.wholesale.model.shopping.CartDiscountInfo;

import java.util.ArrayList;

public class CartJuEntranceView extends RelativeLayout implements View.OnClickListener {

    /**
     * Holds the offers last passed to setData, and its size decides what a tap does.
     */
    private ArrayList<CartDiscountInfo> discounts = new ArrayList<>();
    private String source;
    private TextView labelView;
    private TextView nameView;
    private TextView goView;

    public CartJuEntranceView(Context context) {
        super(context);
        this.initView();
    }

    public CartJuEntranceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView();
    }

    public CartJuEntranceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.shopping_cart_ju_entrance, this);
        labelView = (TextView) findViewById(R.id.label);
        nameView = (TextView) findViewById(R.id.name);
        goView = (TextView) findViewById(R.id.go);
        setOnClickListener(this);
        nameView.setOnClickListener(this);
        labelView.setOnClickListener(this);
        goView.setOnClickListener(this);
    }

    public void setData(ArrayList<CartDiscountInfo> discounts, String source) {
        this.source = source;
        this.discounts.clear();
        // With no offers the list is emptied but the texts keep their old values, and taps then do
        // nothing.
        if (discounts == null || discounts.isEmpty()) {
            return;
        }
        this.discounts.addAll(discounts);

        labelView.setText(discounts.get(0).label_name);
        nameView.setText(discounts.get(0).name);

        goView.setText(discounts.size() > 1 ? R.string.shopping_cart_ju_entrance_multi : R.string.shopping_cart_ju_entrance_one);
    }

    @Override
    public void onClick(View v) {
        if (this.discounts.size() == 1) {
            // The source string is passed on unchanged to the detail page or to the dialog.
            ActivityNavigator.openJuDetail(getContext(), this.discounts.get(0).discount_id, source);
        } else if (this.discounts.size() > 1) {
            CartJuListDialog dialog = new CartJuListDialog(getContext(), this.discounts, source);
            dialog.show();
        }
    }

}
