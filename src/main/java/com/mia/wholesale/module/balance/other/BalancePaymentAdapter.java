/*
 * Feeds pages of balance payment records into a list whose rows are BalancePaymentView items that
 * render their own record. Callers pass each fetched page to updateList, where page 1 replaces the
 * contents and any other page appends.
 */
package com.mia.wholesale.module.balance.other;

import com.chad.library.adapter.base.BaseViewHolder;
import com.mia.wholesale.R;
import com.mia.wholesale.model.balance.BalancePaymentListData;
import com.mia.wholesale.module.balance.view.BalancePaymentView;
import com.mia.wholesale.module.base.MYBaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class BalancePaymentAdapter extends MYBaseQuickAdapter<BalancePaymentListData.BalancePaymentData, BaseViewHolder> {

    public BalancePaymentAdapter(List data) {
        super(R.layout.balance_payment_item, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, BalancePaymentListData.BalancePaymentData item) {
        bindData(helper, item);
    }

    public void updateList(ArrayList<BalancePaymentListData.BalancePaymentData> list, int page) {
        // A null or empty page changes nothing, so earlier rows stay.
        if (list != null && !list.isEmpty()) {
            if (page == 1) {
                setNewData(list);
            } else {
                addData(list);
            }
        }
    }

    protected void bindData(BaseViewHolder helper, BalancePaymentListData.BalancePaymentData data) {
        // The cast requires the root of balance_payment_item to be a BalancePaymentView, or it
        // throws ClassCastException.
        BalancePaymentView item = (BalancePaymentView) helper.itemView;
        item.setData(data);
    }


}
