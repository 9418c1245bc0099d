/*
 * Reply to adding an address; data.address_id holds the new id.
 */
package com.mia.wholesale.dto;

public class AddAddressDTO extends BaseDTO {
    public class Content {
        public String address_id;
    }

    public Content data;
}
