/*
 * Shows a centered modal progress dialog with an optional message that cannot be dismissed by
 * touching outside it. A message set before the dialog is created is kept in mMessage and applied
 * in init during onCreate. A message set afterwards goes straight to the view. Exceptions thrown
 * by show are printed and not rethrown.
 */
package com.mia.wholesale.uiwidget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.mia.wholesale.R;

public class MYProgressDialog extends Dialog {
    private String mMessage;
    private TextView mMessageView;

    public MYProgressDialog(Context context) {
        super(context, R.style.ProgressDialog);
    }

    private void init(int layoutResId) {
        getWindow().setGravity(Gravity.CENTER);
        setContentView(layoutResId);
        setCanceledOnTouchOutside(false);
        mMessageView = (TextView) findViewById(R.id.dialog_message);
        // An empty message leaves whatever text the layout provides.
        if (!TextUtils.isEmpty(mMessage)) {
            mMessageView.setText(mMessage);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init(R.layout.progress_dialog);
    }

    public void setMessage(int messageId) {
        // A zero resource id is ignored instead of being looked up.
        if (messageId != 0) {
            setMessage(getContext().getString(messageId));
        }
    }

    public void setMessage(String message) {
        mMessage = message;
        // Before onCreate the view is null, so the message is only stored here and applied later
        // by init.
        if (mMessageView != null && !TextUtils.isEmpty(mMessage)) {
            mMessageView.setText(mMessage);
        }
    }

    @Override
    public void show() {
        try {
            // Any exception from showing is printed and swallowed, so callers get no failure
            // signal.
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
