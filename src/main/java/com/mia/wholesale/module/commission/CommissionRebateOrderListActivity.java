/*
 * Shows a paged list of rebate orders for one user, brand type and quarter in a RecyclerView with
 * pull-to-refresh and load-more. minId is the cursor shared by every entry point: it is read from
 * the intent, replaced by each response's min_id, and reset to 0 by refresh and by the error
 * retry. requestSeq numbers each request so callbacks from a superseded one do nothing. The rebate
 * column header, like the rebate column in each row, is shown only when itemChildType is 0.
 */
package com.mia.wholesale.module.commission;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.mia.commons.widget.CommonHeader;
import com.mia.commons.widget.PageLoadingView;
import com.mia.commons.widget.ptr.OnLoadMoreListener;
import com.mia.commons.widget.ptr.PullToRefreshBase;
import com.mia.commons.widget.ptr.PullToRefreshRecyclerView;
import com.mia.wholesale.R;
import com.mia.wholesale.api.RebateApi;
import com.mia.wholesale.dto.RebateOrderListDTO;
import com.mia.wholesale.format.CommonUtils;
import com.mia.wholesale.model.RebateOrderListData;
import com.mia.wholesale.module.base.BaseActivity;
import com.mia.wholesale.network.ResultCallback;

import java.util.ArrayList;

public class CommissionRebateOrderListActivity extends BaseActivity implements PageLoadingView.OnErrorRefreshClickListener, OnLoadMoreListener, PullToRefreshBase.OnRefreshListener {

    /**
     * Stays null until a response carries data; the adapter counts a null list as zero rows.
     */
    private ArrayList<RebateOrderListData.RebateOrder> orders;
    private OrderListAdapter adapter;
    private PageLoadingView loadingView;
    private PullToRefreshRecyclerView listView;
    private View orderTimeView;
    private View orderRebateView;
    private View orderMoneyView;
    private View orderStateView;
    /**
     * Paging cursor; it starts from the intent's min_id, default 0, so the first load may begin
     * past the first page.
     */
    private int minId;
    private int itemChildType;
    private String userId;
    private int year;
    private int quarter;
    private boolean loading;
    /**
     * Incremented for each request sent; a callback acts only if its captured number is still the
     * latest.
     */
    private int requestSeq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.commission_order_list_activity);
        // initViews must precede loadOrders, whose callbacks use the views; readIntentExtras must
        // precede both loadOrders and initRebateColumn, which read the extras.
        initViews();
        readIntentExtras();
        loadOrders();
        initRebateColumn();
    }

    private void initRebateColumn() {
        // The rebate column header is visible only for brand type 0, the same rule each row
        // applies to its rebate cell.
        orderRebateView.setVisibility(itemChildType == 0 ? View.VISIBLE : View.GONE);
    }

    private void initViews() {
        initHeader();
        header.getTitleTextView().setText(R.string.order_detail_title);
        orderTimeView = findViewById(R.id.order_time);
        orderRebateView = findViewById(R.id.order_rebate);
        orderMoneyView = findViewById(R.id.order_money);
        orderStateView = findViewById(R.id.order_state);

        loadingView = (PageLoadingView) findViewById(R.id.page_loading);
        // The loading view switches the whole content area between loading, content, empty and
        // error states; showEmpty uses the EmptyView set here.
        loadingView.setContentView(findViewById(R.id.content_view));
        loadingView.setEmptyView(new EmptyView(this));
        // The error view's retry button calls onErrorRefreshClick, which reloads from the first
        // page.
        loadingView.setOnErrorRefreshClickListener(this);
        loadingView.showLoading();

        listView = (PullToRefreshRecyclerView) findViewById(R.id.recycler_view);
        listView.setPtrEnabled(true);
        listView.setOnRefreshListener(this);
        listView.setOnLoadMoreListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listView.getRefreshableView().setLayoutManager(layoutManager);
        adapter = new OrderListAdapter();
        listView.setAdapter(adapter);
    }

    private void readIntentExtras() {
        Intent i = getIntent();
        if (i != null) {
            minId = i.getIntExtra("min_id", 0);
            itemChildType = i.getIntExtra("item_child_type", 0);
            userId = i.getStringExtra("user_id");
            year = i.getIntExtra("year", 0);
            quarter = i.getIntExtra("quarter", 0);
        }
    }

    /**
     * minId is the paging cursor: 0 means the first page and -1 means no more pages. Calls made
     * while a request is running are dropped, except a refresh, which supersedes it.
     */
    private void loadOrders() {
        if (!loading) {
            loading = true;
            // Example: a load-more is sent as request 3 and a refresh then sends request 4; when
            // request 3 answers, requestSeq is 4, so its callbacks return at once.
            final int seq = ++requestSeq;
            RebateApi.getRebateOrderList(minId, itemChildType, userId, year, quarter, new ResultCallback<RebateOrderListDTO>() {
                @Override
                public void onSuccess(RebateOrderListDTO result) {
                    if (seq != requestSeq) return;
                    RebateOrderListData data = result.data;
                    if (data != null) {
                        if (orders == null) {
                            orders = new ArrayList<>();
                        }
                        // Checked before minId is overwritten on the next line; a page requested
                        // with cursor 0 replaces the list, while any other page appends.
                        if (minId == 0) {
                            orders.clear();
                        }
                        minId = data.min_id;
                        if (data.order_list != null) {
                            orders.addAll(data.order_list);
                        }

                        // If the merged list is still empty, the empty view is shown instead of
                        // rows.
                        if (orders.isEmpty()) {
                            loadingView.showEmpty();
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        // A dataless response shows the empty view only for a first-page request;
                        // a dataless later page changes nothing.
                        if (minId == 0) {
                            loadingView.showEmpty();
                        }
                    }
                }

                @Override
                public void onError(Exception e) {
                    if (seq != requestSeq) return;
                    // A full-page error only while no orders are loaded; otherwise the rows stay
                    // and a lighter notice is shown.
                    if (orders == null || orders.isEmpty()) {
                        loadingView.showNetworkError();
                    } else {
                        CommonUtils.showNetworkError();
                    }
                }

                @Override
                public void onFinish() {
                    // Runs before success or error and clears the in-flight flag, so refresh and
                    // load-more can send again.
                    if (seq != requestSeq) return;
                    loading = false;
                    listView.refreshComplete();
                    loadingView.showContent();
                }
            });
        }
    }

    @Override
    public void onErrorRefreshClick() {
        // Retry always starts again from the first page, which also makes the next success replace
        // the list.
        minId = 0;
        loadOrders();
    }

    @Override
    public void onLoadMore() {
        // a min_id of -1 marks the last page
        if (minId != -1) {
            loadOrders();
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        minId = 0;
        // Clearing the flag lets a refresh be sent even while another request is running;
        // loadOrders then bumps requestSeq, so the older request's callbacks are ignored.
        loading = false;
        loadOrders();
    }

    class OrderListAdapter extends RecyclerView.Adapter {

        @Override
        public int getItemCount() {
            return orders == null ? 0 : orders.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            CommissionRebateOrderListItemView view = (CommissionRebateOrderListItemView) holder.itemView;
            RebateOrderListData.RebateOrder order = orders.get(position);
            // The row's click handler requests the order detail with these fields, so each order
            // gets this screen's year and quarter before the row is bound.
            order.year = year;
            order.quarter = quarter;
            view.setData(order);
            // The brand type controls the row's rebate cell and is sent with its detail request.
            view.setItemChildType(itemChildType);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            CommissionRebateOrderListItemView view = new CommissionRebateOrderListItemView(CommissionRebateOrderListActivity.this);
            // An empty anonymous subclass is used because RecyclerView.ViewHolder is abstract; the
            // row view itself is read back through itemView.
            return new RecyclerView.ViewHolder(view) {
            };
        }
    }
}
