/*
 * A vertical row that shows one freight option's name and a checkbox, and on a tap passes the
 * option it was last bound with to its listener. The option travels through the view tag set in
 * bindData, so bindData must run before a tap is handled.
 */
package com.mia.wholesale.module.shopping.checkout;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mia.wholesale.R;
import com.mia.wholesale.model.checkout.FreightInfo;

public class FreightSelectItemView extends LinearLayout implements View.OnClickListener {

    private TextView nameView;
    private CheckBox checkBox;
    private FreightSelectListener listener;

    public FreightSelectItemView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        setOrientation(LinearLayout.VERTICAL);
        inflate(getContext(), R.layout.checkout_freight_select_item, this);
        nameView = (TextView) findViewById(R.id.name);
        checkBox = (CheckBox) findViewById(R.id.check_box);
        // The whole row is the click target.
        setOnClickListener(this);
    }

    public void bindData(final FreightInfo freightInfo, boolean isSelected) {
        checkBox.setChecked(isSelected);
        nameView.setText(freightInfo.ftTypeName);
        // The tag holds the bound option, which onClick reads back.
        setTag(freightInfo);
    }

    @Override
    public void onClick(View v) {
        // With no listener set, a tap is ignored.
        if (listener != null) {
            listener.onFreightSelected((FreightInfo) getTag());
        }
    }

    public void setOnFreightSelectedListener(FreightSelectListener listener) {
        this.listener = listener;
    }

    public interface FreightSelectListener {
        void onFreightSelected(FreightInfo info);
    }
}
