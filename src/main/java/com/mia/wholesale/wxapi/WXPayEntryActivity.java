package com.mia.wholesale.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.mia.wholesale.application.AppContext;
import com.mia.wholesale.format.UiStateHolders;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

/**
 * Entry screen the WeChat SDK opens with a pay result. It hands the result to PayActivity as the
 * ToggleHolder that screen listens for (flag true only for ERR_OK) and closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppContext.getWxApi().handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            UiStateHolders.ToggleHolder holder = new UiStateHolders.ToggleHolder();
            holder.flag = baseResp.errCode == BaseResp.ErrCode.ERR_OK;
            EventBus.getDefault().post(holder);
        }
        finish();
    }
}
