/*
 * Detail list entry that carries the product's attributes for the attribute block.
 */
package com.mia.wholesale.module.product.detail.item;

import com.mia.wholesale.model.ProductAttributeInfo;

import java.util.ArrayList;

public class AttributeItem extends DetailItem {
    public ArrayList<ProductAttributeInfo> attributes;
}
