/*
 * Lets the user change the owner name kept in the locally stored StoreInfo. The field is
 * pre-filled with owner_name, and a save is accepted only for 2 to 6 characters, all in the range
 * U+4E00 to U+9FA5. Once the server accepts it, the new name is written back into StoreInfo and
 * saved to StorePrefs before the screen closes. isSaving and a progress dialog keep a second save
 * from starting meanwhile.
 */
package com.mia.wholesale.module.account.edit;

import android.os.Bundle;
import android.view.View;

import com.mia.commons.widget.CommonHeader;
import com.mia.wholesale.R;
import com.mia.wholesale.api.AccountApi;
import com.mia.wholesale.format.CommonUtils;
import com.mia.wholesale.network.ResultCallback;
import com.mia.wholesale.prefs.StorePrefs;
import com.mia.wholesale.dto.BaseDTO;
import com.mia.wholesale.model.StoreInfo;
import com.mia.wholesale.module.base.BaseActivity;
import com.mia.wholesale.uiwidget.MYDeleteEditText;
import com.mia.wholesale.uiwidget.MYProgressDialog;

/**
 * 修改用户名
 */
public class ModifyUserNameActvity extends BaseActivity implements
        View.OnClickListener {

    private StoreInfo storeInfo;
    private MYDeleteEditText userNameInput;
    /**
     * True from the moment a save request starts until its onFinish, and checked at the top of
     * saveUserName.
     */
    private boolean isSaving;

    /**
     * 保存新用户名
     *
     * @param userName 新用户名
     */
    private void saveUserName(final String userName) {
        // A tap while a save is pending is ignored rather than queued.
        if (isSaving)
            return;

        final MYProgressDialog dialog = new MYProgressDialog(this);
        dialog.show();
        isSaving = true;

        AccountApi.updateOwnerName(userName, new ResultCallback<BaseDTO>() {

            @Override
            public void onSuccess(BaseDTO resultDTO) {
                // Updating the cached StoreInfo keeps the stored owner name in step with the
                // server; with no StoreInfo, the screen only closes.
                if (storeInfo != null) {
                    storeInfo.owner_name = userName;
                    StorePrefs.saveStoreInfo(storeInfo);
                }
                ModifyUserNameActvity.this.finish();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                isSaving = false;
                dialog.dismiss();
            }
        });
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        userNameInput = (MYDeleteEditText) findViewById(R.id.change_username);
        userNameInput.setTextWatcher(true, false);

        // With no StoreInfo, the field starts empty.
        String ownerName = storeInfo == null ? "" : storeInfo.owner_name;
        userNameInput.getEditText().append(ownerName);

        findViewById(R.id.save_username).setOnClickListener(this);
    }

    /**
     * 检查中文名
     *
     * @return true  中文名 false 非中文名
     */
    private static boolean isChineseName(String nameStr) {
        // matches() requires the whole string to consist of characters from U+4E00 to U+9FA5, so
        // an empty string fails.
        return nameStr.matches("^[\u4e00-\u9fa5]+$");
    }

    @Override
    public void initHeader() {
        super.initHeader();
        header.getTitleTextView().setText(R.string.setting_change_user_name);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.save_username:
                String newUserName = userNameInput.getContent();

                // 验证用户名
                if (!isChineseName(newUserName) || newUserName.length() <= 1 || newUserName.length() >= 7) {
                    // The length must be 2 to 6, so a one-character or seven-character name is
                    // rejected here even if every character is in range.
                    CommonUtils.showToastRes(R.string.Input_format_error_msg);
                    return;
                }

                saveUserName(newUserName);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modify_user_name_activity);

        // Loaded before initViews, which pre-fills the field from it.
        storeInfo = StorePrefs.getStoreInfo();

        initHeader();
        initViews();
    }
}
