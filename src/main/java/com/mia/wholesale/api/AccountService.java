/*
 * Declares the account endpoints for Retrofit. Each method maps to one POST path, and its
 * annotated parameters become form fields named by @Field, so the Java parameter names never reach
 * the server. Methods with fields carry @FormUrlEncoded, which Retrofit requires for @Field; the
 * parameterless logOut and getDetail send no body fields and omit it.
 */
package com.mia.wholesale.api;

import com.mia.wholesale.dto.BaseDTO;
import com.mia.wholesale.dto.DetailDTO;
import com.mia.wholesale.dto.UserInfoDTO;

public interface AccountService {

    /**
     * These paths begin with a slash, so Retrofit resolves them from the host root of the base URL
     * and replaces any path segment the base URL has.
     */
    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("/account/login/")
    retrofit2.Call<UserInfoDTO> login(@retrofit2.http.Field("mobile") String mobile, @retrofit2.http.Field("password") String password);

    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("/account/getLoginVerifyCode/")
    retrofit2.Call<BaseDTO> getLoginVerifyCode(@retrofit2.http.Field("mobile") String mobile);

    @retrofit2.http.POST("/account/logOut/")
    retrofit2.Call<BaseDTO> logOut();

    @retrofit2.http.POST("/account/detail/")
    retrofit2.Call<DetailDTO> getDetail();

    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("/account/smsLogin/")
    retrofit2.Call<UserInfoDTO> smsLogin(@retrofit2.http.Field("mobile") String mobile, @retrofit2.http.Field("verify_code") String verifyCode);

    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("/account/getUpdatePasswordVerifyCode/")
    retrofit2.Call<BaseDTO> getUpdatePasswordVerifyCode(@retrofit2.http.Field("mobile") String mobile);

    /**
     * The form key is newpassword, written as one lowercase word, unlike the camelCase Java
     * parameter.
     */
    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("/account/updatePassword/")
    retrofit2.Call<BaseDTO> updatePassword(@retrofit2.http.Field("newpassword") String newPassword);

    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("/account/checkUpdatePasswordVerifyCode/")
    retrofit2.Call<BaseDTO> checkUpdatePasswordVerifyCode(@retrofit2.http.Field("mobile") String mobile, @retrofit2.http.Field("verify_code") String verifyCode);

    /**
     * The Java parameter is url, but the server field is icon.
     */
    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("/account/updateUserIcon/")
    retrofit2.Call<UserInfoDTO> updateUserIcon(@retrofit2.http.Field("icon") String url);

    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("/account/updateOwnerName/")
    retrofit2.Call<BaseDTO> updateOwnerName(@retrofit2.http.Field("owner_name") String ownerName);
}
