/*
 * Pairs a description with the list of ProductJuInfo entries it introduces.
 */
package com.mia.wholesale.model;

import java.util.ArrayList;

public class ProductJuInfoList extends MYData {
    public String description;
    public ArrayList<ProductJuInfo> list;
}
