/*
 * Holds a list of RebateUser entries together with a long min_id value.
 */
package com.mia.wholesale.dto;

import com.mia.wholesale.model.RebateUser;

import java.util.ArrayList;

public class RebateUserListDTO  extends BaseDTO {
    public class Content {
        public ArrayList<RebateUser> user_list;
        public long min_id;
    }

    public Content data;
}
