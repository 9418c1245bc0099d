/*
 * Reply whose data is a CategoryTopData model, with no wrapper class.
 */
package com.mia.wholesale.dto;

import com.mia.wholesale.model.category.CategoryTopData;

public class CategoryTopDTO extends BaseDTO {
    public CategoryTopData data;
}
