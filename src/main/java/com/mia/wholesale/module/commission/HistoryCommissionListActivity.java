/*
 * Shows a pull-to-refresh list of past commission bills, grouped by year. onCreate builds the
 * views and starts the first request, and each pull repeats it; a loading flag lets only one
 * request run at a time. A successful response replaces the shared items list with a flat sequence
 * of year header rows, each followed by its quarter bills, or with a single empty-marker row when
 * there is no history. HistoryAdapter reads items directly and picks a row view per item kind, and
 * each change to items in this class is followed by notifyDataSetChanged.
 */
package com.mia.wholesale.module.commission;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mia.commons.display.DisplayUtils;
import com.mia.commons.widget.CommonHeader;
import com.mia.commons.widget.PageLoadingView;
import com.mia.commons.widget.ptr.PullToRefreshBase;
import com.mia.commons.widget.ptr.PullToRefreshListView;
import com.mia.wholesale.R;
import com.mia.wholesale.api.RebateApi;
import com.mia.wholesale.dto.HistoryRebateBillDTO;
import com.mia.wholesale.format.CommonUtils;
import com.mia.wholesale.model.MYData;
import com.mia.wholesale.model.QuarterBillInfo;
import com.mia.wholesale.model.YearBillInfo;
import com.mia.wholesale.module.base.BaseActivity;
import com.mia.wholesale.network.ResultCallback;

import java.util.ArrayList;

public class HistoryCommissionListActivity extends BaseActivity {

    private PageLoadingView loadingView;
    private PullToRefreshListView listView;
    private HistoryAdapter adapter;
    /**
     * Flat row model shared with the adapter: YearHeaderItem and QuarterBillInfo entries in
     * display order, empty until the first successful response.
     */
    private ArrayList<MYData> items = new ArrayList<>();
    /**
     * True while a bill request is in flight; it is set in requestBills and cleared in onFinish.
     */
    private boolean loading;

    /**
     * Appends to items; onSuccess clears them first. Years with a null or empty quarter_list are skipped
     * whole, so no year header appears without quarters under it.
     */
    private void addYearBills(ArrayList<YearBillInfo> array) {
        for (YearBillInfo year : array) {
            if (year.quarter_list != null && !year.quarter_list.isEmpty()) {
                // Type 0 marks a real year header, which getItemViewType maps to the year row
                // view.
                YearHeaderItem header = new YearHeaderItem(0);
                header.title = year.year;
                items.add(header);
                // Quarter entries follow their header directly, so a year with two quarters adds
                // three rows.
                items.addAll(year.quarter_list);
            }
        }
    }

    private void initViews() {
        initHeader();

        listView = (PullToRefreshListView) findViewById(R.id.list);
        adapter = new HistoryAdapter();
        listView.setAdapter(adapter);

        loadingView = (PageLoadingView) findViewById(R.id.page_view);
        // The loading view switches between a spinner, the list and an error page; it stays on the
        // spinner until the first response arrives.
        loadingView.setContentView(listView);
        loadingView.showLoading();

        // A pull reuses the same request, so a pull made during an in-flight load is dropped, and
        // the pull indicator stops when that load finishes.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshBase refreshView) {
                loadHistory();
            }
        });
    }

    @Override
    public void initHeader() {
        super.initHeader();
        header = (CommonHeader) findViewById(R.id.commonHeader);
        header.getTitleTextView().setText(R.string.commission_history_title);
        header.setBottomLineVisible(true);
    }

    private void loadHistory() {
        requestBills();
    }

    private void requestBills() {
        // Calls made while a request is in flight are dropped, so only one response at a time
        // clears and refills items.
        if (!loading) {
            loading = true;
            RebateApi.getRebateBillHistory(new ResultCallback<HistoryRebateBillDTO>() {

                @Override
                public void onSuccess(HistoryRebateBillDTO historyCommissionBillDTO) {
                    super.onSuccess(historyCommissionBillDTO);
                    loadingView.showContent();
                    // Clearing first makes a refresh replace the list, because addYearBills only
                    // appends.
                    items.clear();

                    // A null data object, a null year list and an empty year list all count as
                    // having no history.
                    if (historyCommissionBillDTO.data == null || historyCommissionBillDTO.data.year_list == null || historyCommissionBillDTO.data.year_list.isEmpty()) {
                        // Type 1 is the empty marker, drawn as a full-height EmptyView row, so the
                        // tip appears inside the list rather than on the loading view.
                        items.add(new YearHeaderItem(1));
                        adapter.notifyDataSetChanged();
                    } else {
                        addYearBills(historyCommissionBillDTO.data.year_list);
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onError(Exception e) {
                    super.onError(e);

                    // When nothing is shown yet, the whole page switches to the network error
                    // state; once bills are on screen they are kept and only a toast reports the
                    // failure.
                    if (items.isEmpty()) {
                        loadingView.showNetworkError();
                    } else {
                        CommonUtils.showToastRes(R.string.network_error_tip);
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // Clearing the flag lets the next pull start a new request, and
                    // refreshComplete stops the pull indicator.
                    loading = false;
                    listView.refreshComplete();
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, which looks up the list and loading views in
        // it.
        setContentView(R.layout.commission_history_activity);
        initViews();
        loadHistory();
    }

    class HistoryAdapter extends BaseAdapter {

        @Override
        public int getViewTypeCount() {
            // Three row kinds are produced (year header 0, quarter bill 1, empty marker 2), and
            // ListView needs every view type to lie between 0 and this count minus one.
            return 3;
        }

        private final int viewTypeYear = 0;
        private final int viewTypeQuarter = 1;
        private final int viewTypeEmpty = 2;
        private final int viewTypeFooter = 3;

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the model; getView reads items directly instead.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            // Quarter bills are recognised by their class and headers by their type field; a
            // header with any other type, or any other item, falls back to the empty row.
            MYData item = items.get(position);
            if (item instanceof QuarterBillInfo) {
                return viewTypeQuarter;
            } else if (item instanceof YearHeaderItem) {
                YearHeaderItem headerItem = (YearHeaderItem) item;
                switch (headerItem.type) {
                    case 0:
                        return viewTypeYear;
                    case 1:
                        return viewTypeEmpty;
                }
            }
            return viewTypeEmpty;
        }

        private View createYearView() {
            TextView textView = new TextView(HistoryCommissionListActivity.this);
            textView.setTextColor(0xff999999);
            textView.setTextSize(13f);
            textView.setPadding(DisplayUtils.dpToPx(10), 0, 0, 0);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(34)));
            return textView;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int itemType = getItemViewType(position);
            View currentView = convertView;
            // ListView only hands back a recycled view of the same view type, so a non-null
            // convertView is reused as it is and only rebound below.
            if (convertView == null) {
                switch (itemType) {
                    case viewTypeQuarter:
                        currentView = new QuarterBillItemView(HistoryCommissionListActivity.this);
                        break;
                    case viewTypeEmpty:
                        // the empty tip fills the whole list area
                        int height = listView.getMeasuredHeight();
                        EmptyView emptyView = new EmptyView(HistoryCommissionListActivity.this);
                        // The height is read once, when this row is created; a recycled empty row
                        // keeps that earlier height.
                        emptyView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
                        currentView = emptyView;
                        break;
                    case viewTypeYear:
                        currentView = createYearView();
                        break;
                }
            }

            // Binding runs for new and recycled views alike; the empty row has no data to bind.
            switch (itemType) {
                case viewTypeQuarter:
                    QuarterBillItemView quarterBillItemView = (QuarterBillItemView) currentView;
                    quarterBillItemView.bind((QuarterBillInfo) items.get(position));
                    break;
                case viewTypeYear:
                    ((TextView) currentView).setText(((YearHeaderItem) items.get(position)).title);
                    break;
            }

            return currentView;
        }
    }

    /**
     * Row model for rows that are not quarter bills: type 0 is a year header titled with the year,
     * and type 1 is the empty-history marker with no title.
     */
    class YearHeaderItem extends MYData {

        public String title;
        public int type;

        public YearHeaderItem(int type) {
            this.type = type;
        }
    }
}
