/*
 * One key and value attribute of a product with a 1 or 0 highlight flag.
 */
package com.mia.wholesale.model;

public class ProductAttributeInfo extends MYData {
    public String key_name;
    public String value_name;
    public int is_highlight; //该字段标识是否用高亮显示

}
