/*
 * Reply carrying rule text; getCertifyRule returns null instead of throwing when data is missing.
 */
package com.mia.wholesale.dto;

public class CertifyRuleDTO extends BaseDTO {
    public class Content {
        public String content;
    }

    public Content data;

    public String getCertifyRule() {
        return (null == data) ? null : data.content;
    }
}
