/*
 * Shows one package's header row with the courier name and tracking sheet code, each after a grey
 * label, plus a copy button that puts the sheet code on the clipboard. bind stores the sheet code
 * in the view's tag and the click handler reads it back, so the copy uses the code from the most
 * recent bind.
 */
package com.mia.wholesale.module.order.logistics;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mia.commons.display.DeviceInfo;
import com.mia.commons.display.StringResources;
import com.mia.commons.display.TextSpans;
import com.mia.wholesale.R;
import com.mia.wholesale.format.CommonUtils;
import com.mia.wholesale.model.LogisticInfo;

public class LogisticHeaderView extends LinearLayout implements View.OnClickListener {
    private TextView expressNameText;
    private TextView sheetCodeText;
    private View division;

    public LogisticHeaderView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        setOrientation(VERTICAL);
        inflate(getContext(), R.layout.order_logistics_header, this);
        expressNameText = (TextView) findViewById(R.id.express_name);
        sheetCodeText = (TextView) findViewById(R.id.sheet_code);
        division = findViewById(R.id.division);
        findViewById(R.id.copy).setOnClickListener(this);
    }

    public void bind(LogisticInfo item) {
        // The divider above the header is hidden only for the first package in the list.
        division.setVisibility(item.isFirst?GONE:VISIBLE);
        if (!TextUtils.isEmpty(item.expressName)) {
            String head = StringResources.getString(R.string.order_logistics_express_name);
            // The span range 0 to head.length() greys only the label prefix; with a four-character
            // label, characters from index 4 on keep the default colour.
            expressNameText.setText(new TextSpans.SpannableBuilder(head + item.expressName,
                    0, head.length())
                    .setColor(0xff999999).build());
        } else {
            expressNameText.setText("");
        }
        if (!TextUtils.isEmpty(item.sheetCode)) {
            String head = StringResources.getString(R.string.order_logistics_sheet_code);
            sheetCodeText.setText(new TextSpans.SpannableBuilder(head + item.sheetCode,
                    0, head.length())
                    .setColor(0xff999999).build());
        } else {
            sheetCodeText.setText("");
        }
        // Set even when sheetCode is empty, so a reused view does not copy the code of a package
        // it showed before.
        setTag(item.sheetCode);
    }

    @Override
    public void onClick(View v) {
        DeviceInfo.copyToClipboard((String) getTag());
        CommonUtils.showToastRes(R.string.order_detail_copy_success);
    }
}
