/*
 * Reply for a detail page. Under data it holds the StoreInfo, MYUser and MyServices models,
 * together with the invite-button, about-us and service URLs and a service id.
 */
package com.mia.wholesale.dto;

import com.mia.wholesale.model.MYUser;
import com.mia.wholesale.model.MyServices;
import com.mia.wholesale.model.StoreInfo;

public class DetailDTO extends BaseDTO {
    public class Content {
        public String btn_invite_url;
        public String about_us_url;
        public String service_url;
        public String service_id;
        public StoreInfo store_info;
        public MYUser user_info;
        public MyServices my_services;
    }

    public Content data;
}
