/*
 * A placeholder frame that centres one grey 14sp tip text taken from a string resource;
 * getEmptyView exposes that text view so callers can restyle it or change its message.
 */
package com.mia.wholesale.module.commission;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mia.wholesale.R;

public class EmptyView extends FrameLayout {
    private TextView emptyText;

    public EmptyView(@NonNull Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        emptyText = new TextView(getContext());
        emptyText.setText(R.string.commission_empty_tip);
        emptyText.setTextSize(14f);
        emptyText.setTextColor(0xff999999);
        LayoutParams param = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Centre gravity on the FrameLayout params places the wrap-content text in the middle of
        // whatever size the parent gives this frame.
        param.gravity = Gravity.CENTER;
        emptyText.setLayoutParams(param);
        addView(emptyText);
    }

    public TextView getEmptyView() {
        return emptyText;
    }
}
