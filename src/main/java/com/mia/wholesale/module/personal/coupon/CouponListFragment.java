/*
 * Loads one status's coupons page by page from the server into a pull-to-refresh list, where
 * pull-down and the error page's retry start over from page 1, and reaching the bottom fetches the
 * next page until an empty page is returned. All loaded rows sit in the items list, which mixes
 * CouponInfo entries with CouponSectionItem placeholders; the adapter picks a row view by checking
 * each entry's class and section type. For the unused status a coupon code input row heads the
 * list, and a successful code entry there reloads everything. The status comes from the fragment
 * arguments written by newInstance.
 */
package com.mia.wholesale.module.personal.coupon;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.mia.commons.widget.PageLoadingView;
import com.mia.commons.widget.ptr.OnLoadMoreListener;
import com.mia.commons.widget.ptr.PullToRefreshBase;
import com.mia.commons.widget.ptr.PullToRefreshListView;
import com.mia.wholesale.R;
import com.mia.wholesale.api.UserService;
import com.mia.wholesale.dto.BaseDTO;
import com.mia.wholesale.dto.CouponListDTO;
import com.mia.wholesale.format.ActivityNavigator;
import com.mia.wholesale.format.CommonUtils;
import com.mia.wholesale.model.CouponInfo;
import com.mia.wholesale.model.MYData;
import com.mia.wholesale.module.base.BaseFragment;
import com.mia.wholesale.network.ResultCallback;

import java.util.ArrayList;

public class CouponListFragment extends BaseFragment implements CouponReceiveView.OnCouponReceiveSuccessListener,
        CouponItemView.OnCouponClickListener {

    /**
     * Coupon status from the arguments; 1 is the unused tab, the one that gets the code input row.
     */
    private int status;
    private PullToRefreshListView listView;
    private CouponAdapter adapter;
    private PageLoadingView pageLoadingView;
    /**
     * Next page to request; it starts at 1 and grows only after a page that returned coupons.
     */
    private int page = 1;
    private boolean loading;
    private boolean reachedEnd;
    private ArrayList<MYData> items = new ArrayList<>();

    public static CouponListFragment newInstance(int status) {
        CouponListFragment fragment = new CouponListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("status", status);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The parameter decides whether this is a fresh first page, while the page field is what gets
     * advanced on success; the loading flag drops calls made while a request is open.
     */
    private void loadCoupons(final int page) {
        if (loading) {
            return;
        }
        loading = true;

        UserService.getCouponList(status, page, new ResultCallback<CouponListDTO>() {

            @Override
            public void onSuccess(CouponListDTO dto) {
                super.onSuccess(dto);
                // A first page replaces all rows. With the unused status and no coupons returned,
                // items becomes [code input (type 2), empty placeholder (type 1)] and reachedEnd
                // is set, so the list shows only those two rows.
                if (page == 1) {
                    items.clear();
                    if (isUnusedStatus()) {
                        items.add(new CouponSectionItem(2));
                    }
                    if (dto == null || dto.data == null || dto.data.couponList == null || dto.data.couponList.isEmpty()) {
                        items.add(new CouponSectionItem(1));
                    }
                }

                pageLoadingView.showContent();
                // An empty page of any number sets reachedEnd, after which load-more requests stop
                // until a reload; the page counter is not advanced.
                if (dto == null || dto.data == null || dto.data.couponList == null || dto.data.couponList.isEmpty()) {
                    reachedEnd = true;
                } else {
                    CouponListFragment.this.page++;
                    items.addAll(dto.data.couponList);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void showServerMessage(BaseDTO result) {
                super.showServerMessage(result);
                this.onError(null);
            }

            @Override
            protected boolean shouldShowError() {
                return false;
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                // With no rows yet, the whole page turns into the retry view; with rows on screen,
                // such as after a failed reload, which keeps the old rows, only a toast is shown.
                if (items.isEmpty()) {
                    pageLoadingView.showNetworkError();
                } else {
                    CommonUtils.showToastRes(R.string.network_error_tip);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Ends the pull-to-refresh indicator and frees the loading flag whether the
                // request worked or failed.
                listView.refreshComplete();
                loading = false;
            }
        });
    }

    /**
     * Resets paging to the first page and clears the end marker before asking for page 1, whose
     * success replaces all rows.
     */
    private void reload() {
        page = 1;
        reachedEnd = false;
        loadCoupons(1);
    }

    @Override
    public void initViews(View rootView) {
        status = getArguments().getInt("status", 1);
        listView = (PullToRefreshListView) rootView.findViewById(R.id.list);
        adapter = new CouponAdapter();
        listView.setAdapter(adapter);
        pageLoadingView = (PageLoadingView) rootView.findViewById(R.id.page_view);
        pageLoadingView.setContentView(listView);
        pageLoadingView.showLoading();
    }

    @Override
    public void onCouponClick(CouponInfo couponInfo) {
        ActivityNavigator.openCouponSearch(getActivity(), couponInfo.batchCode, couponInfo.couponWords);
    }

    class CouponAdapter extends BaseAdapter {
        private final int typeCoupon = 0;
        private final int typeEmpty = 1;
        private final int typeReceive = 2;
        private final int typeUnused = 3;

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
        public int getViewTypeCount() {
            return 3;
        }

        @Override
        public int getItemViewType(int position) {
            // Coupons get the coupon view; a section item of type 2 gets the code input view;
            // every other entry, including type 1, gets the empty placeholder.
            MYData data = items.get(position);
            if (data instanceof CouponInfo) {
                return typeCoupon;
            }
            if (data instanceof CouponSectionItem) {
                switch (((CouponSectionItem) data).type) {
                    case 1:
                        return typeEmpty;
                    case 2:
                        return typeReceive;
                    default:
                        return typeEmpty;
                }
            }
            return typeEmpty;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int type = getItemViewType(position);
            if (convertView == null) {
                switch (type) {
                    case typeCoupon:
                        convertView = new CouponItemView(getActivity());
                        ((CouponItemView) convertView).setOnCouponClickListener(CouponListFragment.this);
                        break;
                    case typeEmpty:
                        convertView = new CouponEmptyView(getActivity());
                        break;
                    case typeReceive:
                        convertView = new CouponReceiveView(getActivity());
                        ((CouponReceiveView) convertView).setOnCouponReceiveSuccessListener(CouponListFragment.this);
                        break;
                }
            }
            // Only coupon rows are bound per position; the placeholder and code input views carry
            // no per-row data. The last row is flagged to bindData, and setStatus receives this
            // tab's status.
            switch (type) {
                case typeCoupon:
                    CouponInfo couponInfo = (CouponInfo) items.get(position);
                    ((CouponItemView) convertView).bindData(couponInfo, position == items.size() - 1);
                    ((CouponItemView) convertView).setStatus(status, couponInfo.isShowSearchLink());
                    break;
            }
            return convertView;
        }
    }

    // type 1: empty placeholder, type 2: coupon code input
    class CouponSectionItem extends MYData {
        public int type;

        public CouponSectionItem(int type) {
            this.type = type;
        }
    }

    public boolean isUnusedStatus() {
        return status == 1;
    }

    @Override
    public void onReceiveSuccess() {
        // After a code is bound, the list is fetched again from page 1.
        reload();
    }

    @Override
    public void loadData() {
        // Loads the current page, which is 1 until a page with coupons has arrived.
        loadCoupons(page);
    }

    @Override
    public void initListeners() {
        pageLoadingView.subscribeRefreshEvent(this);
        pageLoadingView.setOnErrorRefreshClickListener(new PageLoadingView.OnErrorRefreshClickListener() {
            @Override
            public void onErrorRefreshClick() {
                reload();
            }
        });
        listView.setPtrEnabled(true);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshBase refreshView) {
                reload();
            }
        });
        listView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Once an empty page has set reachedEnd, load-more just closes its indicator
                // without a request.
                if (!reachedEnd) {
                    loadCoupons(page);
                } else {
                    listView.loadMoreComplete();
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.personal_coupon_list_fragment;
    }

}
