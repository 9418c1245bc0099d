/*
 * The payment-history tab, paged by a server cursor rather than a page number. Each request sends
 * maxId (0 for the first). The response's max_id becomes the next cursor, and -1 marks the end.
 * page is still counted so the adapter and the first-page checks know which batch arrived. Tapping
 * an item opens its redirect_url, and a sequence number drops responses from superseded requests.
 */
package com.mia.wholesale.module.balance;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mia.wholesale.R;
import com.mia.wholesale.api.BalanceApi;
import com.mia.wholesale.dto.BalancePaymentListDTO;
import com.mia.wholesale.dto.BaseDTO;
import com.mia.wholesale.format.ActivityNavigator;
import com.mia.wholesale.model.balance.BalancePaymentListData;
import com.mia.wholesale.module.balance.other.BalancePaymentAdapter;
import com.mia.wholesale.network.ResultCallback;

import java.util.ArrayList;

public class BalancePaymentListFragment extends BalanceBaseListFragment {

    /**
     * Paging cursor: 0 before the first request, then the value returned by the server, with -1
     * meaning no more data.
     */
    private int maxId;
    private boolean noMoreData;
    private int requestSeq;

    public static BalanceBaseListFragment newInstance() {
        BalancePaymentListFragment fragment = new BalancePaymentListFragment();
        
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
        ArrayList<BalancePaymentListData.BalancePaymentData> dataList = new ArrayList<>();
        adapter = new BalancePaymentAdapter(dataList);
        // Items with an empty redirect_url do nothing when clicked.
        adapter.setOnItemClickListener((adapter1, view1, position) -> {
            BalancePaymentListData.BalancePaymentData data = (BalancePaymentListData.BalancePaymentData) adapter1.getData().get(position);
            if (!TextUtils.isEmpty(data.redirect_url))
                ActivityNavigator.openUrl(getActivity(), data.redirect_url);
        });
        return adapter;
    }

    @Override
    protected void setEmptyView() {
        View emptyView = View.inflate(getActivity(), R.layout.balance_result_payment_empty_view, null);
        adapter.setHeaderView(emptyView);
    }

    @Override
    public void loadData() {
        super.loadData();
        maxId = 0;
        noMoreData = false;
        loading = false;
        loadPage();
    }

    @Override
    protected void onRefresh() {
        // page is reset here as well because the base onRefresh is empty and is not called.
        maxId = 0;
        page = 1;
        noMoreData = false;
        loading = false;
        loadPage();
    }

    @Override
    protected void loadPage() {
        if (noMoreData || loading)
            return;
        loading = true;
        final int seq = ++requestSeq;
        BalanceApi.getBalancePaymentList(maxId, new ResultCallback<BalancePaymentListDTO>() {
            @Override
            public void onSuccess(BalancePaymentListDTO balancePaymentListDTO) {
                super.onSuccess(balancePaymentListDTO);
                if (seq != requestSeq)
                    return;
                BalancePaymentListData data = balancePaymentListDTO.data;
                // For example, a response with max_id 57 makes the next load-more send 57. A
                // response with max_id -1 ends the list.
                maxId = data.max_id;
                noMoreData = (maxId == -1);
                ((BalancePaymentAdapter) adapter).updateList(data.balance_list, page);
                if (!noMoreData) {
                    page++;
                    adapter.loadMoreComplete();
                } else {
                    // The empty-state header appears only when the first response ends the list
                    // with nothing loaded.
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
                // onSuccess leaves loading set. It is cleared here along with any running refresh
                // spinner.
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
