/*
 * Shows the empty-order placeholder layout, whose shopping button opens the home tab at index 0
 * and then finishes the hosting activity.
 */
package com.mia.wholesale.module.order.list;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.mia.wholesale.R;
import com.mia.wholesale.format.ActivityNavigator;

/**
 * 空订单
 */
public class EmptyOrderView extends LinearLayout {

    public EmptyOrderView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.order_list_empty_view, this);
        findViewById(R.id.go_shopping).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // The click casts the context to Activity to finish it, so this view must be
                // created with an Activity context, as the order list adapter does with
                // getActivity().
                ActivityNavigator.openHomeTab(getContext(), 0);
                ((Activity) getContext()).finish();
            }
        });
    }

}
