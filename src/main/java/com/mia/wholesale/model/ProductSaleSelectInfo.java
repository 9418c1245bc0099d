/*
 * A titled group of selectable options. The inner class is non-static, so each item needs an
 * enclosing instance.
 */
package com.mia.wholesale.model;

import java.util.ArrayList;

public class ProductSaleSelectInfo extends MYData {
    public String title;
    public ArrayList<ProductSaleSelectItemInfo> list;

    public class ProductSaleSelectItemInfo extends MYData {
        public String title;
        public ProductSaleAttributeInfo attribute;
    }
}
