/*
 * A list row that inflates a single add control and reports taps on it to an optional listener set
 * through setActionListener; without a listener, taps are ignored.
 */
package com.mia.wholesale.module.personal.certify;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;

import com.mia.wholesale.R;

public class CertifyAddItemView extends FrameLayout implements View.OnClickListener {

    private View addButton;
    private OnAddClickListener listener;

    public CertifyAddItemView(@NonNull Context context) {
        super(context);
        inflate(context, R.layout.personal_certify_list_add, this);
        // The inflated layout's root becomes this frame's first child, and that whole view serves
        // as the tap target.
        addButton = getChildAt(0);
        addButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onAddClick();
        }
    }

    void setActionListener(OnAddClickListener listener) {
        this.listener = listener;
    }

    interface OnAddClickListener {
        void onAddClick();
    }

}
