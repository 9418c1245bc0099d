/*
 * A paged list of the user's recharge requests, shown as one tab of BalanceIndexActivity. loadData
 * and onRefresh reset the paging state and call loadPage. loadPage requests page number `page` and
 * passes each non-empty batch to the adapter. The first page also pushes the total balance and
 * rule URL into the host activity, so the host must be a BalanceIndexActivity. Every request takes
 * a number from requestSeq, and callbacks from a request that a newer one has replaced are
 * ignored.
 */
package com.mia.wholesale.module.balance;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mia.wholesale.R;
import com.mia.wholesale.api.BalanceApi;
import com.mia.wholesale.dto.BalanceApplyListDTO;
import com.mia.wholesale.dto.BaseDTO;
import com.mia.wholesale.format.ActivityNavigator;
import com.mia.wholesale.model.balance.BalanceApplyListData;
import com.mia.wholesale.module.balance.other.BalanceApplyListAdapter;
import com.mia.wholesale.network.ResultCallback;

import java.util.ArrayList;

public class BalanceApplyListFragment extends BalanceBaseListFragment {
    private boolean noMoreData;
    /**
     * Incremented once per request. Each callback compares the value it captured with this field
     * and returns early if they differ.
     */
    private int requestSeq;
    
    protected static BalanceApplyListFragment newInstance() {
        BalanceApplyListFragment fragment = new BalanceApplyListFragment();
        return fragment;
    }

    @Override
    public void initViews(View rootView) {
        super.initViews(rootView);
    }
    
    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        layoutManager = new LinearLayoutManager(getActivity());
        return layoutManager;
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        ArrayList<BalanceApplyListData.BalanceApplyData> dataList = new ArrayList<>();
        // The field must be assigned here and not only returned, because the base initViews uses
        // `adapter` right after calling createAdapter.
        adapter = new BalanceApplyListAdapter(dataList);
        return adapter;
    }

    @Override
    protected void setEmptyView() {
        View emptyview = View.inflate(getActivity(), R.layout.balance_result_apply_empty_view, null);
        // The empty-state view goes in as a header. It is shown only by showHeaderView, when the
        // first page comes back empty.
        adapter.setHeaderView(emptyview);
    }

    @Override
    public void loadData() {
        super.loadData();
        page = 1;
        noMoreData = false;
        // Clearing loading lets the reload start even while an older request is in flight; that
        // request's callbacks are then dropped by the sequence check.
        loading = false;
        adapter.showFooterView();
        loadPage();
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        page = 1;
        noMoreData = false;
        loading = false;
        // Unlike loadData, the footer view is not shown again here.
        loadPage();
    }

    @Override
    public void initListeners() {
        super.initListeners();
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The clicked item's data is read from the child view's tag, and nothing opens
                // when the tag is null. Request code 3000 is the one
                // BalanceIndexActivity.onActivityResult handles by refreshing this tab.
                BalanceApplyListData.BalanceApplyData applyData = (BalanceApplyListData.BalanceApplyData) view.getTag();
                if (applyData != null)
                    ActivityNavigator.openBalanceApplySubmit(getActivity(), applyData, 3000);
            }
        });
    }

    @Override
    protected void loadPage() {
        // This guard keeps load-more from firing a second request while one is pending or after
        // the list has ended.
        if (noMoreData || loading)
            return;
        loading = true;
        final int seq = ++requestSeq;
        BalanceApi.getBalanceApplyList(page, new ResultCallback<BalanceApplyListDTO>() {
            @Override
            public void onSuccess(BalanceApplyListDTO applyListDTO) {
                super.onSuccess(applyListDTO);
                if (seq != requestSeq)
                    return;
                BalanceApplyListData applyListData = applyListDTO.data;
                // An empty or null batch marks the end. For example, if page 3 returns [],
                // noMoreData becomes true and the footer shows load-more end.
                boolean moreData = (applyListData.recharge_request_list != null) && !applyListData.recharge_request_list.isEmpty();
                noMoreData = !moreData;
                // Only the first page carries the header figures into the activity.
                if(page==1){
                    ((BalanceIndexActivity) getActivity()).setTotalBalance(applyListData.total_balance);
                    ((BalanceIndexActivity) getActivity()).setRuleUrl(applyListData.rule_url);
                }
                if (moreData) {
                    ((BalanceApplyListAdapter) adapter).updateList(applyListData.recharge_request_list, page);
                    // page advances only after a non-empty batch, so the next load-more asks for
                    // the following page.
                    page++;
                    adapter.loadMoreComplete();
                } else {
                    // The empty-state header is shown only when nothing has been loaded at all.
                    // Otherwise the footer just reports the end of the list.
                    if (page ==1 && adapter.getData().isEmpty()) {
                        adapter.showHeaderView();
                    } else {
                        adapter.loadMoreEnd(false);
                    }
                }
            }

            @Override
            public void onError(Exception error) {
                super.onError(error);
                if (seq != requestSeq)
                    return;
                loading = false;
                showLoadError();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (seq != requestSeq)
                    return;
                // onSuccess does not clear loading, so it is cleared here. Any refresh spinner
                // still running is also stopped.
                loading = false;
                if (refreshView.isRefreshing())
                    refreshView.onRefreshComplete();
            }

            @Override
            public void showServerMessage(BaseDTO baseDTO) {
                super.showServerMessage(baseDTO);
                if (seq != requestSeq)
                    return;
                loading = false;
                showLoadError();
            }
        });
    }
    
}
