/*
 * Reply whose data is a CategorySecondaryData model, with no wrapper class.
 */
package com.mia.wholesale.dto;

import com.mia.wholesale.model.category.CategorySecondaryData;

public class CategorySecondaryDTO extends BaseDTO {
    public CategorySecondaryData data;
}
