/*
 * A white, vertical title row inflated from the commission bill title layout, whose only changing
 * part is the text given to setTitle.
 */
package com.mia.wholesale.module.commission;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mia.wholesale.R;

public class BillTitleView extends LinearLayout {
    private TextView title;

    public BillTitleView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(0xffffffff);
        // Inflating with this view as root attaches the layout here, which the findViewById call
        // below relies on.
        inflate(getContext(), R.layout.commission_bill_title, this);
        title = (TextView) findViewById(R.id.title);
    }

    public void setTitle(String text) {
        title.setText(text);
    }
}
