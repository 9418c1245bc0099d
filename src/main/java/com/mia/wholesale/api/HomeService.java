package com.mia.wholesale.api;

import com.mia.wholesale.dto.HomeBannerDTO;
import com.mia.wholesale.dto.HomeDailyBuyDTO;
import com.mia.wholesale.dto.HomeModulesDTO;
import com.mia.wholesale.dto.HomeRecommendDTO;

public interface HomeService {

    @b.a.e
    @b.a.o(a = "/index/recommendToYou/")
    b.b_2<HomeRecommendDTO> getRecommendList(@b.a.c(a = "page") int page);

    @b.a.o(a = "/banner/listsExt/")
    b.b_2<HomeBannerDTO> getBanners();

    /**
     * The form keys are device_token and push_provider; HomeApi skips this call when either value
     * is empty.
     */
    @b.a.e
    @b.a.o(a = "/index/deviceToken/")
    b.b_2<HomeRecommendDTO> registerDeviceToken(@b.a.c(a = "device_token") String deviceToken, @b.a.c(a = "push_provider") String pushProvider);

    @b.a.o(a = "/index/template/")
    b.b_2<HomeModulesDTO> getModules();

    @b.a.o(a = "/index/day_buy_list/")
    b.b_2<HomeDailyBuyDTO> getDailyBuyList();
}
