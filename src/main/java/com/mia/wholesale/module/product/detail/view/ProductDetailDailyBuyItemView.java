/*
 * Shows a daily flash-sale card with the sale price, a sales progress bar and its text, a title
 * that depends on time left, and a countdown. onDataBound fills these from the DailyBuyItem and
 * its info, which the click listener set in the constructor later reads to decide whether to open
 * the daily sale list. The countdown started on each bind is stopped when the view leaves the
 * window.
 */
package com.mia.wholesale.module.product.detail.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.mia.commons.display.DisplayUtils;
import com.mia.commons.display.TextSpans;
import com.mia.wholesale.R;
import com.mia.wholesale.format.ActivityNavigator;
import com.mia.wholesale.model.ProductDailyBuyInfo;
import com.mia.wholesale.module.product.detail.item.DailyBuyItem;

/**
 * 详情页 每日特卖
 */
public class ProductDetailDailyBuyItemView extends ProductBaseItemView {

    private TextView priceView;
    private ProgressBar progressBar;
    private TextView progressDescView;
    private TextView descView;
    private CountdownView countDownView;
    private View arrowIcon;
    private ProductDailyBuyInfo dailyBuyInfo;

    public ProductDetailDailyBuyItemView(@NonNull Context context) {
        this(context, null);
    }

    public ProductDetailDailyBuyItemView(@NonNull Context context,
            @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProductDetailDailyBuyItemView(@NonNull Context context,
            @Nullable AttributeSet attrs, int defStyleAttr) {
        // The base constructor has already inflated the layout from getContentViewResId, so the
        // lookups below find their views.
        super(context, attrs, defStyleAttr);
        priceView = (TextView) findViewById(R.id.price);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        progressDescView = (TextView) findViewById(R.id.progress_desc);
        descView = (TextView) findViewById(R.id.desc);
        countDownView = (CountdownView) findViewById(R.id.count_down);
        arrowIcon = findViewById(R.id.arrow_icon);

        // Tapping the card opens the daily sale list only when can_link_to_list is 1; the arrow
        // icon follows the same flag.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dailyBuyInfo != null && dailyBuyInfo.can_link_to_list == 1) {
                    ActivityNavigator.openDailyBuy(getContext(), dailyBuyInfo.daily_seckilling_id);
                }
            }
        });
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.product_detail_daily_buy_item_view;
    }

    @Override
    protected void onDataBound() {
        DailyBuyItem dailyBuyItem = (DailyBuyItem) itemData;
        if (dailyBuyItem == null) {
            return;
        }
        dailyBuyInfo = dailyBuyItem.info;
        {
            SpannableString priceStr = new TextSpans.SpannableBuilder(dailyBuyItem.price, 1)
                    .setTextSize(DisplayUtils.dpToPx(20)).build();
            priceView.setText(priceStr);
        }
        // An active item always shows a full bar; otherwise the bar follows sale_percent truncated
        // to an int, so 37.8 gives 37, and zero or below gives an empty bar with no text.
        if (dailyBuyItem.isActive) {
            progressBar.setProgress(100);
            progressDescView.setText(dailyBuyInfo.progress_text);
        } else {
            if (dailyBuyInfo.sale_percent > 0f) {
                progressBar.setProgress((int) (dailyBuyInfo.sale_percent));
                progressDescView.setText(dailyBuyInfo.progress_text);
            } else {
                progressBar.setProgress(0);
                progressDescView.setText("");
            }
        }
        // Positive left_time shows the running-sale title; zero or less shows the ended text.
        if (dailyBuyInfo.left_time > 0) {
            descView.setText(R.string.product_detail_daily_buy_title);
        } else {
            descView.setText(R.string.product_detail_daily_buy_over);
        }
        // left_time is taken as seconds and converted to milliseconds: 90 starts the countdown at
        // 90000.
        countDownView.start(dailyBuyInfo.left_time * 1000);
        arrowIcon.setVisibility(dailyBuyInfo.can_link_to_list == 1 ? VISIBLE : GONE);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the countdown ticking once the card leaves the window.
        if (countDownView != null) {
            countDownView.stop();
        }
    }
}
