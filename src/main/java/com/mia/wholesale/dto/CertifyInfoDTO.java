/*
 * Reply whose data is a single CertifyInfo model, with no wrapper class.
 */
package com.mia.wholesale.dto;

import com.mia.wholesale.model.CertifyInfo;

public class CertifyInfoDTO extends BaseDTO {
    public CertifyInfo data;
}
