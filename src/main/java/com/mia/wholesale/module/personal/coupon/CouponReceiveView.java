/*
 * A row with a coupon code field, a clear button and a receive button that submits the typed code
 * to the server, toasting on success and then notifying an optional listener. A text watcher keeps
 * the buttons in step with the field: the clear button is visible and the receive button enabled
 * only while the field holds text, and the requesting flag stops a second submission while one is
 * open.
 */
package com.mia.wholesale.module.personal.coupon;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.mia.commons.display.DisplayUtils;
import com.mia.wholesale.R;
import com.mia.wholesale.api.UserService;
import com.mia.wholesale.dto.BaseDTO;
import com.mia.wholesale.format.CommonUtils;
import com.mia.wholesale.network.ResultCallback;

public class CouponReceiveView extends LinearLayout implements View.OnClickListener {

    private EditText codeInput;
    private View clearButton;
    private View receiveButton;
    private boolean requesting;
    private OnCouponReceiveSuccessListener listener;

    public CouponReceiveView(Context context) {
        super(context);
        init();
    }

    private void init() {
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setPadding(0, 0, 0, DisplayUtils.dpToPx(10.0F));
        inflate(getContext(), R.layout.personal_coupon_receive_item, this);
        codeInput = (EditText) findViewById(R.id.coupon_code);
        // The watcher refers to clearButton and receiveButton, which are assigned below; this
        // works because it runs only on later text changes, not when it is added.
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(codeInput.getText().toString())) {
                    clearButton.setVisibility(GONE);
                    receiveButton.setEnabled(false);
                } else {
                    clearButton.setVisibility(VISIBLE);
                    receiveButton.setEnabled(true);
                }
            }

        });
        clearButton = findViewById(R.id.clear);
        clearButton.setOnClickListener(this);
        receiveButton = findViewById(R.id.receive);
        receiveButton.setOnClickListener(this);
        // The watcher has not run yet, so the receive button starts disabled here to match the
        // empty field.
        receiveButton.setEnabled(false);
    }

    private void receiveCoupon() {
        if (requesting) {
            return;
        }
        requesting = true;
        UserService.bindCoupon(codeInput.getText().toString(), new ResultCallback<BaseDTO>() {

            @Override
            public void onSuccess(BaseDTO result) {
                super.onSuccess(result);
                // Only success is handled here; a failure is left to the base callback, and
                // onFinish reopens submission either way.
                CommonUtils.showToastRes(R.string.personal_coupon_receive_success);
                if (listener != null) {
                    listener.onReceiveSuccess();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                requesting = false;
            }

        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clear:
                // Setting empty text fires the watcher, which hides the clear button and disables
                // receive.
                codeInput.setText("");
                break;
            case R.id.receive:
                receiveCoupon();
                break;
        }
    }

    public interface OnCouponReceiveSuccessListener {
        void onReceiveSuccess();
    }

    public void setOnCouponReceiveSuccessListener(OnCouponReceiveSuccessListener listener) {
        this.listener = listener;
    }

}
