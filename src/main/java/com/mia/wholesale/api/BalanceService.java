package com.mia.wholesale.api;

import com.mia.wholesale.dto.BalanceApplyListDTO;
import com.mia.wholesale.dto.BalancePaymentListDTO;
import com.mia.wholesale.dto.BaseDTO;

public interface BalanceService {

    @b.a.e
    @b.a.o(a = "balance/getBalanceList")
    b.b_2<BalancePaymentListDTO> getBalancePaymentList(@b.a.c(a = "last_id") int lastId);

    /**
     * The keys don't match the Java names: bankName is card_name, bankNo is card_num and
     * bankAccountPhoto is upload_pic. rechargeMoney is sent as text, so the caller does the
     * formatting.
     */
    @b.a.e
    @b.a.o(a = "balance/submitRechargeRequest")
    b.b_2<BaseDTO> submitRechargeRequest(@b.a.c(a = "recharge_money") String rechargeMoney, @b.a.c(a = "card_name") String bankName, @b.a.c(a = "card_num") String bankNo, @b.a.c(a = "upload_pic") String bankAccountPhoto);

    @b.a.e
    @b.a.o(a = "balance/getRechargeRequestList")
    b.b_2<BalanceApplyListDTO> getBalanceApplyList(@b.a.c(a = "page") int page);
}
