/*
 * Shows the balance row at checkout with a toggle to apply the balance, and reports each toggle to
 * the checkout listener as a signed amount. bindData stores the info that the toggle callback
 * reads. setListener must be called before the user can toggle, since the callback calls the
 * listener directly.
 */
package com.mia.wholesale.module.shopping.checkout;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.mia.wholesale.R;
import com.mia.wholesale.format.NumberFormatUtils;
import com.mia.wholesale.model.checkout.CheckoutBalanceInfo;

public class CheckoutBalanceView {

    private Context context;
    private View itemView;
    private TextView balanceValue;
    private TextView balanceErrorText;
    private ToggleButton useToggle;
    private CheckoutAdapter.CheckoutListener listener;
    private CheckoutBalanceInfo balanceInfo;


    public CheckoutBalanceView(Context context) {
        this.context = context;
        initViews();
    }

    private void initViews() {
        itemView = LayoutInflater.from(context).inflate(R.layout.checkout_balance_item, null);
        balanceValue = (TextView) itemView.findViewById(R.id.balance_value);
        balanceErrorText = (TextView) itemView.findViewById(R.id.balance_erro_textview);
        useToggle = (ToggleButton) itemView.findViewById(R.id.balance_use_togglebutton);
        useToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking sends the negated balance and unchecking sends it positive. With
                // balancePrice 20, on gives -20 and off gives +20, so an on/off pair cancels out.
                if (isChecked) {
                    listener.onBalanceChanged(-balanceInfo.balancePrice);
                } else {
                    listener.onBalanceChanged((balanceInfo.balancePrice));
                }
            }
        });

    }

    public View getView() {
        return itemView;
    }


    public void bindData(CheckoutBalanceInfo data) {
        balanceInfo = data;
        // The toggle is enabled only when there is no error message and the balance is positive. A
        // balance of 0, or any error text, disables it.
        if (TextUtils.isEmpty(data.balanceErroMsg) && data.balancePrice > 0) {
            useToggle.setEnabled(true);
        } else {
            useToggle.setEnabled(false);
        }
        balanceValue.setText("¥" + NumberFormatUtils.formatNumber(data.balancePrice));
        balanceErrorText.setText(data.balanceErroMsg);
        // When isOpen is false the toggle is forced off. If it was on, setChecked fires the change
        // listener, which reports the positive amount. When isOpen is true, the current checked
        // state is kept.
        if (!data.isOpen) {
            useToggle.setChecked(false);
        }
    }

    public void setListener(CheckoutAdapter.CheckoutListener listener) {
        this.listener = listener;
    }

}
