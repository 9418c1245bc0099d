/*
 * Bridges Retrofit callbacks to a ResultCallback, and onFinish fires before any outcome. A 2xx
 * reply whose body reports success goes to onSuccess. Other 2xx replies go to showServerMessage
 * after session or maintenance handling, while HTTP errors and transport failures go to onError.
 */
package com.mia.wholesale.network;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.mia.wholesale.application.AppContext;
import com.mia.wholesale.dto.BaseDTO;
import com.mia.wholesale.format.ActivityNavigator;
import com.mia.wholesale.format.CommonUtils;

public class ApiCallback<T extends BaseDTO> implements Callback<T> {

    private ResultCallback listener;

    public ApiCallback(ResultCallback l) {
        this.listener = l;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // Without a listener the reply is ignored, including the logout and repair-screen handling
        // below.
        if (listener == null) {
            return;
        }

        listener.onFinish();
        if (response.isSuccessful()) {
            BaseDTO result = response.body();
            try {
                if (result != null && result.isSucceeded()) {
                    listener.onSuccess(result);
                } else {
                    // A null body skips both branches and still reaches showServerMessage.
                    if (result != null && result.isSessionFailure()) {
                        CommonUtils.logoutAndGoHome(AppContext.getApplication());
                    } else if (result != null && result.isSeverRepair()) {
                        ActivityNavigator.openServerRepair(
                                AppContext.getApplication(), result.image_url);
                    }
                    listener.showServerMessage(result);
                }
            } catch (Exception e) {
                // Exceptions thrown by listener code are printed here rather than passed back to
                // Retrofit.
                e.printStackTrace();
            }
        } else {
            try {
                // HTTP error codes pass null here, while onFailure wraps the transport Throwable
                // in an Exception.
                listener.onError(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        try {
            if (listener != null) {
                listener.onFinish();
                listener.onError(new Exception(t));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
