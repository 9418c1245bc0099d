/*
 * Reply holding a page title, a banner image and the JuInfo entries in data.discount_list.
 */
package com.mia.wholesale.dto;

import com.mia.wholesale.model.JuInfo;
import com.mia.wholesale.model.MYImage;

import java.util.ArrayList;

public class JuListDTO extends BaseDTO {
    public class Content {
        public String title;
        public MYImage banner_img;
        public ArrayList<JuInfo> discount_list;
    }

    public Content data;
}
