/*
 * Shows one tab of the order list. It pages orders from OrderApi for a fixed status, flattens each
 * parent order into header, product and bottom rows in items, and renders them through
 * OrderListAdapter inside a pull-to-refresh list. Paging uses pageIndex plus the server's minId
 * cursor and stops when the cursor is "-1", while the loading flag lets only one request run at a
 * time. Refreshes come from pull-down, the error retry button, an EventBus signal, or a status
 * change from the activity, which either reloads now or sets needRefresh for the next time the tab
 * is visible.
 */
package com.mia.wholesale.module.order.list;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.mia.commons.widget.PageLoadingView;
import com.mia.commons.widget.ptr.OnLoadMoreListener;
import com.mia.commons.widget.ptr.PullToRefreshBase;
import com.mia.commons.widget.ptr.PullToRefreshListView;
import com.mia.wholesale.R;
import com.mia.wholesale.api.OrderApi;
import com.mia.wholesale.dto.BaseDTO;
import com.mia.wholesale.dto.OrderListDTO;
import com.mia.wholesale.format.ActivityNavigator;
import com.mia.wholesale.format.CommonUtils;
import com.mia.wholesale.format.UiStateHolders;
import com.mia.wholesale.model.ChildOrderInfo;
import com.mia.wholesale.model.FatherOrderInfo;
import com.mia.wholesale.model.MYData;
import com.mia.wholesale.model.OrderListItemBottomInfo;
import com.mia.wholesale.model.OrderListItemHeaderInfo;
import com.mia.wholesale.model.OrderNotice;
import com.mia.wholesale.model.OrderProductInfo;
import com.mia.wholesale.module.base.BaseFragment;
import com.mia.wholesale.network.ResultCallback;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class OrderListFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Status code from the arguments bundle, one of the first-column values in tabConfig; it is 1
     * when the bundle has none.
     */
    private int orderStatus;

    private OrderListAdapter adapter;

    private PullToRefreshListView listView;

    private PageLoadingView pageLoadingView;

    /**
     * True while a request is in flight; loadOrders ignores new calls until onFinish clears it.
     */
    private boolean loading;

    /**
     * Cursor from the last response, sent with the next page request; the value "-1" marks the
     * last page.
     */
    private String minOrderId;

    private int pageIndex = 1;

    private boolean noMoreData;

    private RealNameAuthTip authTip;

    /**
     * Given to each newly created OrderBottomView, so it must be set before the adapter builds
     * bottom rows.
     */
    public OrderBottomView.ButtonActionListener bottomButtonListener;

    private ArrayList<MYData> items = new ArrayList<MYData>();

    /**
     * Set when an action on another tab may have changed this tab's orders; onResume or
     * setUserVisibleHint uses it up.
     */
    private boolean needRefresh;

    public static OrderListFragment newInstance(int orderStatus) {
        OrderListFragment fragment = new OrderListFragment();
        Bundle args = new Bundle();
        args.putInt("status", orderStatus);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Each child order yields a header and its product rows. It also gets its own bottom row,
     * unless the parent shows a shared button; such a parent gets one bottom row after all its
     * children, with the total price and pay deadline. For example, a shared-button parent with
     * two children of 1 and 2 products yields header, product, header, product, product, bottom.
     */
    private ArrayList<MYData> buildItems(ArrayList<FatherOrderInfo> infos) {
        ArrayList<MYData> items = new ArrayList<MYData>();
        for (FatherOrderInfo fatherInfo : infos) {
            for (int i = 0; i < fatherInfo.orderLists.size(); i++) {
                ChildOrderInfo orderInfo = fatherInfo.orderLists.get(i);
                OrderListItemHeaderInfo headerInfo = new OrderListItemHeaderInfo();
                headerInfo.orderId = orderInfo.orderId;
                headerInfo.orderCode = orderInfo.orderCode;
                headerInfo.status = orderInfo.status;
                headerInfo.statusName = orderInfo.statusName;
                //如果需要显示父级按钮，子订单只显示第一个（使上面订单块紧贴）
                if (fatherInfo.isShowFatherOrderButton() && i > 0) {
                    headerInfo.isShowDivision = false;
                } else {
                    headerInfo.isShowDivision = true;
                }
                items.add(headerInfo);

                if (orderInfo.itemInfos != null) {
                    for (OrderProductInfo info : orderInfo.itemInfos) {
                        // Each product is stamped with its order id and code, so a tap can open
                        // that order's detail.
                        info.orderId = orderInfo.orderId;
                        info.orderCode = orderInfo.orderCode;
                        items.add(info);
                    }
                }

                OrderListItemBottomInfo bottomInfo = new OrderListItemBottomInfo();
                bottomInfo.superiorCode = fatherInfo.superiorCode;
                bottomInfo.isPaid = fatherInfo.isPaid;
                bottomInfo.orderStatus = orderStatus;

                if (fatherInfo.isShowFatherOrderButton()) {
                    bottomInfo.orderId = orderInfo.orderId;
                    bottomInfo.orderCode = orderInfo.orderCode;
                } else {
                    bottomInfo.orderId = orderInfo.orderId;
                    bottomInfo.orderCode = orderInfo.orderCode;
                    bottomInfo.payPrice = orderInfo.payPrice;
                    bottomInfo.orderItemCount = orderInfo.orderItemCount;
                    bottomInfo.showButtonInfos = orderInfo.showButtonInfos;
                    items.add(bottomInfo);
                }

            }

            if (fatherInfo.isShowFatherOrderButton()) {
                OrderListItemBottomInfo bottomInfo = new OrderListItemBottomInfo();
                bottomInfo.superiorCode = fatherInfo.superiorCode;
                bottomInfo.isPaid = fatherInfo.isPaid;
                bottomInfo.orderStatus = orderStatus;
                bottomInfo.payPrice = fatherInfo.payAllPrice;
                bottomInfo.orderItemCount = fatherInfo.orderItemCount;
                bottomInfo.showButtonInfos = fatherInfo.showButtonInfos;
                bottomInfo.shutDownPayTime = fatherInfo.shutDownPayTime;
                // The deadline becomes an absolute elapsedRealtime value when the rows are built,
                // so later binds can work out the time left; for example, shutDownPayTime 60000
                // built at elapsed 1000000 gives endTime 1060000.
                bottomInfo.endTime = SystemClock.elapsedRealtime() + fatherInfo.shutDownPayTime;
                items.add(bottomInfo);
            }
        }
        return items;
    }

    /**
     * Resets paging and asks for page 1 with no cursor; while another load is running the request
     * is skipped, though the counters are still reset.
     */
    private void refresh() {
        pageIndex = 1;
        noMoreData = false;
        loadOrders(1, null);
    }

    private void loadOrders(final int page, String id) {
        if (!loading) {
            loading = true;
            OrderApi.getOrderList(orderStatus, id, page,
                    new ResultCallback<OrderListDTO>() {
                        @Override
                        public void onSuccess(OrderListDTO dto) {
                            super.onSuccess(dto);
                            // Page 1 replaces the list: the auth tip and notice row are refreshed,
                            // and when no orders came back a placeholder row is added for the
                            // empty view.
                            if (page == 1) {
                                items.clear();
                                if (dto != null && dto.data != null) {
                                    if (!TextUtils.isEmpty(dto.data.needPayRealNameAuthTip)) {
                                        authTip.setVisibility(View.VISIBLE);
                                        authTip.setTip(dto.data.needPayRealNameAuthTip);
                                    } else {
                                        authTip.setVisibility(View.GONE);
                                    }

                                    if (dto.data.notices != null) {
                                        items.add(dto.data.notices);
                                    }
                                }
                                if (dto == null || dto.data == null || dto.data.orderInfos == null ||
                                        dto.data.orderInfos.isEmpty()) {
                                    items.add(new PlaceholderItem(1));
                                }
                            }
                            pageLoadingView.showContent();
                            // A response without data stops here, leaving the cursor and page
                            // number unchanged.
                            if (dto == null || dto.data == null) {
                                adapter.notifyDataSetChanged();
                                return;
                            }
                            minOrderId = dto.data.minId;
                            if ("-1".equals(minOrderId)) {
                                noMoreData = true;
                            }

                            // pageIndex advances on every response that has data, even one with no
                            // orders.
                            pageIndex++;
                            if (dto.data.orderInfos != null) {
                                items.addAll(buildItems(dto.data.orderInfos));
                            }
                            adapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onError(Exception e) {
                            super.onError(e);
                            // With nothing shown yet, the full-page error replaces the list;
                            // otherwise the existing rows stay and only a toast appears.
                            if (items.isEmpty()) {
                                pageLoadingView.showNetworkError();
                            } else {
                                CommonUtils.showToastRes(R.string.network_error_tip);
                            }
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            listView.onRefreshComplete();
                            // Cleared here so the next refresh or load-more is accepted.
                            loading = false;
                        }

                        @Override
                        public void showServerMessage(BaseDTO dto) {
                            super.showServerMessage(dto);
                            // Server messages are handled as errors with a null exception, so the
                            // same full-page or toast rule applies.
                            onError(null);
                        }
                    }
            );
        }
    }

    @Subscribe
    public void OrderListActionChange(UiStateHolders.SignalNone signalNone) {
        if (null != signalNone) {
            refresh();
        }
    }

    /**
     * 订单状态改变
     */
    public void onOrderStatusChanged(final int toStatus, int action) {
        // A change to this tab's own status reloads it now; other changes only mark it for a later
        // reload, by action code. Actions 1 and 2 affect status tabs 1, 2 and 3, action 4 affects
        // tabs 1, 4 and 7, and other codes are ignored. For example, onOrderStatusChanged(3, 4) on
        // the tab with status 7 sets needRefresh.
        if (toStatus == orderStatus) {
            refresh();
        } else {
            switch (action) {
                case 1:
                    if (orderStatus == 1 || orderStatus == 2 || orderStatus == 3) {
                        needRefresh = true;
                    }
                    break;

                case 2:
                    if (orderStatus == 1 || orderStatus == 2 || orderStatus == 3) {
                        needRefresh = true;
                    }
                    break;

                case 4:
                    if (orderStatus == 1 || orderStatus == 4 || orderStatus == 7) {
                        needRefresh = true;
                    }
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void initViews(View parentView) {
        orderStatus = getArguments().getInt("status", 1);
        listView = (PullToRefreshListView) parentView.findViewById(R.id.list);
        adapter = new OrderListAdapter();
        listView.setAdapter(adapter);
        pageLoadingView = (PageLoadingView) parentView.findViewById(R.id.page_view);
        pageLoadingView.setContentView(parentView.findViewById(R.id.content));
        pageLoadingView.showLoading();
        authTip = (RealNameAuthTip) parentView.findViewById(R.id.auth_tip);
        // Registered here and unregistered in onDestroy, so signals arrive for as long as the
        // fragment exists.
        EventBus.getDefault().register(this);
    }

    public void setBottomButtonListener(OrderBottomView.ButtonActionListener listener) {
        bottomButtonListener = listener;
    }

    @Override
    public void loadData() {
        // Uses the current page and cursor, so the first call loads page 1 with a null cursor.
        loadOrders(pageIndex, minOrderId);
    }

    @Override
    public void initListeners() {
        pageLoadingView.setOnErrorRefreshClickListener(new PageLoadingView.OnErrorRefreshClickListener() {
            @Override
            public void onErrorRefreshClick() {
                refresh();
            }
        });
        listView.setPtrEnabled(true);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshBase refreshView) {
                refresh();
            }
        });

        listView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Once the cursor reports no more data, load-more just ends its indicator and
                // makes no request.
                if (!noMoreData) {
                    loadOrders(pageIndex, minOrderId);
                } else {
                    listView.loadMoreComplete();
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.order_list_fragment;
    }

    @Override
    public void onClick(View v) {
        if (v instanceof OrderProductView) {
            OrderProductInfo productInfo = (OrderProductInfo) v.getTag();
            // Only product rows open a detail page, using the order code that buildItems copied
            // onto each product.
            ActivityNavigator.openOrderDetail(getActivity(), productInfo.orderCode);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A pending refresh runs on resume only when this tab is the one visible to the user.
        if (getUserVisibleHint() && needRefresh) {
            needRefresh = false;
            refresh();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // listView is null before initViews, so a visibility change that comes first leaves
            // the flag set for onResume.
            if (listView != null && needRefresh) {
                needRefresh = false;
                refresh();
            }
        }
    }

    /**
     * Row marker with no data of its own; type 1 renders the empty-order view.
     */
    class PlaceholderItem extends MYData {
        public int type;

        public PlaceholderItem(int type) {
            this.type = type;
        }
    }

    /**
     * Maps each entry in items to a view type by its class and reuses convertView within each
     * type; getViewTypeCount returns 5, matching the types 0 to 4 that getItemViewType returns.
     */
    class OrderListAdapter extends BaseAdapter {

        private final int TYPE_NOTICE = 0;
        private final int TYPE_EMPTY = 1;
        private final int TYPE_HEADER = 2;
        private final int TYPE_PRODUCT = 3;
        private final int TYPE_BOTTOM = 4;
        private final int TYPE_EXTRA = 5;

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            MYData data = items.get(position);
            if (data instanceof OrderNotice) {
                return TYPE_NOTICE;
            }
            if (data instanceof PlaceholderItem) {
                PlaceholderItem placeholderItem = (PlaceholderItem) data;
                switch (placeholderItem.type) {
                    case 1:
                        return TYPE_EMPTY;
                }
            }
            if (data instanceof OrderListItemHeaderInfo) {
                return TYPE_HEADER;
            }
            if (data instanceof OrderProductInfo) {
                return TYPE_PRODUCT;
            }
            if (data instanceof OrderListItemBottomInfo) {
                return TYPE_BOTTOM;
            }

            // Any unrecognised row, including a placeholder of another type, falls back to the
            // empty view.
            return TYPE_EMPTY;
        }

        @Override
        public int getViewTypeCount() {
            return 5;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final int type = getItemViewType(position);
            switch (type) {
                case TYPE_NOTICE:
                    if (convertView == null) {
                        // Rows are built with the hosting activity as context; the empty view
                        // needs that to finish the activity.
                        convertView = new OrderNoticeView(getActivity());
                    }
                    OrderNoticeView noticeView = (OrderNoticeView) convertView;
                    noticeView.bindNotice((OrderNotice) items.get(position));
                    break;
                case TYPE_EMPTY:
                    if (convertView == null) {
                        convertView = new EmptyOrderView(getActivity());
                    }
                    break;
                case TYPE_HEADER:
                    if (convertView == null) {
                        convertView = new OrderHeaderView(getActivity());
                    }
                    OrderHeaderView headerView = (OrderHeaderView) convertView;
                    headerView.bindInfo((OrderListItemHeaderInfo) items.get(position));
                    break;
                case TYPE_PRODUCT:
                    if (convertView == null) {
                        convertView = new OrderProductView(getActivity());
                        // The click listener is attached only when the view is created, since
                        // recycled views keep it.
                        convertView.setOnClickListener(OrderListFragment.this);
                    }
                    OrderProductView productView = (OrderProductView) convertView;
                    productView.bindInfo((OrderProductInfo) items.get(position));
                    break;
                case TYPE_BOTTOM:
                    if (convertView == null) {
                        // The bottom listener is captured when the view is created, so it must be
                        // set on the fragment before the first bottom rows are built.
                        convertView = new OrderBottomView(getActivity());
                        ((OrderBottomView) convertView).setOnBottomButtonClickListener(bottomButtonListener);
                    }
                    OrderBottomView bottomView = (OrderBottomView) convertView;
                    bottomView.bindInfo((OrderListItemBottomInfo) items.get(position));
                    break;
            }
            return convertView;
        }

    }
}
