/*
 * Wraps the account endpoints as static calls. Each method builds a Retrofit call through one
 * proxy created from the shared client and enqueues it with an ApiCallback around the caller's
 * ResultCallback, so every request runs asynchronously and returns nothing directly. Only login
 * changes its input before sending; the other methods pass their arguments through unchanged.
 */
package com.mia.wholesale.api;

import com.mia.wholesale.dto.BaseDTO;
import com.mia.wholesale.dto.DetailDTO;
import com.mia.wholesale.dto.UserInfoDTO;
import com.mia.wholesale.format.CryptoUtils;
import com.mia.wholesale.network.ApiCallback;
import com.mia.wholesale.network.ResultCallback;

public class AccountApi extends BaseApi {

    /**
     * Created once when the class loads; Retrofit's create returns a proxy that turns each
     * AccountService method into an HTTP call against the shared client's base URL.
     */
    private static final AccountService service = client.create(AccountService.class);

    public static void login(String mobile, String password, ResultCallback<UserInfoDTO> callback) {
        // The server expects the password encoded together with a fixed prefix.
        password = CryptoUtils.base64Encode("PASSWORD_SALT" + password);
        // The reassigned password, not the caller's original string, is what goes out as the
        // password form field.
        service.login(mobile, password).enqueue(new ApiCallback(callback));
    }

    public static void getLoginVerifyCode(String mobile, ResultCallback<BaseDTO> callback) {
        service.getLoginVerifyCode(mobile).enqueue(new ApiCallback(callback));
    }

    public static void logOut(ResultCallback<BaseDTO> callback) {
        service.logOut().enqueue(new ApiCallback(callback));
    }

    public static void getDetail(ResultCallback<DetailDTO> callback) {
        service.getDetail().enqueue(new ApiCallback(callback));
    }

    /**
     * A second login path that also resolves to a UserInfoDTO; it sends the code as verify_code
     * and pairs with getLoginVerifyCode, which requests a code for a mobile number.
     */
    public static void smsLogin(String mobile, String verifyCode, ResultCallback<UserInfoDTO> callback) {
        service.smsLogin(mobile, verifyCode).enqueue(new ApiCallback(callback));
    }

    public static void getUpdatePasswordVerifyCode(String mobile, ResultCallback<BaseDTO> callback) {
        service.getUpdatePasswordVerifyCode(mobile).enqueue(new ApiCallback(callback));
    }

    /**
     * Sends only the new password; this call carries no mobile number or verification code itself.
     */
    public static void updatePassword(String newPassword, ResultCallback<BaseDTO> callback) {
        service.updatePassword(newPassword).enqueue(new ApiCallback(callback));
    }

    public static void checkUpdatePasswordVerifyCode(String mobile, String verifyCode, ResultCallback<BaseDTO> callback) {
        service.checkUpdatePasswordVerifyCode(mobile, verifyCode).enqueue(new ApiCallback(callback));
    }

    /**
     * Sends the icon URL as given; the reply is a UserInfoDTO, unlike updateOwnerName, which
     * returns a BaseDTO.
     */
    public static void updateUserIcon(String url, ResultCallback<UserInfoDTO> callback) {
        service.updateUserIcon(url).enqueue(new ApiCallback(callback));
    }

    public static void updateOwnerName(String ownerName, ResultCallback<BaseDTO> callback) {
        service.updateOwnerName(ownerName).enqueue(new ApiCallback(callback));
    }
}
