/*
 * Shows a placeholder for empty content: a message with an optional icon drawn above it, and an
 * action button. Callers set the text, icon and action label through the setters. Clicks on the
 * action button go to OnActionClickListener.onEmptyActionClick if one is registered. Clicks with
 * no listener do nothing.
 */
package com.mia.wholesale.uiwidget;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mia.wholesale.R;

public class CommonEmptyView extends FrameLayout implements View.OnClickListener {

    private TextView mTextView;
    private TextView mActionView;

    private OnActionClickListener mListener;

    public CommonEmptyView(Context context) {
        this(context, null);
    }

    public CommonEmptyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.common_empty_view, this);

        mTextView = (TextView) findViewById(R.id.common_empty_text);
        mActionView = (TextView) findViewById(R.id.common_empty_action);

        mActionView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (mListener != null) {
            mListener.onEmptyActionClick();
        }
    }

    public void setActionText(@StringRes int resId) {
        mActionView.setText(resId);
    }

    public void setActionText(String actionText) {
        mActionView.setText(actionText);
    }

    public void setEmptyIcon(@DrawableRes int resId) {
        // Places the drawable above the message at its intrinsic size. Any left, right or bottom
        // drawable on the message view is cleared.
        mTextView.setCompoundDrawablesWithIntrinsicBounds(0, resId, 0, 0);
    }

    public void setEmptyText(@StringRes int resId) {
        mTextView.setText(resId);
    }

    public void setEmptyText(String emptyText) {
        mTextView.setText(emptyText);
    }

    public void setOnActionClickListener(OnActionClickListener listener) {
        this.mListener = listener;
    }

    public interface OnActionClickListener {

        void onEmptyActionClick();
    }
}
