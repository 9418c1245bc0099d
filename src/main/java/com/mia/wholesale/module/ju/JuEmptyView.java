/*
 * Placeholder that inflates the empty-state layout into a vertical column centered horizontally;
 * it holds no data and has nothing to bind.
 */
package com.mia.wholesale.module.ju;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.mia.wholesale.R;

public class JuEmptyView extends LinearLayout {

    public JuEmptyView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        inflate(getContext(), R.layout.ju_detail_empty_view, this);
    }
}
