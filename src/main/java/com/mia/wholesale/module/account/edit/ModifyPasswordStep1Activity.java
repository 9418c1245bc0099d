/*
 * First step of changing the password: it shows the logged-in user's phone number, requests a
 * verification code for it, and checks the typed code with the server. A passing check opens step
 * two and closes this screen. The get-code button is disabled while its request runs and while a
 * 60-second VerifyCodeTimer, started on success, shows the remaining seconds. The next-step view
 * is likewise disabled during the check, so repeated taps don't send duplicate requests.
 */
package com.mia.wholesale.module.account.edit;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.mia.commons.widget.CommonHeader;
import com.mia.wholesale.R;
import com.mia.wholesale.api.AccountApi;
import com.mia.wholesale.api.UserSession;
import com.mia.wholesale.format.ActivityNavigator;
import com.mia.wholesale.format.CommonUtils;
import com.mia.wholesale.network.ResultCallback;
import com.mia.wholesale.dto.BaseDTO;
import com.mia.wholesale.model.MYUser;
import com.mia.wholesale.module.base.BaseActivity;
import com.mia.wholesale.uiwidget.MYDeleteEditText;

/**
 * 修改密码第一步
 */

public class ModifyPasswordStep1Activity extends BaseActivity implements View.OnClickListener {

    /**
     * Read once from UserSession in onCreate; its cell_phone is the number that both requests use.
     */
    private MYUser user;
    private TextView phoneNumberView;
    private MYDeleteEditText verificationCodeInput;
    private Button getCodeButton;
    private EditText codeEditText;
    /**
     * Created on the first successful code request and reused for later ones.
     */
    private VerifyCodeTimer countDownTimer;
    private View nextStepView;

    /**
     * 初始化控件
     */
    private void initViews() {
        phoneNumberView = (TextView) findViewById(R.id.modify_user_phonenumber);

        // Without a user, the phone number view keeps its layout text.
        if (user != null)
            phoneNumberView.setText(user.cell_phone);

        verificationCodeInput = (MYDeleteEditText) findViewById(R.id.modify_verification_code);
        getCodeButton = (Button) findViewById(R.id.modify_get_verify_code);
        getCodeButton.setOnClickListener(this);

        nextStepView = findViewById(R.id.modify_password_nextstep);
        nextStepView.setOnClickListener(this);

        // The inner EditText gets a number input type, so a numeric keypad is offered.
        codeEditText = verificationCodeInput.getEditText();
        verificationCodeInput.setLabeImage(R.drawable.account_login_user_password);
        codeEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    /**
     * 开始验证验证码
     */
    private void submitVerificationCode() {
        String verifyCode = verificationCodeInput.getContent();
        // An empty code is rejected locally with a toast, and no request is sent.
        if (TextUtils.isEmpty(verifyCode)) {
            CommonUtils.showToastRes(R.string.account_verificationcode_no_empoty_tip);
            return;
        }

        // 提交验证码验证
        nextStepView.setClickable(false);

        // onFinish re-enables nextStepView, which was made unclickable just before this request.
        AccountApi.checkUpdatePasswordVerifyCode(user.cell_phone,
                verifyCode, new ResultCallback<BaseDTO>() {

                    @Override
                    public void onSuccess(BaseDTO resultDTO) {
                        super.onSuccess(resultDTO);
                        // After a successful check, step two is opened and this screen is
                        // finished, so Back does not return to it.
                        ActivityNavigator.openModifyPasswordStep2(ModifyPasswordStep1Activity.this);
                        ModifyPasswordStep1Activity.this.finish();
                    }

                    @Override
                    public void onError(Exception e) {
                        CommonUtils.showToastRes(R.string.network_error_tip);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        nextStepView.setClickable(true);
                    }
                });
    }

    /**
     * 获取验证码
     */
    private void requestVerificationCode() {
        // Blocks repeat taps while the request is in flight; onFinish makes the button clickable
        // again.
        getCodeButton.setClickable(false);
        AccountApi.getUpdatePasswordVerifyCode(user.cell_phone,
                new ResultCallback<BaseDTO>() {

                    @Override
                    public void onSuccess(BaseDTO resultDTO) {
                        super.onSuccess(resultDTO);
                        // Only a successful request starts the countdown and moves focus to the
                        // code field.
                        startCountDown();
                        verificationCodeInput.setHideText(R.string.account_enter_your_account_verification_code);
                        verificationCodeInput.requestFocus();
                    }

                    @Override
                    public void onError(Exception e) {
                        CommonUtils.showToastRes(R.string.network_error_tip);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        getCodeButton.setClickable(true);
                    }
                });
    }


    /**
     * 开始计数
     */
    private void startCountDown() {
        // Grey text and disabled clicks mark the button as waiting until VerifyCodeTimer.onFinish
        // restores the pressed colour and re-enables it.
        getCodeButton.setClickable(false);
        getCodeButton.setTextColor(getResources().getColor(R.color.account_grey_color));

        if (countDownTimer == null) {
            // Runs for 60,000 ms with a tick every 1,000 ms; calling start again on the same timer
            // begins a fresh 60-second run.
            countDownTimer = new VerifyCodeTimer(60 * 1000, 1000);
        }
        countDownTimer.start();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops pending ticks from touching this activity's views after it is
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void initHeader() {
        super.initHeader();
        header.getTitleTextView().setText(R.string.setting_change_password);
    }

    @Override
    public void onClick(View v) {
        // Only the get-code button and the next-step view are handled; other ids do nothing.
        switch (v.getId()) {
            case R.id.modify_get_verify_code:
                requestVerificationCode();
                break;

            case R.id.modify_password_nextstep:
                submitVerificationCode();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modify_password_step1_activity);

        // The user is fetched before initViews, which reads its phone number.
        user = UserSession.getUser();
        initHeader();
        initViews();
    }

    /**
     * 手机验证码计时器
     */
    private class VerifyCodeTimer extends CountDownTimer {

        public VerifyCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Restores the button and sets the code field's hint to the not-sent text.
            getCodeButton.setTextColor(getResources().getColor(R.color.app_color_pressed));
            getCodeButton.setText(R.string.account_get_verification_code);
            verificationCodeInput.setHideText(R.string.account_verification_code_has_not_been_sent);
            getCodeButton.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Shows whole seconds left, truncated: 59,400 ms remaining displays 59.
            getCodeButton.setText(String.format(getString(R.string.account_login_verification_timer),
                    millisUntilFinished / 1000));
        }
    }

}
