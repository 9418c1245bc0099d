/*
 * Reply whose data.logisticList holds the LogisticInfo entries shown for logistics.
 */
package com.mia.wholesale.dto;

import com.mia.wholesale.model.LogisticInfo;

import java.util.ArrayList;

public class LogisticInfoDTO extends BaseDTO {
    public class Content {
        public ArrayList<LogisticInfo> logisticList;
    }

    public Content data;
}
