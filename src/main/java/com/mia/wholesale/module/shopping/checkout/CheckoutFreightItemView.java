/*
 * Builds one row of the freight rule dialog: a title, the freight amount, a rule description and a
 * horizontal strip of product pictures. bindData copies the rule's picture URLs into the row's own
 * list and refreshes the inner adapter. The adapter creates one CheckoutPicItemView per URL.
 * Because a row can be bound to different rules, each bind clears the previous pictures first.
 */
package com.mia.wholesale.module.shopping.checkout;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mia.wholesale.R;
import com.mia.wholesale.model.checkout.CheckoutFreightRuleInfo;

import java.util.ArrayList;

public class CheckoutFreightItemView implements View.OnClickListener {


    private Context context;
    private View rootView;
    private TextView titleView;
    private TextView freightPriceView;
    private TextView freightPriceDetailView;
    private RecyclerView recyclerView;//详细
    private FreightPicAdapter picAdapter;
    /**
     * Backing list for FreightPicAdapter, refilled on every bind.
     */
    private ArrayList<String> picUrls = new ArrayList<>();

    public CheckoutFreightItemView(Context context) {
        this.context = context;
        initViews();
    }

    private void initViews() {
        rootView = LayoutInflater.from(context).inflate(R.layout.checkout_freight_dialog_item, null);
        titleView = (TextView) rootView.findViewById(R.id.title);
        freightPriceView = (TextView) rootView.findViewById(R.id.freight_price);
        freightPriceDetailView = (TextView) rootView.findViewById(R.id.freight_price_detail);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        // Makes the pictures scroll side by side instead of stacking.
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        picAdapter = new FreightPicAdapter();
        recyclerView.setAdapter(picAdapter);

    }

    public View getView() {
        return rootView;
    }

    public void bindData(CheckoutFreightRuleInfo ruleInfo) {
        // A null rule leaves the row showing whatever it held before.
        if (ruleInfo != null) {
            freightPriceView.setText(ruleInfo.freightShow);
            titleView.setText(ruleInfo.title);
            freightPriceDetailView.setText(ruleInfo.ruleShow);
            picUrls.clear();
            // itemPics must be non-null. An empty list leaves picUrls empty, and the strip shows
            // no pictures.
            if (ruleInfo.itemPics.size() > 0) {
                picUrls.addAll(ruleInfo.itemPics);
            }
            // Called even when the list is empty, so pictures from an earlier rule disappear.
            picAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            default:
                break;

        }
    }

    private class FreightPicAdapter extends RecyclerView.Adapter {
        @Override
        public int getItemCount() {
            return picUrls.size();
        }

        @Override
        public int getItemViewType(int position) {
            // There is a single view type, so every holder wraps a CheckoutPicItemView and the
            // cast in onBindViewHolder holds.
            return 0;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHoldher, int position) {
            // The holder's itemView is the CheckoutPicItemView itself, so no separate holder
            // fields are needed.
            CheckoutPicItemView itemView = (CheckoutPicItemView) viewHoldher.itemView;
            itemView.setImageUrl(picUrls.get(position));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            CheckoutPicItemView itemView = new CheckoutPicItemView(context);
            // An anonymous subclass is used because RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(itemView) {
            };
        }
    }
}
