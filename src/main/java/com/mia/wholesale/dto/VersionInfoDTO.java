/*
 * Extends BaseDTO with a single VersionInfo payload in data.
 */
package com.mia.wholesale.dto;

import com.mia.wholesale.model.VersionInfo;

public class VersionInfoDTO extends BaseDTO {

    public VersionInfo data;

}
