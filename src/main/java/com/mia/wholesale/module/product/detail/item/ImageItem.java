/*
 * Detail list entry that holds one detail picture.
 */
package com.mia.wholesale.module.product.detail.item;

import com.mia.wholesale.model.MYImage;

public class ImageItem extends DetailItem {
    public MYImage image;
}
