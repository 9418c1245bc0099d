package com.mia.wholesale.dto;

public class FileUploadDTO extends BaseDTO {
    /** URL of the uploaded file. */
    public String content;
}
