/*
 * Reply whose data.address_list holds the AddressInfo entries of an address list.
 */
package com.mia.wholesale.dto;

import com.mia.wholesale.model.AddressInfo;

import java.util.ArrayList;

public class AddressListDTO extends BaseDTO {
    public class Content {
        public ArrayList<AddressInfo> address_list;
    }

    public Content data;
}
