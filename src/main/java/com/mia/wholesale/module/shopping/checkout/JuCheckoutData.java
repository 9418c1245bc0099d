/*
 * Plain field holder extending MYData for the Ju checkout section: status, display texts and image
 * links, rule, limit, time window, counts and selected products.
 */
package com.mia.wholesale.module.shopping.checkout;

import com.mia.wholesale.model.JuSelectedProductInfo;
import com.mia.wholesale.model.MYData;

import java.util.ArrayList;

public class JuCheckoutData extends MYData {

    public boolean isOpen;
    public int juType;

    public int juStatus;
    public String juUrl;
    public String juImageUrl;
    public String juTitle;
    public String juDescription;
    public String rule;
    public int limit;
    public String startTime;
    public String endTime;

    public int productCount;
    public int quantity;

    public ArrayList<JuSelectedProductInfo> selectedProducts;

}
