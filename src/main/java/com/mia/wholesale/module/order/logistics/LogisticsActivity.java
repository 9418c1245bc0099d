/*
 * Fetches the logistics records of one order, picked by the orderCode and sheetCode intent extras,
 * and shows them in a pull-to-refresh list. requestLogistics calls OrderApi.getLogisticInfo; on
 * success toItems flattens the returned packages into the shared items list, which the inner
 * adapter reads to pick a header view or one of two detail views per row. A PageLoadingView covers
 * the list while loading and on a first failure, and its refresh button calls reload. The
 * isLoading flag keeps at most one request running at a time.
 */
package com.mia.wholesale.module.order.logistics;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.mia.commons.widget.CommonHeader;
import com.mia.commons.widget.PageLoadingView;
import com.mia.commons.widget.ptr.PullToRefreshListView;
import com.mia.wholesale.R;
import com.mia.wholesale.api.OrderApi;
import com.mia.wholesale.dto.BaseDTO;
import com.mia.wholesale.dto.LogisticInfoDTO;
import com.mia.wholesale.format.CommonUtils;
import com.mia.wholesale.model.LogisticDetail;
import com.mia.wholesale.model.LogisticInfo;
import com.mia.wholesale.model.MYData;
import com.mia.wholesale.module.base.BaseActivity;
import com.mia.wholesale.network.ResultCallback;

import java.util.ArrayList;

public class LogisticsActivity extends BaseActivity {
    private String orderCode;
    private String sheetCode;
    private PageLoadingView loadingView;

    private ArrayList<MYData> items = new ArrayList<>();

    private LogisticsAdapter adapter;
    private PullToRefreshListView listView;
    /**
     * True from the start of a request until onFinish; requestLogistics does nothing while it is
     * set.
     */
    private boolean isLoading;

    /**
     * Flattens the logistic packages into one list: each package header followed by its detail rows.
     */
    private ArrayList<MYData> toItems(ArrayList<LogisticInfo> list) {

        ArrayList<MYData> temp = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            LogisticInfo logistic = list.get(i);
            // Only the first package is marked, so only its header hides the divider.
            logistic.isFirst = i == 0;
            // A package without a sheet code gets no header row, but its detail rows are still
            // added.
            if (!TextUtils.isEmpty(logistic.sheetCode)) {
                temp.add(logistic);
            }
            if (logistic.logisticDetail != null && !logistic.logisticDetail.isEmpty()) {
                for (int j = 0; j < logistic.logisticDetail.size(); j++) {
                    LogisticDetail detail = logistic.logisticDetail.get(j);
                    // With one detail, j is both 0 and the last index, and the else-if means it
                    // gets isFirst but never isBottom; with three details, index 0 gets isFirst
                    // and index 2 gets isBottom.
                    if (j == 0) {
                        detail.isFirst = true;
                    } else if (j == logistic.logisticDetail.size() - 1) {
                        detail.isBottom = true;
                    }
                    temp.add(detail);
                }
            }
        }
        return temp;
    }

    private void readIntent() {
        orderCode = getIntent().getStringExtra("orderCode");
        sheetCode = getIntent().getStringExtra("sheetCode");
    }

    private void initViews() {
        initHeader();
        listView = (PullToRefreshListView) findViewById(R.id.list);
        adapter = new LogisticsAdapter();
        listView.setAdapter(adapter);
        loadingView = (PageLoadingView) findViewById(R.id.page_view);
        // The loading view switches between this list and its own loading and error states.
        loadingView.setContentView(listView);
        loadingView.showLoading();
        loadingView.setOnErrorRefreshClickListener(new PageLoadingView.OnErrorRefreshClickListener() {
            @Override
            public void onErrorRefreshClick() {
                reload();
            }
        });
    }

    @Override
    public void initHeader() {
        super.initHeader();
        header.getTitleTextView().setText(R.string.order_logistics_title);
        header.setBottomLineVisible(true);
    }

    private void reload() {
        requestLogistics();
    }

    private void requestLogistics() {
        if (!isLoading) {
            isLoading = true;
            OrderApi.getLogisticInfo(orderCode, sheetCode, new ResultCallback<LogisticInfoDTO>() {


                @Override
                public void onSuccess(LogisticInfoDTO response) {
                    super.onSuccess(response);
                    // Content is shown even when the response holds no packages, which leaves an
                    // empty list.
                    loadingView.showContent();
                    if (response != null && response.data != null
                            && response.data.logisticList != null
                            && !response.data.logisticList.isEmpty()) {
                        // New rows are appended to the existing items.
                        items.addAll(toItems(response.data.logisticList));
                    }
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onError(Exception e) {
                    super.onError(e);
                    // A full-page error with a refresh button is used only while no rows are
                    // loaded; otherwise a toast keeps the loaded rows visible.
                    if (items.isEmpty())
                        loadingView.showNetworkError();
                    else
                        CommonUtils.showToastRes(R.string.network_error_tip);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // Clearing the flag here lets the next reload start a request.
                    isLoading = false;
                }

                @Override
                public void showServerMessage(BaseDTO response) {
                    super.showServerMessage(response);
                    // Server-reported messages go through the same error handling, with a null
                    // exception.
                    onError(null);
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_logistics_activity);
        readIntent();
        initViews();
        // Runs after initViews, because the callbacks use loadingView and adapter.
        reload();
    }

    /**
     * Reads the activity's items list directly, so it must be notified after items changes.
     */
    class LogisticsAdapter extends BaseAdapter {
        private final int TYPE_INFO = 0;
        private final int TYPE_FIRST_DETAIL = 1;
        private final int TYPE_DETAIL = 2;
        private final int TYPE_OTHER = 3;
        private final int TYPE_EXTRA = 4;

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the row's data; getView reads items itself.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Matches the values 0 to 3 that getItemViewType can return.
            return 4;
        }

        @Override
        public int getItemViewType(int position) {
            MYData item = items.get(position);
            int type;
            // LogisticInfo rows become headers and LogisticDetail rows split on isFirst; isBottom
            // only affects styling inside LogisticDetailView.
            if (item instanceof LogisticInfo) {
                type = TYPE_INFO;
            } else if (item instanceof LogisticDetail) {
                LogisticDetail detail = (LogisticDetail) item;
                if (detail.isFirst) {
                    type = TYPE_FIRST_DETAIL;
                } else {
                    type = TYPE_DETAIL;
                }
            } else {
                type = TYPE_OTHER;
            }
            return type;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View target = convertView;
            int type = getItemViewType(position);

            // A non-null convertView is taken to be of this row's type, since the list recycles
            // views by getItemViewType, so only a fresh view needs creating.
            if (null == target) {
                switch (type) {
                    case TYPE_INFO:
                        target = new LogisticHeaderView(LogisticsActivity.this);
                        break;
                    case TYPE_FIRST_DETAIL:
                        target = new FirstLogisticDetailView(LogisticsActivity.this);
                        break;
                    case TYPE_DETAIL:
                        target = new LogisticDetailView(LogisticsActivity.this);
                        break;
                }
            }
            // Binding runs on every call, new or recycled, so each view must reset any state it
            // sets.
            switch (type) {
                case TYPE_INFO:
                    ((LogisticHeaderView) target).bind((LogisticInfo) items.get(position));
                    break;
                case TYPE_FIRST_DETAIL:
                    ((FirstLogisticDetailView) target).bind((LogisticDetail) items.get(position));
                    break;
                case TYPE_DETAIL:
                    ((LogisticDetailView) target).bind((LogisticDetail) items.get(position));
                    break;
                case TYPE_OTHER:
                    break;
            }
            return target;
        }
    }

}
