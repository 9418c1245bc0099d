/*
 * A top-anchored, full-width dialog that lists freight rules, one CheckoutFreightItemView per
 * rule, and closes from either the close icon or the acknowledge text. The dialog keeps its own
 * copy of the rules, and the inner adapter reads that copy by position. setRules calls
 * notifyDataSetChanged on the adapter, which only exists after onCreate, so the dialog must
 * already be created (for example, shown) before setRules is called.
 */
package com.mia.wholesale.module.shopping.checkout;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mia.commons.display.DisplayUtils;
import com.mia.wholesale.R;
import com.mia.wholesale.model.checkout.CheckoutFreightRuleInfo;
import com.mia.wholesale.module.shopping.common.ViewHolderAdapter;

import java.util.ArrayList;

public class CheckoutFreightDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private ListView listView;
    private ImageView closeButton;
    private TextView seeButton;
    private FreightRuleAdapter ruleAdapter;
    /**
     * This list is owned by the dialog. setRules clears and refills it instead of keeping the
     * caller's list, so later changes by the caller are not seen.
     */
    private ArrayList<CheckoutFreightRuleInfo> ruleList = new ArrayList<>();


    public CheckoutFreightDialog(Context context) {
        super(context, R.style.ShareDialog);
        this.context = context;
    }

    public void setRules(ArrayList<CheckoutFreightRuleInfo> ruleList) {
        // Clearing before addAll replaces the old rules rather than appending to them.
        this.ruleList.clear();
        this.ruleList.addAll(ruleList);
        ruleAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Both buttons share this handler, so either one dismisses the dialog.
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.checkout_freight_dialog_layout);
        getWindow().setGravity(Gravity.TOP);
        // The window is stretched to the full screen width.
        getWindow().getAttributes().width = DisplayUtils.getScreenWidth();
        listView = (ListView) findViewById(R.id.list);
        closeButton = (ImageView) findViewById(R.id.close_btn);
        seeButton = (TextView) findViewById(R.id.i_see_textview);
        closeButton.setOnClickListener(this);
        seeButton.setOnClickListener(this);
        ruleAdapter = new FreightRuleAdapter();
        listView.setAdapter(ruleAdapter);
    }

    private class FreightRuleAdapter extends ViewHolderAdapter {

        @Override
        public View createView(int position, ViewGroup parent) {

            // Each new row view carries its CheckoutFreightItemView in its tag, so bindView can
            // recover it from the view alone.
            CheckoutFreightItemView itemView = new CheckoutFreightItemView(context);
            View view = itemView.getView();
            view.setTag(itemView);
            return view;
        }

        @Override
        public void bindView(int position, View view) {

            CheckoutFreightItemView itemView = (CheckoutFreightItemView) view.getTag();
            // position indexes straight into ruleList, whose size getCount reports.
            itemView.bindData(ruleList.get(position));
        }

        @Override
        public int getCount() {
            return ruleList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }
    }
}
