/*
 * Extends BaseDTO with a single UnionPayInfo payload in data.
 */
package com.mia.wholesale.dto;

import com.mia.wholesale.model.pay.UnionPayInfo;

public class UnionPayDto extends BaseDTO{
    public UnionPayInfo data;
}
