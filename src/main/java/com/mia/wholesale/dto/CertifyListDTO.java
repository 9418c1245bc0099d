/*
 * Reply with CertifyInfo entries and a max_count value. Both getters read data without a null
 * check, so data must be present before they are called.
 */
package com.mia.wholesale.dto;

import com.mia.wholesale.model.CertifyInfo;

import java.util.ArrayList;

public class CertifyListDTO extends BaseDTO {
    public class Content {
        public ArrayList<CertifyInfo> verify_list;
        public int max_count;
    }

    public Content data;

    public int maxCount() {
        return data.max_count;
    }

    public ArrayList<CertifyInfo> list() {
        return data.verify_list;
    }
}
