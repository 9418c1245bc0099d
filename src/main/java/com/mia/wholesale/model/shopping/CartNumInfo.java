/*
 * Wraps a single integer cart item count, item_num.
 */
package com.mia.wholesale.model.shopping;

import com.mia.wholesale.model.MYData;

public class CartNumInfo extends MYData {
    public int item_num;
}
