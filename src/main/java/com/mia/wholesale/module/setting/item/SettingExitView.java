/*
 * Shows a single exit button that, after the user confirms in an alert, logs the account out on
 * the server. Each click builds a fresh confirm dialog; only its positive button runs logout,
 * which shows a progress dialog and calls AccountApi.logOut. On success the callback logs out of
 * chat and then resets the session and returns home through CommonUtils.
 */
package com.mia.wholesale.module.setting.item;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.mia.wholesale.R;
import com.mia.wholesale.api.AccountApi;
import com.mia.wholesale.dto.BaseDTO;
import com.mia.wholesale.format.CommonUtils;
import com.mia.wholesale.chat.ChatManager;
import com.mia.wholesale.network.ResultCallback;
import com.mia.wholesale.uiwidget.MYAlertDialog;
import com.mia.wholesale.uiwidget.MYProgressDialog;

public class SettingExitView extends LinearLayout {
    private Button exitButton;

    public SettingExitView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // -1 and -2 are the platform constants MATCH_PARENT and WRAP_CONTENT, so the row spans its
        // parent's width and is as tall as the inflated layout.
        setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        inflate(getContext(), R.layout.setting_exit_item, this);
        exitButton = (Button) findViewById(R.id.setting_exit_bt);
        exitButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MYAlertDialog alertDialog = new MYAlertDialog(getContext());
                alertDialog.setTitle(R.string.setting_exit_bt_src);
                alertDialog.setMessage(R.string.queexit);
                // A null listener means the cancel button only closes the dialog and nothing else
                // runs.
                alertDialog.setNegativeButton(getResources().getString(R.string.cancel), null);
                alertDialog.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        logout();
                    }
                });
                alertDialog.show();
            }
        });
    }

    /**
     * 用户退出
     */
    private void logout() {
        final MYProgressDialog dialog = new MYProgressDialog(getContext());
        dialog.setMessage("正在退出登录");
        dialog.show();
        // The callback overrides only onSuccess and onFinish: the progress dialog is closed in
        // onFinish, while chat logout and going home happen only on success, with chat logged out
        // first.
        AccountApi.logOut(new ResultCallback<BaseDTO>() {
            @Override
            public void onSuccess(BaseDTO baseDTO) {
                ChatManager.logoutChat();
                CommonUtils.logoutAndGoHome(getContext());
            }

            @Override
            public void onFinish() {
                dialog.dismiss();
            }
        });
    }
}
