/*
 * Lists the members under one brand for a quarter, paging with a server cursor. Year, quarter and
 * item_child_type come from the launching intent and go into every request. loadMembers(0),
 * reached on create and on pull-to-refresh, rebuilds the list; load-more passes the last min_id
 * received and appends. A min_id of -1 sets noMore, which makes later load-more calls end at once
 * without a request. An empty result is shown as one bare MYData placeholder, and tapping a member
 * opens that member's rebate orders.
 */
package com.mia.wholesale.module.commission;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.mia.commons.display.DisplayUtils;
import com.mia.commons.widget.CommonHeader;
import com.mia.commons.widget.PageLoadingView;
import com.mia.commons.widget.ptr.OnLoadMoreListener;
import com.mia.commons.widget.ptr.PullToRefreshBase;
import com.mia.commons.widget.ptr.PullToRefreshListView;
import com.mia.wholesale.R;
import com.mia.wholesale.api.RebateApi;
import com.mia.wholesale.dto.RebateUserListDTO;
import com.mia.wholesale.format.ActivityNavigator;
import com.mia.wholesale.format.CommonUtils;
import com.mia.wholesale.model.MYData;
import com.mia.wholesale.model.RebateUser;
import com.mia.wholesale.module.base.BaseActivity;
import com.mia.wholesale.network.ResultCallback;

import java.util.ArrayList;

public class CommissionMemberListActivity extends BaseActivity implements RebateMemberItemView.OnRebateUserClickListener {

    private PullToRefreshListView listView;
    private MemberListAdapter adapter;
    private ArrayList<MYData> members = new ArrayList<>();
    private PageLoadingView loadingView;
    private boolean loading;
    /**
     * Recomputed after every successful page from minId; onLoadMore reads it to decide whether to
     * request.
     */
    private boolean noMore;
    /**
     * Cursor from the last response, used as the id of the next load-more; it is only updated when
     * the response carries data, so a dataless page keeps the previous cursor.
     */
    private long minId;
    private int year;
    private int quarter;
    private int itemChildType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.commission_member_list_activity);

        readExtras();
        initViews();
        refresh();
    }

    /**
     * An id of 0 reloads from the start and any other id appends the page after that cursor; calls
     * made while a request is running are dropped.
     */
    private void loadMembers(final long id) {
        if (!loading) {
            loading = true;
            RebateApi.getRebateUserList(id, itemChildType, year, quarter, new ResultCallback<RebateUserListDTO>() {

                @Override
                public void onSuccess(RebateUserListDTO result) {
                    super.onSuccess(result);
                    loadingView.showContent();
                    // a request from id 0 reloads the list from the start
                    if (id == 0) {
                        members.clear();
                    }
                    // With a null data field the list keeps its rows, apart from the clear above
                    // for a first-page request.
                    if (result.data != null) {
                        minId = result.data.min_id;
                        if (result.data.user_list != null) {
                            members.addAll(result.data.user_list);
                        }
                    }
                    // a min_id of -1 marks the last page
                    if (minId == -1) {
                        noMore = true;
                    } else {
                        noMore = false;
                    }

                    // A plain MYData is not a RebateUser, so the adapter shows it as the
                    // full-height placeholder; it also makes the list non-empty for the error
                    // check below.
                    if (members.isEmpty()) {
                        members.add(new MYData());
                    }
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onError(Exception e) {
                    super.onError(e);
                    // A full-page error only while nothing, not even the placeholder, is in the
                    // list; otherwise a toast keeps the current rows visible.
                    if (members.isEmpty()) {
                        loadingView.showNetworkError();
                    } else {
                        CommonUtils.showToastRes(R.string.network_error_tip);
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // Clearing the flag here lets the next refresh or load-more be sent.
                    loading = false;
                    listView.refreshComplete();
                }
            });
        }
    }

    private void readExtras() {
        Intent i = getIntent();
        year = i.getIntExtra("year", 0);
        quarter = i.getIntExtra("quarter", 0);
        itemChildType = i.getIntExtra("item_child_type", 0);
    }

    private void initViews() {
        initHeader();
        listView = (PullToRefreshListView) findViewById(R.id.list);
        adapter = new MemberListAdapter();
        listView.setAdapter(adapter);
        // 10dp of top padding with clipping off lets rows scroll through the padded strip instead
        // of being cut at its edge.
        listView.getRefreshableView().setPadding(0, DisplayUtils.dpToPx(10), 0, 0);
        listView.getRefreshableView().setClipToPadding(false);

        loadingView = (PageLoadingView) findViewById(R.id.page_view);
        loadingView.setContentView(listView);
        loadingView.showLoading();

        listView.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                // On the last page no request is made and the load-more footer is finished right
                // away.
                if (!noMore) {
                    loadMembers(minId);
                } else {
                    listView.loadMoreComplete();
                }
            }
        });
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshBase refreshView) {
                refresh();
            }
        });
    }

    @Override
    public void initHeader() {
        super.initHeader();
        header = (CommonHeader) findViewById(R.id.commonHeader);
        header.getTitleTextView().setText(R.string.commission_user_list_title);
        header.setBottomLineVisible(true);
    }

    private void refresh() {
        loadMembers(0);
    }

    @Override
    public void onRebateUserClick(RebateUser rebateUser) {
        // The order list needs the brand type and the tapped member's user id, plus the same year
        // and quarter this screen was opened with.
        ActivityNavigator.openCommissionRebateOrderList(this, itemChildType, rebateUser.user_id, year, quarter);
    }

    class MemberListAdapter extends BaseAdapter {

        private final int TYPE_USER = 0;
        private final int TYPE_PLACEHOLDER = 1;
        private final int TYPE_UNUSED = 2;

        @Override
        public int getCount() {
            return members.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        /**
         * Only RebateUser items are member rows; every other item, including the placeholder, gets
         * the placeholder type.
         */
        @Override
        public int getItemViewType(int position) {
            MYData item = members.get(position);
            if (item instanceof RebateUser) {
                return TYPE_USER;
            } else {
                return TYPE_PLACEHOLDER;
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int type = getItemViewType(position);
            View view = convertView;
            if (convertView == null) {
                switch (type) {
                    case TYPE_UNUSED:
                        break;
                    case TYPE_PLACEHOLDER:
                        // The placeholder takes the list's measured height at creation, so it
                        // fills the visible list area; a recycled placeholder keeps that height.
                        int height = listView.getMeasuredHeight();
                        view = new EmptyView(CommissionMemberListActivity.this);
                        view.setLayoutParams(new AbsListView.LayoutParams(-1, height));
                        break;
                    case TYPE_USER:
                        RebateMemberItemView memberView = new RebateMemberItemView(CommissionMemberListActivity.this);
                        // Each member row reports taps to onRebateUserClick of this activity.
                        memberView.setOnRebateUserClickListener(CommissionMemberListActivity.this);
                        view = memberView;
                        break;
                }
            }
            switch (type) {
                case TYPE_USER:
                    ((RebateMemberItemView) view).bind((RebateUser) members.get(position));
                    break;
            }
            return view;
        }

        @Override
        public int getViewTypeCount() {
            // Two types, matching the two values getItemViewType returns.
            return 2;
        }
    }
}
