package com.mia.wholesale.wxapi;

import com.mia.wholesale.format.UiStateHolders;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.greenrobot.eventbus.EventBus;

/**
 * Entry screen the WeChat SDK opens with a pay result. It hands the result to PayActivity as the
 * ToggleHolder that screen listens for (flag true only for ERR_OK) and closes.
 */
public class WXPayEntryActivity extends WXEntryActivity {

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            UiStateHolders.ToggleHolder holder = new UiStateHolders.ToggleHolder();
            holder.flag = baseResp.errCode == BaseResp.ErrCode.ERR_OK;
            EventBus.getDefault().post(holder);
        }
        super.onResp(baseResp);
    }
}
