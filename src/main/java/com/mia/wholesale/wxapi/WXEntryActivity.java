/*
 * Handles the reply Weixin sends back after a share request, showing a toast that matches the
 * outcome. It unpacks the JSON transaction that WXShareUtils attached to the request to recover
 * the id and moments flag. It then reports success or failure through WXShareUtils.postShareResult
 * and closes itself.
 */
package com.mia.wholesale.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.mia.wholesale.R;
import com.mia.wholesale.format.CommonUtils;
import com.mia.wholesale.application.AppContext;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passes the launching intent to the shared API object, which calls back onReq or onResp
        // on this activity.
        AppContext.getWxApi().handleIntent(getIntent(), this);

    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only send-message replies are handled; any other reply type goes straight to finish.
        switch (baseResp.getType()) {
            case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                handleShareResponse(baseResp);
                break;
        }

        // Finishing on every reply keeps this activity, which has no layout of its own, from
        // staying on top of the app.
        finish();
    }

    private void handleShareResponse(BaseResp baseResp) {
        int result = baseResp.errCode;

        // ERR_OK picks the success text, ERR_USER_CANCEL the cancel text, and every other error
        // code the failure text.
        CommonUtils.showToast(getString(result == BaseResp.ErrCode.ERR_OK
                        ? R.string.Weixin_share_success
                        : (result == BaseResp.ErrCode.ERR_USER_CANCEL
                                ? R.string.Weixin_share_cancel
                                : R.string.Weixin_share_fail))
        );

        String transaction = baseResp.transaction;
        // A missing transaction means no result event is posted, though the toast was already
        // shown.
        if (transaction != null) {
            // If the JSON cannot be parsed, the error is only printed and no result event is
            // posted.
            try {
                JSONObject jo = new JSONObject(transaction);
                String id = jo.optString("id");
                boolean moments = jo.optBoolean("moments");

                WXShareUtils.postShareResult(
                        result == BaseResp.ErrCode.ERR_OK,
                        moments,
                        id
                );
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
