/*
 * Reply for an Alipay call; data.sign holds the returned sign string.
 */
package com.mia.wholesale.dto;

public class AlipayDto extends BaseDTO {
    public class Content {
        public String sign;
    }

    public Content data;
}
