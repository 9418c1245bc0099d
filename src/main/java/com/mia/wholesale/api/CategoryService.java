/*
 * Maps the category lookups to two search POST paths; they have no leading slash, so they resolve
 * relative to the base URL's path.
 */
package com.mia.wholesale.api;

import com.mia.wholesale.dto.CategorySecondaryDTO;
import com.mia.wholesale.dto.CategoryTopDTO;

public interface CategoryService {

    @retrofit2.http.POST("search/getSearchClassify")
    retrofit2.Call<CategoryTopDTO> getTopCategories();

    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("search/getCategoryClassify")
    retrofit2.Call<CategorySecondaryDTO> getSecondaryCategories(@retrofit2.http.Field("pid") String pid);
}
