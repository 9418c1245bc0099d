/*
 * Shows a titled, horizontally scrolling row of products. setData stores the id, the title and the
 * product list and tells the inner adapter to reload; the adapter reads the shared items field
 * directly, so it follows the latest list. Clicks on this view and on every cell go to onClick,
 * which opens the daily-buy page for the stored id.
 */
package com.mia.wholesale.module.home.view.homedailybuy;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mia.commons.display.DisplayUtils;
import com.mia.wholesale.R;
import com.mia.wholesale.format.ActivityNavigator;
import com.mia.wholesale.model.HomeDailyBuyInfo;
import com.mia.wholesale.model.ProductInfo;

import java.util.ArrayList;

public class HomeDailyBuyView extends LinearLayout implements View.OnClickListener {

    /**
     * Right padding of every cell, also used as the left padding of the first cell.
     */
    private static final int itemSpacing = DisplayUtils.dpToPx(10);

    private RecyclerView recyclerView;
    private HomeDailyBuyAdapter adapter;
    private TextView title;
    private ArrayList<ProductInfo> items;
    private String dataId;

    public HomeDailyBuyView(Context context) {
        this(context, null);
    }

    public HomeDailyBuyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeDailyBuyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setBackgroundColor(0xFFFFFFFF);

        inflate(context, R.layout.home_daily_buy_view, this);
        title = (TextView) findViewById(R.id.title);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Lets the horizontal list take its height from its cells when it is measured.
        manager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(manager);

        adapter = new HomeDailyBuyAdapter();
        recyclerView.setAdapter(adapter);

        // The same listener is also set on each cell in onBindViewHolder.
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks do nothing until setData has supplied a non-empty id.
        if(!TextUtils.isEmpty(dataId)) {
            ActivityNavigator.openDailyBuy(getContext(), dataId);
        }
    }

    public void setData(HomeDailyBuyInfo data) {
        // A null data object leaves the title, id and list unchanged.
        if(data != null) {
            dataId = data.id;
            title.setText(data.day_buy_desc);
            items = data.day_buy_item_list;
            adapter.notifyDataSetChanged();
        }
    }

    private class HomeDailyBuyAdapter extends RecyclerView.Adapter {

        @Override
        public int getItemCount() {
            if(items == null) {
                return 0;
            }
            // more than four items get an extra "more" cell at the end
            if(items.size() > 4) {
                return items.size() + 1;
            }
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Example: with 6 items the count is 7, so position 6 gets type 2, the more cell; with
            // 4 items no position reaches the size, so all cells are type 1.
            if(position >= items.size() && items.size() > 4) {
                return 2;
            }
            return 1;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The more cell has nothing to bind, and only type 1 holders wrap a
            // HomeDailyBuyItemView, so the cast is guarded by this check.
            if(getItemViewType(position) == 1) {
                ((HomeDailyBuyItemView)holder.itemView).setData(items.get(position));
            }

            holder.itemView.setOnClickListener(HomeDailyBuyView.this);

            // Example: with itemSpacing of 10dp, cell 0 gets 10dp on both sides and later cells
            // 10dp only on the right, so every gap between cells is 10dp.
            int paddingLeft = position == 0 ? itemSpacing : 0;
            holder.itemView.setPadding(paddingLeft, 0, itemSpacing, 0);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Type 1 builds a product cell and any other type the more cell; the anonymous
            // subclass is needed because RecyclerView.ViewHolder is abstract.
            if(viewType == 1) {
                return new RecyclerView.ViewHolder(new HomeDailyBuyItemView(getContext())) {
                };
            }

            return new RecyclerView.ViewHolder(new HomeDailyBuyMoreView(getContext())) {
            };
        }
    }
}
