/*
 * Renders the first tracking entry of a package as a white row inflated from its own layout,
 * showing the entry's remark and operation time; the logistics list adapter creates it for detail
 * rows whose isFirst flag is set.
 */
package com.mia.wholesale.module.order.logistics;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mia.wholesale.R;
import com.mia.wholesale.model.LogisticDetail;

public class FirstLogisticDetailView extends LinearLayout {
    private TextView remarkText;
    private TextView operationTimeText;
    private View bottomLine;
    private View content;

    public FirstLogisticDetailView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        setBackgroundColor(Color.WHITE);
        inflate(getContext(), R.layout.order_logistics_detail_item_first, this);
        remarkText = (TextView) findViewById(R.id.remark);
        operationTimeText = (TextView) findViewById(R.id.operation_time);
        bottomLine = findViewById(R.id.bottom_line);
        content = findViewById(R.id.content);
    }

    /**
     * Only the two texts are set, so this row does not change with the item's isFirst or isBottom
     * flags.
     */
    public void bind(LogisticDetail item) {
        remarkText.setText(item.remark);
        operationTimeText.setText(item.opTime);
    }
}
