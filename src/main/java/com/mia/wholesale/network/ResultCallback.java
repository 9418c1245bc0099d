/*
 * Base listener whose success and finish hooks do nothing. onError shows the generic network
 * error, and showServerMessage toasts a non-empty msg. Both happen only while shouldShowError
 * returns true, which subclasses can override to stay silent.
 */
package com.mia.wholesale.network;

import android.text.TextUtils;

import com.mia.wholesale.dto.BaseDTO;
import com.mia.wholesale.format.CommonUtils;

public class ResultCallback<T extends BaseDTO> {

    /**
     * 默认只处理成功，失败走{@link #showServerMessage}
     */
    public void onSuccess(T result) {

    }

    public void onError(Exception e) {
        if (shouldShowError()) {
            showNetworkError();
        }
    }

    protected boolean shouldShowError() {
        return true;
    }

    public void onFinish() {
    }

    public void showServerMessage(BaseDTO result) {
        if (result != null) {
            String message = result.msg;
            if (!TextUtils.isEmpty(message) && shouldShowError()) {
                CommonUtils.showToast(message);
            }
        }
    }

    public void showNetworkError() {
        CommonUtils.showNetworkError();
    }
}
