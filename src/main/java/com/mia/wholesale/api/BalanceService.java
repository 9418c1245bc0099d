/*
 * Declares three form-encoded POST endpoints for the balance payment list, recharge requests and
 * the recharge request list.
 */
package com.mia.wholesale.api;

import com.mia.wholesale.dto.BalanceApplyListDTO;
import com.mia.wholesale.dto.BalancePaymentListDTO;
import com.mia.wholesale.dto.BaseDTO;

public interface BalanceService {

    /**
     * These paths have no leading slash, so Retrofit appends them to the base URL's path, unlike
     * the slash-rooted paths of the account, order and home services.
     */
    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("balance/getBalanceList")
    retrofit2.Call<BalancePaymentListDTO> getBalancePaymentList(@retrofit2.http.Field("last_id") int lastId);

    /**
     * The Java names differ from the form keys: bankName goes as card_name, bankNo as card_num and
     * bankAccountPhoto as upload_pic. The money amount is sent as a string.
     */
    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("balance/submitRechargeRequest")
    retrofit2.Call<BaseDTO> submitRechargeRequest(@retrofit2.http.Field("recharge_money") String rechargeMoney, @retrofit2.http.Field("card_name") String bankName, @retrofit2.http.Field("card_num") String bankNo, @retrofit2.http.Field("upload_pic") String bankAccountPhoto);

    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("balance/getRechargeRequestList")
    retrofit2.Call<BalanceApplyListDTO> getBalanceApplyList(@retrofit2.http.Field("page") int page);
}
