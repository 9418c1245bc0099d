/*
 * Reply whose data is a HomeBannerList model, with no wrapper class.
 */
package com.mia.wholesale.dto;

import com.mia.wholesale.model.HomeBannerList;

public class HomeBannerDTO extends BaseDTO {
    public HomeBannerList data;
}
