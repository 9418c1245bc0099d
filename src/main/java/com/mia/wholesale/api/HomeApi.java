/*
 * Wraps the home-screen endpoints as static asynchronous calls through one HomeService proxy. Four
 * methods hand the caller's ResultCallback to an ApiCallback. registerDeviceToken differs: it
 * takes no callback, sends the request only when both of its arguments are present, and supplies
 * its own callback.
 */
package com.mia.wholesale.api;

import android.text.TextUtils;

import com.mia.wholesale.dto.BaseDTO;
import com.mia.wholesale.dto.HomeBannerDTO;
import com.mia.wholesale.dto.HomeDailyBuyDTO;
import com.mia.wholesale.dto.HomeModulesDTO;
import com.mia.wholesale.dto.HomeRecommendDTO;
import com.mia.wholesale.network.ApiCallback;
import com.mia.wholesale.network.ResultCallback;

public class HomeApi extends BaseApi {

    private static final HomeService service = client.create(HomeService.class);

    public static void getRecommendList(int page, ResultCallback<HomeRecommendDTO> callback) {
        service.getRecommendList(page).enqueue(new ApiCallback(callback));
    }

    public static void getBanners(ResultCallback<HomeBannerDTO> callback) {
        service.getBanners().enqueue(new ApiCallback(callback));
    }
    /**
     * The caller gets no result or error back from this call.
     */
    public static void registerDeviceToken(String deviceToken, String pushProvider) {
        // TextUtils.isEmpty is true for null as well as for a zero-length string, so a missing
        // token or provider sends nothing; for example, ("abc", "") returns here.
        if (TextUtils.isEmpty(deviceToken) || TextUtils.isEmpty(pushProvider)) {
            return;
        }
        // The inline callback only overrides shouldShowError to return false, so ResultCallback's
        // default error display is switched off for this request.
        service.registerDeviceToken(deviceToken, pushProvider).enqueue(new ApiCallback(new ResultCallback<BaseDTO>() {

            @Override
            protected boolean shouldShowError() {
                return false;
            }
        }));
    }
    public static void getModules(ResultCallback<HomeModulesDTO> callback) {
        service.getModules().enqueue(new ApiCallback(callback));
    }
    public static void getDailyBuyList(ResultCallback<HomeDailyBuyDTO> callback) {
        service.getDailyBuyList().enqueue(new ApiCallback(callback));
    }
}
