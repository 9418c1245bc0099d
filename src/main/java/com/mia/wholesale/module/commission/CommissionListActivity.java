/*
 * Shows one quarter's commission bill and lets the user drill into a brand. Year and quarter come
 * from the launching intent, and the bill is fetched through RebateApi on create and on each
 * pull-to-refresh. The response is flattened into one MYData list: the summary, an optional
 * description row, then the brand rows or an empty placeholder. The inner adapter picks each row's
 * view from the item's runtime class, and SectionItem tags the synthetic description and empty
 * rows. The shared loading flag lets only one request run at a time, and tapping a brand opens the
 * member list for that brand.
 */
package com.mia.wholesale.module.commission;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.mia.commons.display.DisplayUtils;
import com.mia.commons.widget.CommonHeader;
import com.mia.commons.widget.PageLoadingView;
import com.mia.commons.widget.ptr.PullToRefreshBase;
import com.mia.commons.widget.ptr.PullToRefreshListView;
import com.mia.wholesale.R;
import com.mia.wholesale.api.RebateApi;
import com.mia.wholesale.dto.RebateBillDTO;
import com.mia.wholesale.format.ActivityNavigator;
import com.mia.wholesale.format.CommonUtils;
import com.mia.wholesale.model.MYData;
import com.mia.wholesale.model.RebateGeneral;
import com.mia.wholesale.model.RebateInfo;
import com.mia.wholesale.module.base.BaseActivity;
import com.mia.wholesale.network.ResultCallback;

import java.util.ArrayList;

/**
 * Implements OnBrandClickListener so every brand row view built by the adapter can report taps
 * back here.
 */
public class CommissionListActivity extends BaseActivity implements RebateBrandItemView.OnBrandClickListener {

    private PullToRefreshListView listView;
    private PageLoadingView loadingView;
    /**
     * Flat row model rebuilt on each successful load; the class of each element decides its row
     * view, and whether it is empty decides how a failure is shown.
     */
    private ArrayList<MYData> items = new ArrayList<>();
    private CommissionListAdapter adapter;
    /**
     * Set when a request is sent and cleared in its onFinish callback; while it is set,
     * requestData ignores calls, so pulling to refresh during a load sends nothing new.
     */
    private boolean loading;
    /**
     * Year and quarter default to 0 when the intent lacks them, and are passed to the API and to
     * the member list unchanged.
     */
    private int year;
    private int quarter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.commission_list_activity);
        // Must run before refresh, because the request reads year and quarter.
        readExtras();
        // The request callbacks use listView, loadingView, adapter and header, so these must exist
        // before the first request.
        initViews();
        refresh();
    }

    private void readExtras() {
        Intent i = getIntent();
        year = i.getIntExtra("year", 0);
        quarter = i.getIntExtra("quarter", 0);
    }

    private void initViews() {
        initHeader();
        listView = (PullToRefreshListView) findViewById(R.id.list);
        adapter = new CommissionListAdapter();
        listView.setAdapter(adapter);

        loadingView = (PageLoadingView) findViewById(R.id.page_view);
        // The list is wrapped by the loading view and stays hidden behind the loading state until
        // the first response arrives.
        loadingView.setContentView(listView);
        loadingView.showLoading();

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
        header.setBottomLineVisible(true);
        header.getRightButton().setText(R.string.commission_history_entrance);
        header.getRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.openHistoryCommissionList(CommissionListActivity.this);
            }
        });
    }

    /**
     * Both onCreate and pull-to-refresh reach the API through here.
     */
    private void refresh() {
        requestData();
    }

    private void requestData() {
        if (!loading) {
            loading = true;
            RebateApi.getRebateBill(year, quarter, new ResultCallback<RebateBillDTO>() {

                @Override
                public void onSuccess(RebateBillDTO result) {
                    super.onSuccess(result);
                    loadingView.showContent();
                    // If the response has no data, the previous rows stay on screen and only the
                    // loading state is dismissed.
                    if (result.data != null) {
                        // every request reloads the whole bill
                        items.clear();
                        // The page title comes from the server with each bill, not from a
                        // resource.
                        header.getTitleTextView().setText(result.data.title);
                        if (result.data.general != null) {
                            items.add(result.data.general);
                        }
                        // Row order example: a summary, a description and three brands give five
                        // rows; the same bill with an empty brand list gives summary, description,
                        // placeholder; a null detail leaves only the summary.
                        if (result.data.detail != null) {
                            if (!TextUtils.isEmpty(result.data.detail.description)) {
                                SectionItem si = new SectionItem(SectionItem.TYPE_DESCRIPTION);
                                si.description = result.data.detail.description;
                                items.add(si);
                            }
                            if (result.data.detail.list == null || result.data.detail.list.isEmpty()) {
                                items.add(new SectionItem(SectionItem.TYPE_EMPTY));
                            } else {
                                items.addAll(result.data.detail.list);
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onError(Exception e) {
                    super.onError(e);
                    // With nothing loaded yet, the full-page error view replaces the list; once
                    // rows exist, they stay visible and only a toast is shown.
                    if (items.isEmpty()) {
                        loadingView.showNetworkError();
                    } else {
                        CommonUtils.showToastRes(R.string.network_error_tip);
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // Runs before success or error: it re-enables requests and stops the
                    // pull-to-refresh indicator.
                    loading = false;
                    // Stops the pull-to-refresh indicator whatever the outcome of the request.
                    listView.refreshComplete();
                }
            });
        }
    }

    @Override
    public void onBrandClick(RebateInfo rebateInfo) {
        Intent intent = new Intent(this, CommissionMemberListActivity.class);
        intent.putExtra("year", year);
        intent.putExtra("quarter", quarter);
        intent.putExtra("item_child_type", rebateInfo.item_child_type);
        startActivity(intent);
    }

    /**
     * Adapter over items; it reads rows straight from the list and does not use getItem.
     */
    class CommissionListAdapter extends BaseAdapter {

        /**
         * View type codes local to the adapter; they differ from SectionItem's constants, so
         * getItemViewType maps one set to the other.
         */
        private final int TYPE_GENERAL = 0;
        private final int TYPE_DESCRIPTION = 1;
        private final int TYPE_INFO = 2;
        private final int TYPE_EMPTY = 3;
        private final int TYPE_EXTRA = 4;

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the row object.
            return position;
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public int getItemViewType(int position) {
            // Maps RebateGeneral to the summary row, RebateInfo to a brand row, and SectionItem by
            // its type; any item that matches none of these falls back to the empty placeholder.
            MYData item = items.get(position);
            if (item instanceof RebateGeneral) {
                return TYPE_GENERAL;
            } else if (item instanceof RebateInfo) {
                return TYPE_INFO;
            } else if (item instanceof SectionItem) {
                switch (((SectionItem) item).type) {
                    case SectionItem.TYPE_EMPTY:
                        return TYPE_EMPTY;
                    case SectionItem.TYPE_DESCRIPTION:
                        return TYPE_DESCRIPTION;
                }
            }

            return TYPE_EMPTY;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int type = getItemViewType(position);
            View view = convertView;
            // A view is built only when nothing is recycled; ListView recycles per view type, so a
            // non-null convertView already has the class the binding below casts to.
            if (convertView == null) {
                switch (type) {
                    case TYPE_GENERAL:
                        RebateHeaderView headerView = new RebateHeaderView(CommissionListActivity.this);
                        view = headerView;
                        break;
                    case TYPE_DESCRIPTION:
                        BillTitleView titleView = new BillTitleView(CommissionListActivity.this);
                        view = titleView;
                        break;
                    case TYPE_INFO:
                        RebateBrandItemView infoView = new RebateBrandItemView(CommissionListActivity.this);
                        // Each brand row reports clicks to onBrandClick of this activity.
                        infoView.setOnItemClickListener(CommissionListActivity.this);
                        view = infoView;
                        break;
                    case TYPE_EMPTY:
                        EmptyView emptyView = new EmptyView(CommissionListActivity.this);
                        // The placeholder is full width (-1 is MATCH_PARENT) and 300dp tall,
                        // converted to pixels for the device.
                        emptyView.setLayoutParams(new AbsListView.LayoutParams(-1, DisplayUtils.dpToPx(300)));
                        view = emptyView;
                        break;
                }
            }

            // Rows are bound here on every call, whether the view was just created or recycled.
            switch (type) {
                // The empty type has no case because the placeholder shows no per-row data.
                case TYPE_GENERAL:
                    ((RebateHeaderView) view).bind((RebateGeneral) items.get(position));
                    break;
                case TYPE_DESCRIPTION:
                    ((BillTitleView) view).setTitle(((SectionItem) items.get(position)).description);
                    break;
                case TYPE_INFO:
                    ((RebateBrandItemView) view).bind((RebateInfo) items.get(position));
                    break;
            }
            return view;
        }

        @Override
        public int getViewTypeCount() {
            // Four types, matching the codes 0 to 3 that getItemViewType can return; ListView
            // requires every returned type to be below this count.
            return 4;
        }
    }


    /**
     * Synthetic row that does not come from the server; type selects description or empty
     * placeholder, and description is read only for the description type.
     */
    class SectionItem extends MYData {
        public static final int TYPE_EMPTY = 0;
        public static final int TYPE_DESCRIPTION = 1;

        public SectionItem(int type) {
            this.type = type;
        }

        public int type;
        public String description;
    }
}
