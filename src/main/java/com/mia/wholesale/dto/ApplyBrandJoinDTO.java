/*
 * Reply to a brand-join application, carrying one string in data.prompt.
 */
package com.mia.wholesale.dto;

public class ApplyBrandJoinDTO extends BaseDTO {
    public class Content {
        public String prompt;
    }

    public Content data;
}
