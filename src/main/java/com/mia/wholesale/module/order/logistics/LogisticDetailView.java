/*
 * Renders a later tracking entry of a package as a white row with the entry's remark and time, and
 * changes its divider, side line and padding when the entry is the package's last. The logistics
 * list adapter creates it and calls bind for each detail row it shows that is not marked first.
 */
package com.mia.wholesale.module.order.logistics;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mia.commons.display.DisplayUtils;
import com.mia.wholesale.R;
import com.mia.wholesale.model.LogisticDetail;

public class LogisticDetailView extends RelativeLayout {
    private TextView remarkText;
    private TextView operationTimeText;
    private View bottomLine;
    private View content;
    private View verticalLine;

    public LogisticDetailView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        setBackgroundColor(Color.WHITE);
        inflate(getContext(), R.layout.order_logistics_detail_item_normal, this);
        remarkText = (TextView) findViewById(R.id.remark);
        operationTimeText = (TextView) findViewById(R.id.operation_time);
        bottomLine = findViewById(R.id.bottom_line);
        content = findViewById(R.id.content);
        verticalLine = findViewById(R.id.vertical_line);
    }

    public void bind(LogisticDetail item) {
        remarkText.setText(item.remark);
        operationTimeText.setText(item.opTime);
        // Both branches set all three properties because the adapter reuses these views across
        // rows; without the else branch a view last bound to a bottom entry would keep its hidden
        // lines and 24dp padding.
        if (item.isBottom) {
            bottomLine.setVisibility(INVISIBLE);
            content.setPadding(0, 0, 0, DisplayUtils.dpToPx(24.0F));
            verticalLine.setVisibility(GONE);

        } else {
            bottomLine.setVisibility(VISIBLE);
            content.setPadding(0, 0, 0, 0);
            verticalLine.setVisibility(VISIBLE);
        }
    }
}
