/*
 * Exposes the balance endpoints as static asynchronous calls, each enqueued with an ApiCallback
 * wrapping the caller's ResultCallback. The class does not extend BaseApi; it reads BaseApi's
 * shared client directly, which works because both classes are in the same package.
 */
package com.mia.wholesale.api;

import com.mia.wholesale.dto.BalanceApplyListDTO;
import com.mia.wholesale.dto.BalancePaymentListDTO;
import com.mia.wholesale.dto.BaseDTO;
import com.mia.wholesale.network.ApiCallback;
import com.mia.wholesale.network.ResultCallback;

public class BalanceApi {

    private static final BalanceService service = BaseApi.client.create(BalanceService.class);

    /**
     * lastId is sent as last_id, so this list pages by record id rather than by page number,
     * unlike getBalanceApplyList.
     */
    public static void getBalancePaymentList(int lastId, ResultCallback<BalancePaymentListDTO> callback) {
        service.getBalancePaymentList(lastId).enqueue(new ApiCallback(callback));
    }

    public static void submitRechargeRequest(String rechargeMoney, String bankName, String bankNo, String bankAccountPhoto, ResultCallback<BaseDTO> callback) {
        service.submitRechargeRequest(rechargeMoney, bankName, bankNo, bankAccountPhoto).enqueue(new ApiCallback(callback));
    }

    public static void getBalanceApplyList(int page, ResultCallback<BalanceApplyListDTO> callback) {
        service.getBalanceApplyList(page).enqueue(new ApiCallback(callback));
    }
}
