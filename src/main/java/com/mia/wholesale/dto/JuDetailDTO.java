/*
 * Reply whose data is a JuInfo extended with one extra title field.
 */
package com.mia.wholesale.dto;

import com.mia.wholesale.model.JuInfo;

public class JuDetailDTO extends BaseDTO {
    public class Content extends JuInfo {
        public String title;
    }

    public Content data;
}
