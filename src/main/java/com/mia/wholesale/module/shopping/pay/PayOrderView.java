/*
 * Shows one order card with its warehouse name, order code and a horizontal strip of product
 * thumbnails. setData copies the order's items into a list held by this view, and the inner
 * adapter reads that list. Tapping the card or any thumbnail opens the order detail for the stored
 * order code. This means setData must be given a non-null order before either can be tapped.
 */
package com.mia.wholesale.module.shopping.pay;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mia.wholesale.R;
import com.mia.wholesale.format.ActivityNavigator;
import com.mia.wholesale.model.pay.PayOrderInfo;
import com.mia.wholesale.model.pay.PayProductInfo;

import java.util.ArrayList;

public class PayOrderView implements View.OnClickListener {

    private View rootView;
    private TextView groupNameView;
    private TextView orderCodeView;
    private RecyclerView productList;
    private Context context;
    private PayOrderInfo orderInfo;
    /**
     * The adapter reads this same list instance. setData clears and refills it rather than
     * replacing it, so the adapter never holds a stale reference.
     */
    private ArrayList<PayProductInfo> products = new ArrayList<>();

    private ProductAdapter adapter;

    public PayOrderView(Context context) {
        this.context = context;
        initViews();
    }

    private void initViews() {
        rootView = LayoutInflater.from(context).inflate(R.layout.pay_product_item, null);
        productList = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        groupNameView = (TextView) rootView.findViewById(R.id.group_name_textview);
        orderCodeView = (TextView) rootView.findViewById(R.id.order_code_textview);
        rootView.setOnClickListener(this);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        // Thumbnails scroll sideways inside the card.
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        productList.setLayoutManager(mLayoutManager);
        adapter = new ProductAdapter();
        productList.setAdapter(adapter);
    }

    public View getView() {
        return rootView;
    }

    public void setData(PayOrderInfo order) {
        this.orderInfo = order;
        // Clearing first makes a repeat call replace the items instead of appending them. A null
        // order or null item list leaves the strip empty.
        products.clear();
        if (order != null && order.orderItemInfos != null) {
            products.addAll(order.orderItemInfos);
        }
        adapter.notifyDataSetChanged();
        // A null order keeps the previous warehouse name and order code on screen.
        if (order != null) {
            groupNameView.setText(order.warehouseName);
            orderCodeView.setText(order.orderCode);
        }
    }

    @Override
    public void onClick(View v) {
        ActivityNavigator.openOrderDetail(context, orderInfo.orderCode);
    }

    /**
     * Has no data of its own and binds rows from the outer products list.
     */
    private class ProductAdapter extends RecyclerView.Adapter {

        @Override
        public int getItemCount() {
            return products.size();
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder wraps a PayProductItemView as every item
            // view.
            PayProductItemView itemView = (PayProductItemView) holder.itemView;
            itemView.setData(products.get(position));
            // Setting a listener makes the thumbnail consume its own taps, so it repeats the
            // card's navigation to keep the whole card tappable.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityNavigator.openOrderDetail(context, orderInfo.orderCode);
                }
            });
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass.
            return new RecyclerView.ViewHolder(new PayProductItemView(context)) {
            };
        }
    }
}
