/*
 * Feeds pages of balance application records into a list whose rows are BalanceApplyView items,
 * and each row renders its own record. Callers pass each fetched page to updateList: page 1
 * replaces the contents and later pages append. The edit icon in each row is registered as a child
 * click target, so taps on it reach the adapter's item-child click listener.
 */
package com.mia.wholesale.module.balance.other;

import com.chad.library.adapter.base.BaseViewHolder;
import com.mia.wholesale.R;
import com.mia.wholesale.model.balance.BalanceApplyListData;
import com.mia.wholesale.module.balance.view.BalanceApplyView;
import com.mia.wholesale.module.base.MYBaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class BalanceApplyListAdapter extends MYBaseQuickAdapter<BalanceApplyListData.BalanceApplyData, BaseViewHolder> {

    public BalanceApplyListAdapter(List data) {
        super(R.layout.balance_apply_item, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, BalanceApplyListData.BalanceApplyData item) {
        bindData(helper, item);
    }

    public void updateList(ArrayList<BalanceApplyListData.BalanceApplyData> list, int page) {
        // A null or empty page leaves the list as it is, so a blank later page never clears rows
        // already shown.
        if (list != null && !list.isEmpty()) {
            if (page == 1) {
                setNewData(list);
            } else {
                addData(list);
            }
        }
    }

    protected void bindData(BaseViewHolder helper, BalanceApplyListData.BalanceApplyData data) {
        // The cast requires the root view of balance_apply_item to be a BalanceApplyView; any
        // other root throws ClassCastException here.
        BalanceApplyView item = (BalanceApplyView) helper.itemView;
        item.setData(data);
        helper.addOnClickListener(R.id.applyEditIcon);
    }


}
