/*
 * Sort bar offering synthesize, sales, price and newGoods orders plus a filter button. Taps update
 * the shared SortCondition and notify the SelectionBarListener, and updateViews then redraws the
 * selected option and the price arrow from that condition. Which options show is set from a
 * bit-flag attribute at construction, and selectFirstVisibleOrder picks the first option still
 * shown.
 */
package com.mia.wholesale.module.search.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mia.wholesale.R;

public class SearchSelectionBar extends LinearLayout implements View.OnClickListener {

    private View synthesizeView, salesView, priceView, newGoodsView, filterView;
    private TextView synthesizeText, salesText, priceText, newGoodsText, filterProductText;
    private ImageView priceArrow,filterPointer;
    private View priceDivider;
    private SelectionBarListener listener;

    public enum OrderType{
        synthesize,//综合
        sales,//销量
        price,//价格
        newGoods,//上新
        none
    }

    public enum SortType{
        asc,
        desc
    }

    public enum SoType{
        all,
        hava
    }

    /**
     * Current sort state, starting at synthesize, descending, all; the public field and
     * getSortCondition hand out this same mutable object.
     */
    public static class SortCondition{
        public OrderType orderType = OrderType.synthesize ;
        public SortType sortType = SortType.desc ;
        public SoType soType = SoType.all ;
    }

    public SortCondition sortCondition = new SortCondition();
    
    public SearchSelectionBar(Context context) {
        this(context, null);
    }

    public SearchSelectionBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The first styleable attribute holds the visibility flags; it reads as -1 when unset,
        // which keeps every option.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.search_selectionbar);
        int visibleItems = typedArray.getInt(0, -1);
        typedArray.recycle();
        // Views are inflated before the flags are applied, since setVisibleItems hides them.
        initLayout(context);
        setVisibleItems(visibleItems);
    }

    private void initLayout(Context context){
        inflate(context, R.layout.search_selection_bar_view, this);
        findViews();
        updateViews();
    }

    private void findViews(){
        synthesizeView = findViewById(R.id.synthesize);
        synthesizeText = (TextView) findViewById(R.id.synthesize_text);
        salesView = findViewById(R.id.sales);
        salesText = (TextView) findViewById(R.id.sales_text);
        priceView = findViewById(R.id.price);
        priceText = (TextView) findViewById(R.id.price_text);
        priceArrow = (ImageView) findViewById(R.id.price_pointer);
        priceDivider = findViewById(R.id.price_divider);
        newGoodsView = findViewById(R.id.newGoods);
        newGoodsText = (TextView) findViewById(R.id.newGoods_text);
        filterView = findViewById(R.id.filter);
        filterProductText = (TextView) findViewById(R.id.filter_product_text);
        filterPointer = (ImageView) findViewById(R.id.filter_product_pointer);
        synthesizeView.setOnClickListener(this);
        salesView.setOnClickListener(this);
        priceView.setOnClickListener(this);
        filterView.setOnClickListener(this);
        newGoodsView.setOnClickListener(this);
    }

    /**
     * Picks the first visible option in the order synthesize, sales, price, newGoods; synthesize
     * is only redrawn, with no listener call. For the others the order is set before performClick,
     * so the sales click finds sales already chosen and returns without notifying. The price click
     * flips the direction (desc to asc in the default state) and notifies, and the newGoods click
     * notifies. With nothing visible, nothing changes.
     */
    public void selectFirstVisibleOrder() {
        if(synthesizeView.getVisibility() == VISIBLE) {
            sortCondition.orderType = OrderType.synthesize;
            updateViews();
        } else if(salesView.getVisibility() == VISIBLE) {
            sortCondition.orderType = OrderType.sales;
            updateViews();
            salesView.performClick();
        } else if(priceView.getVisibility() == VISIBLE) {
            sortCondition.orderType = OrderType.price;
            updateViews();
            priceView.performClick();
        } else if(newGoodsView.getVisibility() == VISIBLE) {
            sortCondition.orderType = OrderType.newGoods;
            updateViews();
            newGoodsView.performClick();
        }

    }

    /**
     * Bit 0 keeps synthesize, bit 1 sales, bit 2 price with its divider, and bit 3 newGoods; a
     * cleared bit hides that option. Example: 5, binary 0101, keeps synthesize and price and hides
     * sales and newGoods. Options are only ever hidden here, and the filter button is never
     * affected.
     */
    public void setVisibleItems(int itemsFlag){
        if(itemsFlag == -1){
            return;
        }
        if((itemsFlag & (1 << 0)) == 0){
            synthesizeView.setVisibility(View.GONE);
        }
        if((itemsFlag & (1 << 1)) == 0){
            salesView.setVisibility(View.GONE);
        }
        if((itemsFlag & (1 << 2)) == 0){
            priceView.setVisibility(View.GONE);
            priceDivider.setVisibility(View.GONE);
        }
        if((itemsFlag & (1 << 3)) == 0){
            newGoodsView.setVisibility(View.GONE);
        }
    }

    /**
     * Marks the text of the option matching orderType as selected; while price is chosen the arrow
     * points up for asc and down for desc, otherwise it shows the neutral image.
     */
    public void updateViews(){
        synthesizeText.setSelected(sortCondition.orderType == OrderType.synthesize);
        salesText.setSelected(sortCondition.orderType == OrderType.sales);
        priceText.setSelected(sortCondition.orderType == OrderType.price);
        newGoodsText.setSelected(sortCondition.orderType == OrderType.newGoods);
        if(sortCondition.orderType == OrderType.price){
            if(sortCondition.sortType == SortType.asc){
                priceArrow.setImageResource(R.drawable.search_selection_bar_up);
            }else{
                priceArrow.setImageResource(R.drawable.search_selection_bar_down);
            }
        }else{
            priceArrow.setImageResource(R.drawable.search_selection_bar_normal);
        }
    }

    public SortCondition getSortCondition(){
        return sortCondition;
    }

    @Override
    public void onClick(View v) {
        // Synthesize and sales reset to descending and notify only when the order actually
        // changes; a repeat tap returns before updateViews.
        switch (v.getId()){
            case R.id.synthesize:
                if(sortCondition.orderType != OrderType.synthesize){
                    sortCondition.orderType = OrderType.synthesize;
                    sortCondition.sortType = SortType.desc;
                    if(listener != null) {
                        listener.onSortChanged();
                    }
                }else{
                    return;
                }
                break;
            case R.id.sales:
                if(sortCondition.orderType != OrderType.sales){
                    sortCondition.orderType = OrderType.sales;
                    sortCondition.sortType = SortType.desc;
                    if(listener != null) {
                        listener.onSortChanged();
                    }
                }else{
                    return;
                }
                break;
            // Price starts ascending when chosen from another order, then toggles on each further
            // tap: asc, desc, asc.
            case R.id.price:
                // 如果首次的时候先排升序
                if(sortCondition.orderType == OrderType.price && sortCondition.sortType == SortType.asc) {
                    sortCondition.sortType = SortType.desc;
                } else {
                    sortCondition.sortType = SortType.asc;
                }
                sortCondition.orderType = OrderType.price;
                if(listener != null) {
                    listener.onSortChanged();
                }
                break;
            // New goods notifies on every tap, even when it is already chosen.
            case R.id.newGoods:
                sortCondition.orderType = OrderType.newGoods;
                sortCondition.sortType = SortType.desc;
                if(listener != null) {
                    listener.onSortChanged();
                }
                break;
            // Filter leaves the sort condition as it is; updateViews still runs afterwards.
            case R.id.filter:
                if(listener != null) {
                    listener.onFilterClicked();
                }
                break;
        }
        updateViews();
    }

    public void setActionListener(SelectionBarListener listener) {
        this.listener = listener;
    }

    /**
     * Sets the selected state of the filter label and its pointer together.
     */
    public void setFilterPointSelect(boolean isSelect){
        filterProductText.setSelected(isSelect);
        filterPointer.setSelected(isSelect);
    }

    /**
     * onSortChanged fires after sortCondition has been updated, so the listener can read the new
     * order; onFilterClicked fires for the filter button only.
     */
    public interface SelectionBarListener {
        void onSortChanged();
        void onFilterClicked();
    }

}
