/*
 * Shows a list of bill products over a half-transparent backdrop with a close button. setProducts
 * stores the caller's list reference and refreshes the ListView adapter, which creates
 * BillItemViews that report back to this view. Summary changes and deletions from items are
 * forwarded to the listener set through setOnAmountActionListener, and a click on the backdrop or
 * the close button calls the close listener. Because the list is not copied, callers that change
 * it must call refreshList.
 */
package com.mia.wholesale.module.ju;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.mia.wholesale.R;
import com.mia.wholesale.model.JuProductInfo;

import java.util.ArrayList;

public class JuBillListView extends FrameLayout implements View.OnClickListener, BillItemView.BillItemListener {
    private ArrayList<JuProductInfo> products;
    private ListView listView;
    private View closeButton;
    private BillListAdapter adapter;
    private CloseClickListener closeListener;
    private BillItemView.BillItemListener amountListener;

    public JuBillListView(Context context) {
        super(context);
        init();
    }

    public JuBillListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public JuBillListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // 0x80000000 is black at half alpha, which dims the content behind the list.
        setBackgroundColor(0x80000000);
        inflate(getContext(), R.layout.ju_bill_list, this);
        closeButton = findViewById(R.id.close);
        listView = (ListView) findViewById(R.id.list);
        adapter = new BillListAdapter();
        listView.setAdapter(adapter);
        // The backdrop and the close button share onClick, and either one counts as a close
        // request.
        setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    @Override
    public void onProductAmountChanged(JuProductInfo product) {

    }

    @Override
    public void onSummaryChanged() {
        if (amountListener != null) {
            amountListener.onSummaryChanged();
        }
    }

    @Override
    public void onClick(View v) {
        if (closeListener != null) {
            closeListener.onCloseClick();
        }
    }

    @Override
    public void onDeleteProduct(JuProductInfo product) {
        if (amountListener != null) {
            amountListener.onDeleteProduct(product);
            // The adapter is refreshed after the listener runs so that any change the listener
            // makes to the shared list is shown; without a listener nothing happens.
            adapter.notifyDataSetChanged();
        }
    }

    class BillListAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            // A null list shows as empty.
            return products == null ? 0 : products.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // New item views get this view as their listener once; recycled views already have it
            // and are only rebound to the product at this position.
            if (convertView == null) {
                convertView = new BillItemView(getContext());
                ((BillItemView)convertView).setOnAmountActionListener(JuBillListView.this);
            }
            ((BillItemView)convertView).bind(products.get(position));
            return convertView;
        }
    }

    public void setProducts(ArrayList<JuProductInfo> products) {
        this.products = products;
        adapter.notifyDataSetChanged();
        if (this.products != null && this.products.size() > 0) {
            // New data scrolls the list back to its first item.
            listView.setSelection(0);
        }
    }

    public void refreshList() {
        adapter.notifyDataSetChanged();
    }

    public void setOnAmountActionListener(BillItemView.BillItemListener listener) {
        this.amountListener = listener;
    }

    public void setOnCloseClickListener(CloseClickListener listener) {
        this.closeListener = listener;
    }

    public interface CloseClickListener{
        void onCloseClick();
    }
}
