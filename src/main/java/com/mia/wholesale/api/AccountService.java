package com.mia.wholesale.api;

import com.mia.wholesale.dto.BaseDTO;
import com.mia.wholesale.dto.DetailDTO;
import com.mia.wholesale.dto.UserInfoDTO;

/**
 * Form keys differ from the Java names in places: verifyCode goes out as verify_code, newPassword
 * as newpassword, url as icon, ownerName as owner_name.
 */
public interface AccountService {

    @b.a.e
    @b.a.o(a = "/account/login/")
    b.b_2<UserInfoDTO> login(@b.a.c(a = "mobile") String mobile, @b.a.c(a = "password") String password);

    @b.a.e
    @b.a.o(a = "/account/getLoginVerifyCode/")
    b.b_2<BaseDTO> getLoginVerifyCode(@b.a.c(a = "mobile") String mobile);

    /**
     * logOut and getDetail declare no form fields, unlike the other account calls.
     */
    @b.a.o(a = "/account/logOut/")
    b.b_2<BaseDTO> logOut();

    @b.a.o(a = "/account/detail/")
    b.b_2<DetailDTO> getDetail();

    @b.a.e
    @b.a.o(a = "/account/smsLogin/")
    b.b_2<UserInfoDTO> smsLogin(@b.a.c(a = "mobile") String mobile, @b.a.c(a = "verify_code") String verifyCode);

    @b.a.e
    @b.a.o(a = "/account/getUpdatePasswordVerifyCode/")
    b.b_2<BaseDTO> getUpdatePasswordVerifyCode(@b.a.c(a = "mobile") String mobile);

    @b.a.e
    @b.a.o(a = "/account/updatePassword/")
    b.b_2<BaseDTO> updatePassword(@b.a.c(a = "newpassword") String newPassword);

    @b.a.e
    @b.a.o(a = "/account/checkUpdatePasswordVerifyCode/")
    b.b_2<BaseDTO> checkUpdatePasswordVerifyCode(@b.a.c(a = "mobile") String mobile, @b.a.c(a = "verify_code") String verifyCode);

    @b.a.e
    @b.a.o(a = "/account/updateUserIcon/")
    b.b_2<UserInfoDTO> updateUserIcon(@b.a.c(a = "icon") String url);

    @b.a.e
    @b.a.o(a = "/account/updateOwnerName/")
    b.b_2<BaseDTO> updateOwnerName(@b.a.c(a = "owner_name") String ownerName);
}
