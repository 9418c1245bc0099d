/*
 * A brand id paired with its picture.
 */
package com.mia.wholesale.model;

public class ExclusiveBrandInfo extends MYData{

    public String brand_id;
    public MYImage pic;

}
