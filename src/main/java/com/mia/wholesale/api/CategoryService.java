package com.mia.wholesale.api;

import com.mia.wholesale.dto.CategorySecondaryDTO;
import com.mia.wholesale.dto.CategoryTopDTO;

public interface CategoryService {

    @b.a.o(a = "search/getSearchClassify")
    b.b_2<CategoryTopDTO> getTopCategories();

    /**
     * This is the only category call that sends a form field.
     */
    @b.a.e
    @b.a.o(a = "search/getCategoryClassify")
    b.b_2<CategorySecondaryDTO> getSecondaryCategories(@b.a.c(a = "pid") String pid);
}
