/*
 * Reply whose data.tab_list holds the CartTabInfo entries of the shopping cart's tabs.
 */
package com.mia.wholesale.dto;

import com.mia.wholesale.model.shopping.CartTabInfo;

import java.util.ArrayList;

public class CartTabDTO extends BaseDTO {
    public class Content {
        public ArrayList<CartTabInfo> tab_list;
    }

    public Content data;
}
