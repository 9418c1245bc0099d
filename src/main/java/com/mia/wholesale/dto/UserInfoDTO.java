/*
 * Extends BaseDTO, wrapping an MYUser inside Content as user_info.
 */
package com.mia.wholesale.dto;

import com.mia.wholesale.model.MYUser;

public class UserInfoDTO extends BaseDTO {
    public class Content {
        public MYUser user_info;
    }

    public UserInfoDTO.Content data;
}
