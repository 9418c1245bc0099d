/*
 * Member-level card that shows the store name, store type, current month, current sales amount,
 * and a progress bar with one label per level beneath it. setData stores the StoreInfo and its
 * level_detail and fills the texts. It then rebuilds the label row and computes the bar; both
 * helpers read levelDetail, so they run only after setData assigns it.
 */
package com.mia.wholesale.module.my;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mia.commons.display.DisplayUtils;
import com.mia.commons.display.TextSpans;
import com.mia.wholesale.R;
import com.mia.wholesale.format.NumberFormatUtils;
import com.mia.wholesale.model.StoreInfo;

public class MyHeaderVipView extends LinearLayout {

    private TextView storeNameView;
    private TextView levelTextView;
    private TextView currentSaleView;
    private TextView currentMonthView;
    private ProgressBar progressBar;
    private LinearLayout progressDescContainer;

    private StoreInfo storeInfo;
    /**
     * Level list and current amount that the label row and the progress bar are built from.
     */
    private StoreInfo.LevelDetail levelDetail;

    public MyHeaderVipView(Context context) {
        this(context, null);
    }

    public MyHeaderVipView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyHeaderVipView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.my_fragment_header_vip_view, this);
        storeNameView = (TextView) findViewById(R.id.store_name);
        levelTextView = (TextView) findViewById(R.id.lv_text);
        currentSaleView = (TextView) findViewById(R.id.current_sale);
        currentMonthView = (TextView) findViewById(R.id.current_month);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressDescContainer = (LinearLayout) findViewById(R.id.progressBar_desc_container);
    }

    // Each level span gets an equal share of the bar; the current amount is interpolated inside its span.
    private void updateProgress() {
        // Fewer than two levels leave no span to measure, so the bar is set to empty.
        if (levelDetail.level_info == null || levelDetail.level_info.size() < 2) {
            progressBar.setProgress(0);
            return;
        }
        float amount = levelDetail.current_amount;
        // 100f / (size - 1) is float division, so the full bar reaches 100.
        float step = 100f / (levelDetail.level_info.size() - 1);
        float progress = 0;
        for (int i = 0; i < levelDetail.level_info.size(); i++) {
            StoreInfo.LevelInfo info = levelDetail.level_info.get(i);
            if (info == null) {
                continue;
            }
            // Index 0 is the starting threshold and adds no step of its own.
            if (i == 0) {
                continue;
            }
            // Example with thresholds 0, 1000, 5000, 20000 and an amount of 3000. Level 1 adds
            // 33.3. At level 2 the result is 33.3 + (3000 - 1000) / (5000 - 1000) * 33.3 = 50.
            if (amount <= info.threshold) {
                int currentLevel = i - 1;
                float currentLevelThreshold = levelDetail.level_info.get(currentLevel).threshold;
                float nextLevelThreshold = info.threshold;
                progress += (amount - currentLevelThreshold) / (nextLevelThreshold - currentLevelThreshold) * step;
                progressBar.setProgress((int) progress);
                return;
            }
            // The amount is past this level's threshold, so the whole span is counted and the loop
            // moves on.
            progress += step;
        }
        // Reached only when the amount is above every threshold; with no null entries that is
        // (size - 1) steps, a full bar of 100.
        progressBar.setProgress((int) progress);
    }

    /**
     * Each label gets equal weight, so labels spread evenly across the row. The first is
     * left-aligned, the last right-aligned and the rest centered, lining them up with the ends and
     * step points of the bar.
     */
    private void addLevelLabel(StoreInfo.LevelInfo info, int index) {
        TextView levelView = new TextView(getContext());
        levelView.setTextColor(0xFF999999);
        levelView.setTextSize(11);
        levelView.setLayoutParams(new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        if (index == 0) {
            levelView.setGravity(Gravity.LEFT);
        } else if (index == levelDetail.level_info.size() - 1) {
            levelView.setGravity(Gravity.RIGHT);
        } else {
            levelView.setGravity(Gravity.CENTER_HORIZONTAL);
        }
        levelView.setText(info.level_label);
        progressDescContainer.addView(levelView);
    }

    private void addLevelLabels() {
        // Old labels are removed first, so repeated setData calls do not stack rows.
        progressDescContainer.removeAllViews();
        // A null or empty list leaves the row empty.
        if (levelDetail.level_info == null || levelDetail.level_info.isEmpty()) {
            return;
        }
        for (int i = 0; i < levelDetail.level_info.size(); i ++) {
            StoreInfo.LevelInfo levelInfo = levelDetail.level_info.get(i);
            // A null entry gets no label, and the remaining labels widen to fill its space.
            if (levelInfo == null) {
                continue;
            }
            addLevelLabel(levelInfo, i);
        }
    }

    /**
     * storeInfo and its level_detail must be non-null, because both are read without checks.
     */
    public void setData(StoreInfo storeInfo) {
        this.storeInfo = storeInfo;
        this.levelDetail = storeInfo.level_detail;
        this.storeNameView.setText(storeInfo.store_name);
        this.levelTextView.setText(storeInfo.store_type_name);
        this.currentMonthView.setText(levelDetail.current_month);
        // The amount is prefixed with a yen sign and given a 14sp text size through the span
        // builder.
        SpannableString spannableString = new TextSpans.SpannableBuilder("¥" + NumberFormatUtils.formatNumber(levelDetail.current_amount), 1)
                .setTextSize(DisplayUtils.spToPx(14))
                .build();
        this.currentSaleView.setText(spannableString);
        addLevelLabels();
        updateProgress();
    }
}
