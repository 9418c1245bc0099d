/*
 * A trailing cell for the daily-buy strip that only inflates its layout and holds no data;
 * HomeDailyBuyView adds it after the product cells when there are more than four.
 */
package com.mia.wholesale.module.home.view.homedailybuy;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.mia.wholesale.R;

public class HomeDailyBuyMoreView extends LinearLayout {
    public HomeDailyBuyMoreView(Context context) {
        this(context, null);
    }

    public HomeDailyBuyMoreView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeDailyBuyMoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.home_daily_buy_more_view,this);
    }
}
