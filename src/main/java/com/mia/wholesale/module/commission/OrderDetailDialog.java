/*
 * A centred dialog that lists rebate order detail rows in a vertical RecyclerView and closes from
 * its close button. Callers construct it and then pass rows to addItems, which appends them to a
 * list created on first use and refreshes the adapter. The adapter binds every row using the
 * dialog's single showRebateDetail flag.
 */
package com.mia.wholesale.module.commission;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.mia.commons.display.DisplayUtils;
import com.mia.wholesale.R;
import com.mia.wholesale.model.RebateOrderDetailData;

import java.util.ArrayList;

public class OrderDetailDialog extends Dialog {

    private RecyclerView recyclerView;
    private OrderDetailAdapter adapter;

    /**
     * Null until the first non-empty addItems call; getItemCount treats null as zero rows.
     */
    private ArrayList<RebateOrderDetailData.RebateOrderItem> items;
    private boolean showRebateDetail;

    public OrderDetailDialog(@NonNull Context context) {
        super(context, R.style.ProductDetailGiftDialog);
        getWindow().setGravity(Gravity.CENTER);
        // Sets the window width attribute to the full screen width, measured from the given
        // context.
        getWindow().getAttributes().width = DisplayUtils.getScreenWidth(context);
        setContentView(R.layout.commission_order_detail_dialog);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new OrderDetailAdapter();
        recyclerView.setAdapter(adapter);
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderDetailDialog.this.dismiss();
            }
        });
    }

    public void addItems(ArrayList<RebateOrderDetailData.RebateOrderItem> items, boolean showRebate) {
        if (items == null || items.isEmpty()) {
            return;
        }
        // The flag is a single field shared by all rows, so the latest non-empty call also decides
        // how earlier rows bind on the next refresh.
        this.showRebateDetail = showRebate;
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        // Appends rather than replaces: two calls with two rows each show four rows.
        this.items.addAll(items);
        adapter.notifyDataSetChanged();
    }

    class OrderDetailAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final CommissionRebateOrderDetailItemView view = new CommissionRebateOrderDetailItemView(getContext());
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is enough to
            // wrap the item view.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            CommissionRebateOrderDetailItemView itemView = (CommissionRebateOrderDetailItemView) holder.itemView;
            itemView.bindItem(items.get(position), showRebateDetail);
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }
    }
}
