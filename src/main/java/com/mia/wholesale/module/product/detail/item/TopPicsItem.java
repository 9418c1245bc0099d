/*
 * Detail list entry that holds the picture list shown at the top.
 */
package com.mia.wholesale.module.product.detail.item;

import com.mia.wholesale.model.MYImage;

import java.util.ArrayList;

public class TopPicsItem extends DetailItem {
    public ArrayList<MYImage> pictures;


}
