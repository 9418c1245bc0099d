/*
 * One filter group in the search filter panel: a title, plus either a three-column grid of options
 * with an expand/collapse control or a pair of min/max price fields. setData picks the form from
 * the type and allows mix_line * 3 options before collapsing. It creates the FilterExtAdapter once
 * and reuses it for later data. Price edits are written into the group's first list_data entry on
 * every text change, and a stored "min|max" value is loaded back in ascending order. While
 * attached, the view is registered on the default EventBus: it posts the edited field when the
 * keyboard action fires and hides the keyboard whenever an option's selection changes.
 */
package com.mia.wholesale.module.search.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mia.commons.display.DisplayUtils;
import com.mia.wholesale.R;
import com.mia.wholesale.format.UiStateHolders;
import com.mia.wholesale.model.search.SearchFilterExtData;
import com.mia.wholesale.module.search.other.FilterExtAdapter;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 单个筛选带翻页效果view,支持搜索输入框 价格带检索
 */

 public class SearchFilterItemView extends RelativeLayout implements TextWatcher, View.OnFocusChangeListener, TextView.OnEditorActionListener {
    /**
     * The gap in pixels between grid cells, worked out once from 10dp.
     */
    private static final int ITEM_SPACING = DisplayUtils.dpToPx(10.0F);
    private EditText maxPriceEdit;
    private EditText minPriceEdit;
    private TextView title;
    private ImageView arrow;
    private RecyclerView filterList;
    /**
     * Created on the first setData for a non-price group and reused after that.
     */
    private FilterExtAdapter adapter;
    private View priceView;
    private SearchFilterExtData filterData;
    private TextView collapseText;
    private LinearLayout controlLayout;

    public SearchFilterItemView(Context context) {
        this(context, null);
    }

    public SearchFilterItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchFilterItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.search_filter_item_view, this);
        title = findViewById(R.id.filterTitleValue);
        arrow = findViewById(R.id.filterArrow);
        filterList = findViewById(R.id.filterRV);
        controlLayout = findViewById(R.id.clickLinear);
        priceView = findViewById(R.id.priceView);
        priceView.setVisibility(GONE);
        minPriceEdit = findViewById(R.id.minPrice);
        maxPriceEdit = findViewById(R.id.maxPrice);
        collapseText = findViewById(R.id.collapseTitle);

        //价格区域置于标题下方
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) priceView.getLayoutParams();
        // Puts the price row under the title by changing the existing layout params in place.
        layoutParams.addRule(RelativeLayout.BELOW, R.id.filterTitle);
        // Three columns, to match the multiples of 3 used for the limit and the cell spacing.
        filterList.setLayoutManager(new GridLayoutManager(getContext(), 3));
        bindListeners();
    }

    private void setupAdapter(ArrayList<SearchFilterExtData.FilterData> allData, int limit) {
        adapter = new FilterExtAdapter(allData, limit);
        filterList.setAdapter(adapter);
        // The decoration is added once, because setupAdapter is only called while adapter is null.
        filterList.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                //每3列显示分割线，
                int itemPosition = parent.getChildAdapterPosition(view);
                // Every cell gets a left gap, the third column also gets a right gap, and cells
                // before the last three positions get a bottom gap. Example: with 9 items,
                // positions 6 to 8 get no bottom gap and position 5 does.
                switch (itemPosition % 3) {
                    case 0:
                        if (itemPosition >= adapter.getItemCount() - 3) {
                            outRect.set(ITEM_SPACING, 0, 0, 0);
                        } else {
                            outRect.set(ITEM_SPACING, 0, 0, ITEM_SPACING);
                        }
                        break;
                    case 1:
                        if (itemPosition >= adapter.getItemCount() - 3) {
                            outRect.set(ITEM_SPACING, 0, 0, 0);
                        } else {
                            outRect.set(ITEM_SPACING, 0, 0, ITEM_SPACING);
                        }
                        break;
                    case 2:
                        if (itemPosition >= adapter.getItemCount() - 3) {
                            outRect.set(ITEM_SPACING, 0, ITEM_SPACING, 0);
                        } else {
                            outRect.set(ITEM_SPACING, 0, ITEM_SPACING, ITEM_SPACING);
                        }
                        break;
                }
            }
        });
    }

    private void bindListeners() {
        controlLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label and arrow switch to match the state the adapter moves to: collapsing
                // shows the "all" text with a down arrow.
                if (adapter.isExpanded()) {
                    adapter.collapse();
                    collapseText.setText(R.string.search_filter_all);
                    arrow.setImageResource(R.drawable.search_filter_arrow_down);
                } else {
                    collapseText.setText(R.string.search_filter_collapse);
                    adapter.expand();
                    arrow.setImageResource(R.drawable.search_filter_arrow_up);
                }
            }
        });
        // This view is the focus, text and editor listener for both price fields; the handlers
        // tell the fields apart by view id or treat them the same.
        minPriceEdit.setOnFocusChangeListener(this);
        maxPriceEdit.setOnFocusChangeListener(this);
        minPriceEdit.addTextChangedListener(this);
        maxPriceEdit.addTextChangedListener(this);
        minPriceEdit.setOnEditorActionListener(this);
        maxPriceEdit.setOnEditorActionListener(this);
    }

    /**
     * Runs on every text change in either field, so the stored prices follow the fields one
     * keystroke at a time.
     */
    private void savePrices() {
        String minPrice = minPriceEdit.getText().toString();
        String maxPrice = maxPriceEdit.getText().toString();
        //由于一类目只有一个价格筛选初始化
        if (filterData.list_data == null || filterData.list_data.isEmpty()) {
            ArrayList<SearchFilterExtData.FilterData> list = new ArrayList<>();
            SearchFilterExtData.FilterData priceData = new SearchFilterExtData.FilterData("", "", filterData.type);
            priceData.minPrice = minPrice;
            priceData.maxPrice = maxPrice;
            list.add(priceData);
            filterData.list_data = list;
        } else {
            // Only index 0 is written, and any further entries are left as they are.
            SearchFilterExtData.FilterData priceData = filterData.list_data.get(0);
            priceData.minPrice = minPrice;
            priceData.maxPrice = maxPrice;
        }
    }

    private void restorePrices() {
        if (filterData.list_data != null && !filterData.list_data.isEmpty()) {
            SearchFilterExtData.FilterData priceData = filterData.list_data.get(0);
            // If the first entry has no value containing "|", both fields are cleared. If
            // list_data is null or empty, the fields keep what they held.
            if (priceData != null && !TextUtils.isEmpty(priceData.value) && priceData.value.contains("|")) {
                String value = priceData.value;
                String[] split = value.split("\\|", -1);
                // The negative limit keeps trailing empty strings, so both "|200" and "100|"
                // give two parts.
                if (split != null && split.length == 2) {
                    String minPrice = split[0];
                    String maxPrice = split[1];
                    //判断范围大小 要大的为maxPriceEdit  swap
                    if (!TextUtils.isEmpty(minPrice) && !TextUtils.isEmpty(maxPrice)) {
                        // Example: "300|100" puts 100 in the min field and 300 in the max field,
                        // and rewrites value as "100|300"; "100|300" is shown as it is.
                        if (Double.parseDouble(minPrice) > Double.parseDouble(maxPrice)) {
                            // Each setText fires afterTextChanged, so savePrices also copies the
                            // restored numbers into minPrice and maxPrice.
                            minPriceEdit.setText(maxPrice);
                            maxPriceEdit.setText(minPrice);
                            priceData.value = maxPrice + "|" + minPrice;
                        } else {
                            minPriceEdit.setText(minPrice);
                            maxPriceEdit.setText(maxPrice);
                        }
                    } else {
                        // With one side empty, as in "|200", the parts are shown without comparing
                        // them.
                        minPriceEdit.setText(minPrice);
                        maxPriceEdit.setText(maxPrice);
                    }
                }
            } else {
                minPriceEdit.setText("");
                maxPriceEdit.setText("");
            }
        }
    }

    private void setControlLinearVisible(boolean visibility) {
        // INVISIBLE rather than GONE keeps the control's space in the layout while it is hidden.
        controlLayout.setVisibility(visibility ? VISIBLE : INVISIBLE);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Each field stays selected while it holds text.
        savePrices();
        maxPriceEdit.setSelected(!TextUtils.isEmpty(maxPriceEdit.getText()));
        minPriceEdit.setSelected(!TextUtils.isEmpty(minPriceEdit.getText()));

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // hasFocus is not checked: the field whose focus changed is marked selected whether it
        // gained or lost focus, and the other field stays selected only if it has text.
        switch (v.getId()) {
            case R.id.minPrice:
                minPriceEdit.setSelected(true);
                maxPriceEdit.setSelected(!TextUtils.isEmpty(maxPriceEdit.getText()));
                break;
            case R.id.maxPrice:
                maxPriceEdit.setSelected(true);
                minPriceEdit.setSelected(!TextUtils.isEmpty(minPriceEdit.getText()));
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Same key filter as the search bar: a null event (an IME action) or a key release posts
        // the field in a ViewHolder on the default EventBus.
        if (event == null || event.getAction() == KeyEvent.ACTION_UP) {
            UiStateHolders.ViewHolder holder = new UiStateHolders.ViewHolder();
            holder.view = v;
            EventBus.getDefault().post(holder);
        }
        return false;
    }

    /**
     * Runs for every VisibilityHolder posted while this view is registered, including taps on
     * options in any filter group, and hides the keyboard from both price fields.
     */
    @Subscribe
    public void filterItemSelectedChange(UiStateHolders.VisibilityHolder visibilityHolder) {
        if (visibilityHolder != null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(minPriceEdit.getWindowToken(), 0);//强制隐藏键盘
            imm.hideSoftInputFromWindow(maxPriceEdit.getWindowToken(), 0);
        }
    }

    /**
     * Example: mix_line 2 gives a limit of 6 visible options before the grid collapses.
     */
    public void setData(SearchFilterExtData data) {
        this.filterData = data;
        //计算limit
        int limit = filterData.mix_line * 3;
        title.setText(filterData.title);
        // Price groups show the two fields and hide both the grid and the toggle; the adapter is
        // left as it is.
        if ("price".equals(filterData.type)) {
            priceView.setVisibility(VISIBLE);
            filterList.setVisibility(GONE);
            setControlLinearVisible(false);
            restorePrices();
        } else {
            priceView.setVisibility(GONE);
            filterList.setVisibility(VISIBLE);
            if (filterData.list_data != null) {
                //initAndUpdate
                if (limit >= filterData.list_data.size()) {
                    setControlLinearVisible(false);
                } else {
                    setControlLinearVisible(true);
                }
                if (adapter == null) {
                    setupAdapter(filterData.list_data, limit);
                } else {
                    // adapter.setData only notifies when it re-expands, so this call refreshes the
                    // grid for the new list.
                    adapter.setData(filterData.list_data, limit);
                    adapter.notifyDataSetChanged();
                }
            } else {
                setControlLinearVisible(false);
                if (adapter != null) {
                    // A null list_data empties an existing adapter; if no adapter exists yet, none
                    // is created.
                    adapter.setData(new ArrayList<>(), limit);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The check avoids registering twice, which EventBus rejects with an exception, when the
        // view is attached again while still registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }
}
