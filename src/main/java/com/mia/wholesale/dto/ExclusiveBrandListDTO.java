/*
 * Reply for the exclusive-brand list: a banner image and the ExclusiveBrandInfo entries, both
 * under data.
 */
package com.mia.wholesale.dto;

import com.mia.wholesale.model.ExclusiveBrandInfo;
import com.mia.wholesale.model.MYImage;

import java.util.ArrayList;

public class ExclusiveBrandListDTO extends BaseDTO {
    public class Content {
        public MYImage banner_info;
        public ArrayList<ExclusiveBrandInfo> brand_list;
    }

    public Content data;
}
