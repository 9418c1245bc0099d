package com.mia.wholesale.module.product.detail.item;

/**
 * Base row of the product detail list. DetailItemBuilder sets these flags.
 */
public class DetailItem {

    /**
     * define item status, will set from builder class
     **/
    public boolean isFullWidth;

    public boolean isHighlighted;

    public boolean hasSpacing;

    public boolean isPlaceholder;

    public boolean hasDivider;

    /**
     * Set on the last row of a section, such as the final promotion.
     */
    public boolean isSectionEnd;

}
