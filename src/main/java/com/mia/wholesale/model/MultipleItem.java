/*
 * Wraps any MYData with an item type and a span size for a multi-type list adapter; getItemType
 * meets the MultiItemEntity contract. The two-argument constructor leaves spanSize at 0. Neither
 * constructor sets the inherited id, so equality follows MYData.id and not the wrapped content.
 */
package com.mia.wholesale.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class MultipleItem extends MYData implements MultiItemEntity {
    private MYData dataContent;
    private int itemType;
    private int spanSize;

    public MultipleItem(int itemType, MYData dataContent) {
        this.itemType = itemType;
        this.dataContent = dataContent;
    }

    public MultipleItem(int itemType, MYData dataContent,int spanSize) {
        this.itemType = itemType;
        this.dataContent = dataContent;
        this.spanSize = spanSize;
    }

    public MYData getDataContent() {
        return dataContent;
    }

    public void setDataContent(MYData dataContent) {
        this.dataContent = dataContent;
    }

    public int getSpanSize() {
        return spanSize;
    }

    public void setSpanSize(int spanSize) {
        this.spanSize = spanSize;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
