/*
 * Declares the home-screen endpoints as Retrofit POST calls, all on paths rooted at a slash.
 */
package com.mia.wholesale.api;

import com.mia.wholesale.dto.BaseDTO;
import com.mia.wholesale.dto.HomeBannerDTO;
import com.mia.wholesale.dto.HomeDailyBuyDTO;
import com.mia.wholesale.dto.HomeModulesDTO;
import com.mia.wholesale.dto.HomeRecommendDTO;

public interface HomeService {

    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("/index/recommendToYou/")
    retrofit2.Call<HomeRecommendDTO> getRecommendList(@retrofit2.http.Field("page") int page);

    @retrofit2.http.POST("/banner/listsExt/")
    retrofit2.Call<HomeBannerDTO> getBanners();

    /**
     * The form keys are device_token and push_provider; HomeApi checks both values for emptiness
     * before it calls this method.
     */
    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("/index/deviceToken/")
    retrofit2.Call<BaseDTO> registerDeviceToken(@retrofit2.http.Field("device_token") String deviceToken, @retrofit2.http.Field("push_provider") String pushProvider);

    @retrofit2.http.POST("/index/template/")
    retrofit2.Call<HomeModulesDTO> getModules();

    @retrofit2.http.POST("/index/day_buy_list/")
    retrofit2.Call<HomeDailyBuyDTO> getDailyBuyList();
}
