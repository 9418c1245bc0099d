/*
 * Detail list entry that holds the notice text, shown as its own section.
 */
package com.mia.wholesale.module.product.detail.item;

public class NoticeItem extends DetailItem {
    public String notice;
}
