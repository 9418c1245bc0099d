/*
 * Password-login page with a numeric username field capped at eleven characters and a masked
 * password field. Every edit re-runs checkInputs, which tells the LoginDataChangeListener only
 * when the both-filled state changes. The host reads the fields through getUserName and
 * getPassword and attaches the listener through setOnDataChangeListenter after construction. The
 * username is prefilled from the last stored login account, and the forgot-password link shows an
 * information dialog.
 */
package com.mia.wholesale.module.account.login;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mia.wholesale.R;
import com.mia.wholesale.prefs.ChannelPrefs;
import com.mia.wholesale.uiwidget.MYAlertDialog;
import com.mia.wholesale.uiwidget.MYDeleteEditText;

public class PasswordLoginView extends LinearLayout implements View.OnClickListener {

    private MYDeleteEditText usernameInput;

    private MYDeleteEditText passwordInput;

    private EditText passwordEditText;

    private TextView forgetPasswordText;

    private LoginDataChangeListener dataChangeListener;

    /**
     * Last empty state reported, or that would have been reported. Starting at false means the
     * first check that finds an empty field signals true.
     */
    private boolean emptyInputNotified = false;

    /**
     * Inflates before initViews, because initViews looks up the inflated children by id.
     */
    public PasswordLoginView(Context context) {
        super(context);
        inflate(context, R.layout.account_login_by_password, this);
        initViews();
    }

    private void initViews() {

        // 实例化
        usernameInput = (MYDeleteEditText) findViewById(R.id.username);
        usernameInput.setLabeImage(R.drawable.account_login_user_icon);
        usernameInput.setTextWatcher(true, false);
        usernameInput.getEditText().addTextChangedListener(new TextWatcher() {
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
                    usernameInput.getEditText().setText(truncated);
                    usernameInput.getEditText().setSelection(11);
                }
                checkInputs();
            }
        });
        // Restricts the keyboard to digits, matching the eleven-character cap.
        usernameInput.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        usernameInput.setHideText(R.string.account_enter_your_account_number);

        passwordInput = (MYDeleteEditText) findViewById(R.id.password);
        passwordInput.setTextWatcher(true, false);
        passwordInput.setLabeImage(R.drawable.account_login_user_password);

        passwordEditText = passwordInput.getEditText();
        passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordEditText.addTextChangedListener(new TextWatcher() {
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
        forgetPasswordText = (TextView) findViewById(R.id.forget_password);
        forgetPasswordText.setOnClickListener(this);
        passwordInput.setHideText(R.string.account_enter_your_account_password);
        forgetPasswordText.setVisibility(View.VISIBLE);

        // Appending fires the username watcher, so checkInputs runs here. The listener is not
        // attached yet, so with a prefilled name and an empty password only emptyInputNotified
        // becomes true.
        String recentUserName = ChannelPrefs.getRecentLandAccount();

        if (!TextUtils.isEmpty(recentUserName)) {

            usernameInput.getEditText().append(recentUserName);

        }
    }


    /**
     * Notifies only on a change of state. For example, typing the first password character after a
     * filled username sends setInputEmpty(false) once; later characters send nothing until a field
     * is cleared again.
     */
    public void checkInputs() {
        if (usernameInput.getContent().length() >= 1 && passwordInput.getContent().length() >= 1) {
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

    public String getPassword() {
        return passwordInput.getContent();
    }

    public String getUserName() {
        return usernameInput.getContent();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.forget_password:
                // Informational dialog only; its single button just closes it.
                final MYAlertDialog dialog = new MYAlertDialog(getContext(), getContext().getString(R.string.account_forget_password_dialog_title));
                dialog.setMessage(getContext().getString(R.string.account_forget_password_dialog_des));
                dialog.setSingleButton(getContext().getString(R.string.account_determine), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface alertDialog, int which) {
                        dialog.cancel();
                    }
                });
                dialog.show();
                break;
        }
    }

    /**
     * Called by the activity after construction, so checks run during initViews never reach it.
     */
    public void setOnDataChangeListenter(LoginDataChangeListener dataChangeListener) {
        this.dataChangeListener = dataChangeListener;

    }
}
