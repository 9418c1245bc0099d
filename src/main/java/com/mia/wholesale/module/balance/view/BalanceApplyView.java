/*
 * Row view that shows one balance application record. At construction it inflates its child layout
 * into itself and caches the child views, and setData later fills them from a record. The edit
 * icon carries the record as its tag, so a click handler on that icon can tell which record was
 * tapped. The icon is shown only for records whose status is 3.
 */
package com.mia.wholesale.module.balance.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mia.commons.display.DisplayUtils;
import com.mia.wholesale.R;
import com.mia.wholesale.format.NumberFormatUtils;
import com.mia.wholesale.format.TextViewUtils;
import com.mia.wholesale.model.balance.BalanceApplyListData;

public class BalanceApplyView extends RelativeLayout {
    private TextView descriptionView;
    private TextView timeView;
    private TextView countView;
    private ImageView paymentIcon;
    private ImageView editIcon;
    private TextView statusView;


    /**
     * Ten dp converted to pixels once when the class loads, and shared by every instance as the
     * left padding.
     */
    private static int defaultPadding = DisplayUtils.dpToPx(10.0F);

    public BalanceApplyView(Context context) {
        this(context, null);
    }

    public BalanceApplyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BalanceApplyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.WHITE);
        setPadding(defaultPadding, 0, 0, 0);
        // Inflating with this view as root attaches the layout's children directly to it, so the
        // findViewById calls below search inside this row.
        inflate(getContext(), R.layout.balance_apply_view, this);
        descriptionView = (TextView) findViewById(R.id.description);
        timeView = (TextView) findViewById(R.id.time);
        countView = (TextView) findViewById(R.id.count);
        paymentIcon = (ImageView) findViewById(R.id.paymentIcon);
        editIcon = (ImageView) findViewById(R.id.applyEditIcon);
        statusView = (TextView) findViewById(R.id.status);
    }

    public void setData(BalanceApplyListData.BalanceApplyData data) {
        // With a null record nothing is touched, and the view keeps whatever it showed before.
        if (data != null) {
            TextViewUtils.setTextOrDefault(descriptionView, data.status_txt, "");
            TextViewUtils.setTextOrDefault(timeView, data.request_time, "");
            // The money string is reformatted by parseAndFormat before the yuan suffix is added.
            TextViewUtils.setTextOrDefault(countView,  NumberFormatUtils.parseAndFormat(data.money) + "元", "");
            TextViewUtils.setTextOrDefault(statusView, data.recharge_result, "");
            // The tag is reset on every bind, so a reused row never hands the previous record to
            // the edit click handler.
            editIcon.setTag(data);
            // Visibility is set in both branches because rows are reused; setting it only for
            // status 3 would leave a stale visible icon on later rows.
            if (data.status == 3) {
                editIcon.setVisibility(VISIBLE);
            } else  {
                editIcon.setVisibility(GONE);
            }

        }

    }
}
