/*
 * Fetches the top-level categories and, given a parent id, their secondary categories, each as an
 * asynchronous call. The class reads BaseApi.client directly instead of inheriting it.
 */
package com.mia.wholesale.api;

import com.mia.wholesale.dto.CategorySecondaryDTO;
import com.mia.wholesale.dto.CategoryTopDTO;
import com.mia.wholesale.network.ApiCallback;
import com.mia.wholesale.network.ResultCallback;

public class CategoryApi {

    private static final CategoryService service = BaseApi.client.create(CategoryService.class);

    public static void getTopCategories(ResultCallback<CategoryTopDTO> callback) {
        service.getTopCategories().enqueue(new ApiCallback(callback));
    }

    /**
     * pid goes through unchecked; if it is null, Retrofit leaves the field out of the form.
     */
    public static void getSecondaryCategories(String pid, ResultCallback<CategorySecondaryDTO> callback) {
        service.getSecondaryCategories(pid).enqueue(new ApiCallback(callback));
    }
}
