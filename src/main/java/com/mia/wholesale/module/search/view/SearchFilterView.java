/*
 * Filter panel for search results: a list of filter groups with reset and confirm buttons, where
 * the confirm label carries a live product count. setData fills the list and re-marks earlier
 * choices. Each selection change posted on the default EventBus makes getSelectedExtDatas rebuild
 * the selection, and updateTotalProduct sends it with the base query from setValueMap to
 * SearchService to refresh the count. Confirm hands the same rebuilt selection to the
 * FilterActionListener and sets confirmClicked, which the owner reads and clears. The selection is
 * kept both as a group list and as a map keyed by group type plus item name.
 */
package com.mia.wholesale.module.search.view;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.mia.commons.display.TextSpans;
import com.mia.wholesale.R;
import com.mia.wholesale.api.SearchService;
import com.mia.wholesale.dto.SearchProductResultDTO;
import com.mia.wholesale.format.UiStateHolders;
import com.mia.wholesale.model.search.SearchFilterExtData;
import com.mia.wholesale.model.search.SearchResultData;
import com.mia.wholesale.module.search.other.SearchFilterAdapter;
import com.mia.wholesale.network.ResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SearchFilterView extends RelativeLayout implements View.OnClickListener {

    private RecyclerView filterRecyclerView;
    private Button resetButton;
    private Button confirmButton;
    private SearchFilterAdapter filterAdapter;
    private SearchResultData searchResult;
    /**
     * Base search parameters copied in by setValueMap; no count request is sent while this is null
     * or empty.
     */
    private HashMap<String, String> valueMap;
    private FilterActionListener actionListener;
    private boolean confirmClicked;

    /**
     * Groups chosen by the last getSelectedExtDatas call; getSelectedDatas returns this same list,
     * which is cleared and refilled on each rebuild rather than replaced.
     */
    private ArrayList<SearchFilterExtData> selectedExtDatas;
    // 用于恢复筛选
    private Map<String, SearchFilterExtData.FilterData> selectedValueMap;

    public SearchFilterView(Context context) {
        this(context, null);
    }

    public SearchFilterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchFilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Asks SearchService for results matching the base parameters plus the given groups, then
     * writes the returned total into the confirm label; reset passes null to count with no filter
     * groups. Nothing is sent before setValueMap has supplied parameters, and a response without
     * data leaves the label as it was.
     */
    private void updateTotalProduct(ArrayList<SearchFilterExtData> selectedDatas) {
        if(valueMap != null && !valueMap.isEmpty()) {
            SearchService.searchProductsByMap(valueMap, selectedDatas, new ResultCallback<SearchProductResultDTO>() {
                @Override
                public void onSuccess(SearchProductResultDTO data) {
                    super.onSuccess(data);
                    if(data.data != null) {
                        setTotalProduct(data.data.total);
                    }
                }
            });
        }
    }

    /**
     * Marks items of freshly loaded groups as selected when their key, the group type string
     * followed directly by the item name, is in selectedValueMap. For price items the stored range
     * string is also copied back into value, because a price choice lives in that string and not
     * only in the flag.
     */
    private void restoreSelection(ArrayList<SearchFilterExtData> tmpFilters) {
        if(selectedValueMap == null || selectedValueMap.isEmpty() || tmpFilters == null) return;

        for(SearchFilterExtData extData: tmpFilters) {
            if(extData.list_data != null) {
                for(SearchFilterExtData.FilterData filterData: extData.list_data) {
                    if(selectedValueMap.containsKey(extData.type + filterData.name)) {
                        filterData.isSelected = true;
                        if("price".equals(extData.type)) {
                            SearchFilterExtData.FilterData selectData = selectedValueMap.get(extData.type + filterData.name);
                            filterData.value = selectData.value;
                        }
                    }
                }
            }
        }
    }

    /**
     * Inflates the panel layout, finds the buttons and the list, and gives the list a vertical
     * linear layout; the views must exist before bindListeners wires them.
     */
    private void initView() {
        inflate(getContext(), R.layout.search_filter_view, this);
        resetButton = (Button) findViewById(R.id.resetBtn);
        confirmButton = (Button) findViewById(R.id.confirmBtn);
        filterRecyclerView = (RecyclerView) findViewById(R.id.filterRV);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        filterRecyclerView.setLayoutManager(linearLayoutManager);
        bindListeners();
    }

    private void bindListeners() {
        confirmButton.setOnClickListener(this);
        resetButton.setOnClickListener(this);
        filterRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any scroll that leaves the idle state, whether a drag or a fling, closes the
                // soft keyboard.
                if(newState != RecyclerView.SCROLL_STATE_IDLE) {
                    hideSoftInput();
                }
            }
        });
        // Unregistered in onDetachedFromWindow and registered again in onAttachedToWindow. While
        // attached, item change events on the default bus trigger a count refresh.
        EventBus.getDefault().register(this);
    }

    /**
     * Walks the adapter's groups and builds a fresh list holding, for each group, only its chosen
     * items; groups with nothing chosen are left out. Non-price items count when isSelected is
     * set, while price items count when a minimum or maximum is entered and get value rewritten as
     * "min|max". It also refills selectedValueMap and selectedExtDatas. The items added are the
     * adapter's own objects, so the rewritten price values are visible to the list.
     */
    private ArrayList<SearchFilterExtData> getSelectedExtDatas() {
        ArrayList<SearchFilterExtData> searchFilterData = new ArrayList<>();
        boolean needUpdate = false;
        if(filterAdapter != null && filterAdapter.getData() != null) {
            if(selectedValueMap == null) {
                selectedValueMap = new HashMap<>();
            } else {
                selectedValueMap.clear();
            }
            if(selectedExtDatas == null) {
                selectedExtDatas = new ArrayList<>();
            } else {
                selectedExtDatas.clear();
            }
            for(SearchFilterExtData searchFilterExtData: filterAdapter.getData()) {
                // Copy of the group with an empty item list, so the adapter's group keeps all of
                // its items.
                SearchFilterExtData filterData = new SearchFilterExtData(searchFilterExtData.type, new ArrayList<SearchFilterExtData.FilterData>());
                if (searchFilterExtData.list_data != null) {
                    for (SearchFilterExtData.FilterData data : searchFilterExtData.list_data) {
                        if("price".equals(searchFilterExtData.type)) {
                            // An item with a stored value but neither bound passes this test yet
                            // matches none of the branches below, so it is not kept.
                            if(!TextUtils.isEmpty(data.value) || (!TextUtils.isEmpty(data.maxPrice) || !TextUtils.isEmpty(data.minPrice))) {
                                // One open end: max 80 alone gives "|80", and min 30 alone gives
                                // "30|".
                                if (!TextUtils.isEmpty(data.maxPrice) && TextUtils.isEmpty(data.minPrice)) {
                                    data.value = "|" + data.maxPrice;
                                    selectedValueMap.put(searchFilterExtData.type + data.name, data);
                                    filterData.list_data.add(data);
                                } else if (TextUtils.isEmpty(data.maxPrice) && !TextUtils.isEmpty(data.minPrice)) {
                                    data.value = data.minPrice + "|";
                                    selectedValueMap.put(searchFilterExtData.type + data.name, data);
                                    filterData.list_data.add(data);
                                } else if(!TextUtils.isEmpty(data.maxPrice) && !TextUtils.isEmpty(data.minPrice)){
                                    // An item whose bounds do not both parse as numbers is not kept.
                                    // Reversed bounds are swapped: min 50 and max 20 give "20|50".
                                    boolean reversed;
                                    try {
                                        reversed = Double.parseDouble(data.minPrice) > Double.parseDouble(data.maxPrice);
                                    } catch (NumberFormatException e) {
                                        continue;
                                    }
                                    if(reversed) {
                                        // A swapped range makes the list refresh through
                                        // notifyDataSetChanged once the loop ends.
                                        needUpdate = true;
                                        data.value = data.maxPrice + "|" + data.minPrice;
                                    } else {
                                        data.value = data.minPrice + "|" + data.maxPrice;
                                    }
                                    selectedValueMap.put(searchFilterExtData.type + data.name, data);
                                    filterData.list_data.add(data);
                                }
                            }
                        } else if(data.isSelected) {
                            filterData.list_data.add(data);
                            selectedValueMap.put(searchFilterExtData.type + data.name, data);
                        }
                    }
                    if (!filterData.list_data.isEmpty()) {
                        searchFilterData.add(filterData);
                    }
                }
            }
        }
        if(needUpdate) {
            filterAdapter.notifyDataSetChanged();
        }
        selectedExtDatas.addAll(searchFilterData);
        return searchFilterData;
    }

    /**
     * Drops the remembered selection so a later restoreSelection marks nothing; the adapter's
     * items keep their flags.
     */
    private void clearSelectionData() {
        if(selectedValueMap != null) {
            selectedValueMap.clear();
        }

        if(selectedExtDatas != null) {
            selectedExtDatas.clear();
        }
    }

    /**
     * For 12 the text is "确定\b(12)件商品". The part from "\b(" on is matched literally by the span
     * builder and drawn with size 6.
     */
    private void setTotalProduct(int totalProduct) {
        String text = String.format("确定\b(%d)件商品", totalProduct);
        String trimText = "\b(" + totalProduct + ")件商品";
        SpannableString confirmText = new TextSpans.SpannableBuilder(text, Pattern.quote(trimText)).setTextSizeDip(6, true).build();
        confirmButton.setText(confirmText);
    }

    /**
     * EventBus subscriber for ViewHolder events, posted-thread by default; any non-null event
     * rebuilds the selection and refreshes the count, just as filterItemSelectedChange does for
     * VisibilityHolder events.
     */
    @Subscribe
    public void FilterItemEditorActionChange(UiStateHolders.ViewHolder viewHolder) {
        if (viewHolder != null) {
            updateTotalProduct(getSelectedExtDatas());
        }
    }

    /**
     * The view's context must be an Activity, otherwise the cast throws ClassCastException; the
     * keyboard is closed against the decor view's window token.
     */
    public void hideSoftInput() {
        Activity activity = (Activity) getContext();
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * True when there is no search result or the result carries no filter groups.
     */
    public boolean isFilterEmpty() {
        return searchResult == null || searchResult.filter == null || searchResult.filter.isEmpty();
    }



    /**
     * Clears the remembered selection, unflags every item in the adapter and empties the range
     * string of price items, then redraws the list.
     */
    public void resetSelection() {
        // 清楚过滤数据
        clearSelectionData();
        // 清楚选择的视图
        if(filterAdapter != null && filterAdapter.getData() != null) {
            for(SearchFilterExtData extData: filterAdapter.getData()) {
                if(extData.list_data != null) {
                    for(SearchFilterExtData.FilterData data: extData.list_data) {
                        data.isSelected = false;
                        if("price".equals(extData.type)) {
                            data.value = "";
                        }
                    }
                }
            }
            filterAdapter.notifyDataSetChanged();
        }
    }

    public boolean isConfirmClicked() {
        return confirmClicked;
    }

    /**
     * Empties the list and the remembered selection, so the next setData starts with nothing
     * chosen.
     */
    public void clearData() {
        if(filterAdapter != null) {
            filterAdapter.replaceData(new ArrayList<SearchFilterExtData>());
        }
        clearSelectionData();
    }

    @Subscribe
    public void filterItemSelectedChange(UiStateHolders.VisibilityHolder visibilityHolder) {
        if(visibilityHolder != null) {
            updateTotalProduct(getSelectedExtDatas());
        }
    }

    /**
     * Live list from the last rebuild; null until one has run, and later rebuilds change its
     * contents in place.
     */
    public ArrayList<SearchFilterExtData> getSelectedDatas() {
        return selectedExtDatas;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Reset clears choices, then counts with no filter groups before telling the listener.
            case R.id.resetBtn:
                resetSelection();
                updateTotalProduct(null);
                if(actionListener != null) {
                    actionListener.onReset();
                }
                break;
            case R.id.confirmBtn:
                // Apart from hiding the keyboard, a confirm tap does nothing when no listener is
                // set or the list has no data.
                hideSoftInput();
                if(actionListener != null) {
                    if(filterAdapter != null && filterAdapter.getData() != null) {
                        actionListener.onConfirm(getSelectedExtDatas());
                        confirmClicked = true;
                    }
                }
                break;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // bindListeners already registered during construction, and EventBus rejects a second
        // registration with an exception, so this only registers again after a detach.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    public void setActionListener(FilterActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Lets the owner clear the flag set by a confirm tap.
     */
    public void setConfirmBtnClicked(boolean confirmClicked) {
        this.confirmClicked = confirmClicked;
    }

    /**
     * Shows the result's total at once. If the result has filter groups, earlier choices are
     * re-marked in them before they reach the adapter, so the list draws them selected. The
     * adapter is created on the first call and given new data afterwards; a result without groups
     * leaves the previous list in place.
     */
    public void setData(SearchResultData resultData) {
        this.searchResult = resultData;
        if(resultData != null) {
            setTotalProduct(resultData.total);
            if(resultData.filter != null && !resultData.filter.isEmpty()) {
                restoreSelection(searchResult.filter);
                if(filterAdapter == null) {
                    filterAdapter = new SearchFilterAdapter(resultData.filter);
                    filterRecyclerView.setAdapter(filterAdapter);
                } else {
                    filterAdapter.replaceData(resultData.filter);
                }
                filterRecyclerView.scrollToPosition(0);
            }

        }
    }

    /**
     * Copies the given parameters instead of keeping the caller's map, and always adds disp_num
     * set to "1", so after any call the map is non-empty and count requests can go out.
     */
    public void setValueMap(HashMap<String, String> valueMap) {
        if(this.valueMap == null) {
            this.valueMap = new HashMap<>(valueMap);
        } else {
            this.valueMap.clear();
            this.valueMap.putAll(valueMap);
        }
        this.valueMap.put("disp_num", "1");
    }

    /**
     * Callbacks to the owner: onReset after a reset tap, and onConfirm with the rebuilt selection
     * after a confirm tap.
     */
    public interface FilterActionListener {
        void onReset();
        void onConfirm(ArrayList<SearchFilterExtData> selectedDatas);
    }

}
