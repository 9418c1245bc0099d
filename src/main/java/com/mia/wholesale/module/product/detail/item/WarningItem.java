/*
 * Detail list entry that holds the product's warning text.
 */
package com.mia.wholesale.module.product.detail.item;

public class WarningItem extends DetailItem {
    public String warning;
}
