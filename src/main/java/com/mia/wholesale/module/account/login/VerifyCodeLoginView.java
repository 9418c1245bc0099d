/*
 * SMS-login page that reuses the password layout: the username field becomes the phone field, the
 * password field the code field, the get-code button is shown and the forgot link is hidden.
 * Pressing get-code requires an eleven-character number, then asks AccountApi for a code. On
 * success a sixty-second VerifyCodeTimer keeps the button unclickable and shows the seconds left.
 * Edits run checkInputs, which notifies the shared LoginDataChangeListener only on a change of the
 * both-filled state, and the activity reads the values through the getters. The timer is cancelled
 * when the view is detached.
 */
package com.mia.wholesale.module.account.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mia.wholesale.R;
import com.mia.wholesale.api.AccountApi;
import com.mia.wholesale.format.CommonUtils;
import com.mia.wholesale.dto.BaseDTO;
import com.mia.wholesale.network.ResultCallback;
import com.mia.wholesale.prefs.ChannelPrefs;
import com.mia.wholesale.uiwidget.MYDeleteEditText;

public class VerifyCodeLoginView extends LinearLayout implements View.OnClickListener {

    private MYDeleteEditText phoneInput;
    private MYDeleteEditText codeInput;
    private TextView forgetPasswordText;
    private Button getCodeButton;
    private LoginDataChangeListener dataChangeListener;
    private boolean emptyInputNotified = false;

    public VerifyCodeLoginView(Context context) {
        super(context);
        // Same layout as the password page, so the ids username and password here hold the phone
        // and the code.
        inflate(context, R.layout.account_login_by_password, this);
        initViews();
    }

    private void initViews() {

        // 实例化
        phoneInput = (MYDeleteEditText) findViewById(R.id.username);
        phoneInput.setLabeImage(R.drawable.account_login_user_icon);

        codeInput = (MYDeleteEditText) findViewById(R.id.password);
        codeInput.setLabeImage(R.drawable.account_login_user_password);

        forgetPasswordText = (TextView) findViewById(R.id.forget_password);
        getCodeButton = (Button) findViewById(R.id.account_login_get_verify_code);
        getCodeButton.setVisibility(View.VISIBLE);
        getCodeButton.setOnClickListener(this);

        phoneInput.setHideText(R.string.account_enter_your_telephone_number);
        codeInput.setHideText(R.string.account_verification_code_has_not_been_sent);

        // INVISIBLE hides the link but keeps its space, so both pages keep the same layout.
        forgetPasswordText.setVisibility(INVISIBLE);
        phoneInput.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        codeInput.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);

        codeInput.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkInputs();
            }
        });

        phoneInput.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // keep at most 11 characters
                if (s.length() > 11) {
                    CharSequence truncated = s.subSequence(0, 11);
                    phoneInput.getEditText().setText(truncated);
                    phoneInput.getEditText().setSelection(11);
                }
                checkInputs();

            }
        });

        // Appending fires the phone watcher, which runs checkInputs before any listener is
        // attached, so only the local flag changes.
        String recentUserName = ChannelPrefs.getRecentLandAccount();

        if (!TextUtils.isEmpty(recentUserName))

        {

            phoneInput.getEditText().append(recentUserName);

        }

    }


    /**
     * Counts down in fixed steps. onTick updates the button label, and onFinish restores the
     * button's colour, text and clickability along with the code hint.
     */
    private class VerifyCodeTimer extends CountDownTimer {

        public VerifyCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            getCodeButton.setTextColor(getResources().getColor(R.color.app_color_pressed));
            getCodeButton.setText(R.string.account_reget_verification_code);
            codeInput.setHideText(R.string.account_verification_code_has_not_been_sent);
            getCodeButton.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division rounds down. For example, 42700 ms left shows 42.
            getCodeButton.setText(String.format(getContext().getString(R.string.account_login_verification_timer), (millisUntilFinished / 1000)));
        }
    }

    /**
     * Created on the first successful request and reused by later ones.
     */
    private VerifyCodeTimer countDownTimer;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * Validation order is empty first, then exact length. For example, "1381234" has 7 characters
     * and shows the format-error toast, and no request is sent.
     */
    private void requestVerifyCode() {

        String phoneNum = phoneInput.getContent();
        if (phoneNum.length() == 0) {
            CommonUtils.showToastRes(R.string.account_mobile_format_error_empty);
        } else if (phoneNum.length() != 11) {
            CommonUtils.showToastRes(R.string.account_mobile_format_error_tip);
        } else {
            // The button stays unclickable until an error or server message re-enables it, or,
            // after success, until the timer's onFinish does.
            getCodeButton.setClickable(false);
            // Shows the activity's progress dialog; onFinish below hides it.
            if (dataChangeListener != null)
                dataChangeListener.setLoading(true);
            AccountApi.getLoginVerifyCode(phoneNum, new ResultCallback<BaseDTO>() {

                @Override
                public void onSuccess(BaseDTO data) {
                    super.onSuccess(data);
                    // Starts the countdown and switches the code hint to its enter-code text,
                    // focusing the field.
                    startCountDown();
                    codeInput.setHideText(R.string.account_enter_your_account_verification_code);
                    codeInput.requestFocus();

                }

                @Override
                public void onError(Exception exception) {
                    getCodeButton.setClickable(true);
                    CommonUtils.showToastRes(R.string.network_error_tip);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    if (dataChangeListener != null)

                        dataChangeListener.setLoading(false);
                }

                @Override
                public void showServerMessage(BaseDTO data) {
                    // A rejected request restores the button, so the user can try again without
                    // waiting.
                    getCodeButton.setClickable(true);
                    super.showServerMessage(data);
                }
            });
        }
    }

    /**
     * The grey text marks the button as waiting; the timer's onFinish switches it back to the
     * pressed colour.
     */
    private void startCountDown() {
        getCodeButton.setTextColor(getResources().getColor(R.color.account_grey_color));
        if (countDownTimer == null) countDownTimer = new VerifyCodeTimer(1000 * 60, 1000);
        countDownTimer.start();
    }

    /**
     * Same change-only notification as the password page, checking the phone and code fields
     * instead.
     */
    public void checkInputs() {
        if (phoneInput.getContent().length() >= 1 && codeInput.getContent().length() >= 1) {
            if (dataChangeListener != null && emptyInputNotified) {
                dataChangeListener.setInputEmpty(false);
            }
            emptyInputNotified = false;
        } else {
            if (dataChangeListener != null && !emptyInputNotified) {
                dataChangeListener.setInputEmpty(true);
            }
            emptyInputNotified = true;
        }
    }

    public String getTelePhoneNumber() {
        return phoneInput.getContent();
    }

    public String getVerificationCode() {

        return codeInput.getContent();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.account_login_get_verify_code:
                requestVerifyCode();
                break;

        }

    }

    public void setOnDataChangeListenter(LoginDataChangeListener dataChangeListener) {
        this.dataChangeListener = dataChangeListener;
    }

    /**
     * Cancelling stops onTick and onFinish from updating the button after the view has left the
     * window.
     */
    @Override
    protected void onDetachedFromWindow() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDetachedFromWindow();
    }
}
