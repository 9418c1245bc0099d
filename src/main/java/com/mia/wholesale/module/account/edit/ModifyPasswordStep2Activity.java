/*
 * Second step of changing the password: both password fields must be non-empty after trimming and
 * must be equal. Only then is the first field's value sent with AccountApi.updatePassword, while a
 * progress dialog shows. A successful update closes the screen, and the save button stays disabled
 * for the length of the request.
 */
package com.mia.wholesale.module.account.edit;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;

import com.mia.commons.widget.CommonHeader;
import com.mia.wholesale.R;
import com.mia.wholesale.api.AccountApi;
import com.mia.wholesale.format.CommonUtils;
import com.mia.wholesale.network.ResultCallback;
import com.mia.wholesale.dto.BaseDTO;
import com.mia.wholesale.module.base.BaseActivity;
import com.mia.wholesale.uiwidget.MYDeleteEditText;
import com.mia.wholesale.uiwidget.MYProgressDialog;

/**
 * 修改密码第二步
 */
public class ModifyPasswordStep2Activity extends BaseActivity implements View.OnClickListener {

    private View saveButton;
    private MYDeleteEditText oldPasswordInput;
    private MYDeleteEditText newPasswordInput;

    /**
     * Filled by validatePasswords from the trimmed field contents; requestPasswordChange reads
     * oldPassword, so validation must run first.
     */
    private String oldPassword;
    private String newPassword;

    /**
     * 初始化控件
     */
    private void initViews() {
        saveButton = findViewById(R.id.modify_password_save);
        saveButton.setOnClickListener(this);

        oldPasswordInput = (MYDeleteEditText) findViewById(R.id.modify_password_first_in);
        // Both fields get a password input type, so typed characters are masked.
        oldPasswordInput.setTextWatcher(true, false);
        oldPasswordInput.getEditText().setInputType(
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        oldPasswordInput.setHideText(R.string.account_password_old_hint);

        newPasswordInput = (MYDeleteEditText) findViewById(R.id.modify_password_second_in);
        newPasswordInput.setTextWatcher(true, false);
        newPasswordInput.getEditText().setInputType(
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        newPasswordInput.setHideText(R.string.account_password_new_hint);
    }

    /**
     * 修改密码
     */
    private void requestPasswordChange() {
        saveButton.setClickable(false);
        final MYProgressDialog dialog = new MYProgressDialog(this);
        dialog.show();
        // Only oldPassword is sent; validation has already made it equal to newPassword.
        AccountApi.updatePassword(oldPassword, new ResultCallback<BaseDTO>() {
            @Override
            public void onSuccess(BaseDTO resultDTO) {
                super.onSuccess(resultDTO);
                // Success finishes the activity; no other callback closes it, so after an error
                // the user stays here and can retry.
                finish();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Dismisses the dialog and re-enables save once the request ends.
                dialog.dismiss();
                saveButton.setClickable(true);
            }
        });
    }

    /**
     * 验证两次输入的密码
     *
     * @return true 通过 false 失败
     */
    private boolean validatePasswords() {
        // Trimming means surrounding spaces are ignored both in the emptiness check and in the
        // value sent; "  ab " becomes "ab".
        oldPassword = oldPasswordInput.getContent().trim();
        newPassword = newPasswordInput.getContent().trim();

        if (TextUtils.isEmpty(oldPassword) || TextUtils.isEmpty(newPassword)) {
            CommonUtils.showToastRes(R.string.account_password_empty);
            return false;
        }

        // A mismatch is rejected with a toast. The empty check runs first, so an empty second
        // field reports the empty message, not the mismatch.
        if (!oldPassword.equals(newPassword)) {
            CommonUtils.showToastRes(R.string.account_password_not_same);
            return false;
        }

        return true;
    }

    @Override
    public void initHeader() {
        super.initHeader();
        header.getTitleTextView().setText(R.string.setting_change_password);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.modify_password_save:
                // 验证通过时调用
                if (validatePasswords()) {
                    requestPasswordChange();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modify_password_step2_activity);

        initHeader();
        initViews();
    }
}
