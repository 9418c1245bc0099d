/*
 * Vertical row that shows the total shipping price and the name of the selected shipping option.
 * When more than one option exists, it shows a right arrow, and a tap opens FreightSelectDialog.
 * The dialog calls onFreightSelected, which marks the chosen entry and reports its ftType to the
 * checkout listener. bindFreightInfo and setCheckoutChangeListener must both run first, because
 * those paths use the stored info and listener without null checks.
 */
package com.mia.wholesale.module.shopping.checkout;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mia.wholesale.R;
import com.mia.wholesale.format.NumberFormatUtils;
import com.mia.wholesale.model.checkout.CheckoutFreightInfo;
import com.mia.wholesale.model.checkout.FreightInfo;

/**
 * 选择运费
 */
public class FreightSelectView extends LinearLayout implements View.OnClickListener,
        FreightSelectItemView.FreightSelectListener {

    private TextView priceView,
            nameView;

    private CheckoutFreightInfo checkoutFreightInfo;

    private CheckoutAdapter.CheckoutListener changeListener;

    public FreightSelectView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        setOrientation(LinearLayout.VERTICAL);
        inflate(getContext(), R.layout.checkout_freight_item, this);
        priceView = (TextView) findViewById(R.id.price);
        nameView = (TextView) findViewById(R.id.name);
        setOnClickListener(this);
    }

    /**
     * Returns the first entry whose isSelected is 1, or null when none is flagged.
     */
    private FreightInfo getSelectedFreightInfo() {
        for (FreightInfo info : checkoutFreightInfo.freightInfo) {
            if (info.isSelected == 1) {
                return info;
            }
        }
        return null;
    }

    public void bindFreightInfo(CheckoutFreightInfo checkoutFreightInfo) {
        this.checkoutFreightInfo = checkoutFreightInfo;
        priceView.setText("" + NumberFormatUtils.parseAndFormat(checkoutFreightInfo.totalShipPrice));
        FreightInfo info = getSelectedFreightInfo();
        nameView.setText(info == null ? "" : info.ftTypeName);
        // The arrow appears only for more than one option, matching the guard in onClick.
        nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, checkoutFreightInfo.freightInfo.size() > 1 ? R.drawable.checkout_right_arrrow : 0, 0);
    }

    @Override
    public void onFreightSelected(FreightInfo freightInfo) {
        for (FreightInfo info : checkoutFreightInfo.freightInfo) {
            // Identity comparison, so freightInfo must be one of the list's own objects, as handed
            // to the dialog. Afterwards only that object has isSelected 1, even if several were
            // flagged before.
            info.isSelected = info == freightInfo ? 1 : 0;
        }

        // No view is updated here; the shown price and name change only when bindFreightInfo is
        // called again.
        changeListener.onFreightTypeChanged(freightInfo.ftType);

    }

    @Override
    public void onClick(View v) {
        if (checkoutFreightInfo.freightInfo.size() > 1) {
            FreightSelectDialog dialog = new FreightSelectDialog(getContext(), checkoutFreightInfo.freightInfo, getSelectedFreightInfo(), FreightSelectView.this);
            dialog.show();
        }
    }

    public void setCheckoutChangeListener(CheckoutAdapter.CheckoutListener listener) {
        changeListener = listener;
    }


}
