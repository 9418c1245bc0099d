/*
 * Shows the cart's empty state by inflating a shared empty-view layout into this LinearLayout and
 * filling in cart-specific label and button text. A tap on that button opens the home tab at index
 * 0.
 */
package com.mia.wholesale.module.shopping.cart;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mia.wholesale.R;
import com.mia.wholesale.format.ActivityNavigator;

public class CartEmptyView extends LinearLayout implements View.OnClickListener{

    public View wholeView;

    private TextView emptyText;

    public CartEmptyView(Context context){
        super(context);
        // Because inflate is given this as its root, the layout is attached here and the call
        // returns the root itself, so wholeView and getWholeView both refer to this CartEmptyView.
        wholeView = LayoutInflater.from(context).inflate(R.layout.common_empty_view, this);
        emptyText = (TextView)wholeView.findViewById(R.id.common_empty_text);
        TextView emptyAction = (TextView)wholeView.findViewById(R.id.common_empty_action);

        emptyAction.setText(R.string.shopping_cart_empty_btn_text);
        emptyText.setText(R.string.shopping_cart_empty_label_text);
        emptyAction.setOnClickListener(this);
    }

    public View getWholeView(){
        return  wholeView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.common_empty_action:
                ActivityNavigator.openHomeTab(getContext(), 0);
                break;
        }
    }
}
