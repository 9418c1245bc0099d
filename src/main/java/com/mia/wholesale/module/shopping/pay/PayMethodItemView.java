/*
 * Builds one row of a payment-method picker from an inflated layout and fills it from a
 * PayMethodInfo. setData stores the method and sets icon, name, balance, tag, description,
 * checkbox and separators. Clicking the row only reports the method to the listener and never
 * ticks the checkbox itself; the checkbox follows ischeck the next time setData runs. setData, and
 * for a selectable unchecked method also setSelectListener, must be called before the row can be
 * clicked, since onClick reads both.
 */
package com.mia.wholesale.module.shopping.pay;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.mia.wholesale.R;
import com.mia.wholesale.format.NumberFormatUtils;
import com.mia.wholesale.model.pay.PayMethodInfo;

public class PayMethodItemView implements View.OnClickListener {
    private Context context;
    private ImageView payImage;
    private TextView payName;
    private CheckBox selectCheckBox;
    private View topView;
    private View lineView;
    private View rootView;
    private PayMethodInfo payMethod;
    private PayAdapter.OnPayItemListener listener;
    private TextView payDesc;
    private View recommendTag;
    private TextView balanceView;

    public PayMethodItemView(Context context) {
        this.context = context;
        initViews();
    }

    private void initViews() {
        // With a null parent, the layout_* attributes on the layout's root are not applied, so the
        // container this view is added to decides its size.
        rootView = LayoutInflater.from(context).inflate(R.layout.pay_method_item, null);
        payImage = (ImageView) rootView.findViewById(R.id.pay_image);
        payName = (TextView) rootView.findViewById(R.id.pay_name);
        selectCheckBox = (CheckBox) rootView.findViewById(R.id.select_checkBox);
        topView = rootView.findViewById(R.id.top_view);
        lineView = rootView.findViewById(R.id.pay_line);
        // The whole row is the tap target, not just the checkbox.
        rootView.setOnClickListener(this);
        recommendTag = rootView.findViewById(R.id.recommend_tag);
        payDesc = (TextView) rootView.findViewById(R.id.pay_desc);
        balanceView = (TextView) rootView.findViewById(R.id.balance);
    }

    public View getView() {
        return rootView;
    }

    public void setData(PayMethodInfo payMethod) {
        this.payMethod = payMethod;
        // Only types 1 to 4 are mapped; any other value leaves the image, name and balance text as
        // they were before this call.
        switch (payMethod.payType) {
            case 1: // WeChat
                payImage.setImageResource(R.drawable.pay_wechat_icon);
                payName.setText(R.string.shopping_pay_wechat_label);
                balanceView.setText("");
                break;
            case 2: // Alipay
                payImage.setImageResource(R.drawable.pay_alipay_icon);
                payName.setText(R.string.shopping_pay_alipay_label);
                balanceView.setText("");
                break;
            case 3: // UnionPay
                payImage.setImageResource(R.drawable.pay_unionpay);
                payName.setText(R.string.shopping_pay_unionpay_pay);
                balanceView.setText("");
                break;
            case 4: // balance
                payImage.setImageResource(R.drawable.pay_balance_icon);
                payName.setText(R.string.shopping_pay_balance_label);
                // The balance text is shown only when amount is non-empty, as "¥" followed by the
                // NumberFormatUtils formatting of that string.
                balanceView.setText(TextUtils.isEmpty(this.payMethod.amount) ? "" : "¥" + NumberFormatUtils.parseAndFormat(this.payMethod.amount));
                break;
        }
        recommendTag.setVisibility(this.payMethod.isRecommend() ? View.VISIBLE : View.GONE);
        // A method that cannot be selected gets a disabled checkbox, and onClick also ignores taps
        // on it.
        selectCheckBox.setEnabled(this.payMethod.canSelect());
        if (payMethod.ischeck) {
            selectCheckBox.setChecked(true);
        } else {
            selectCheckBox.setChecked(false);
        }
        payDesc.setVisibility(TextUtils.isEmpty(this.payMethod.payDesc) ? View.GONE : View.VISIBLE);
        payDesc.setText(this.payMethod.payDesc);
        // The top spacer shows only above the first row, and the divider is hidden under the last
        // row, so the list ends without a trailing line.
        topView.setVisibility((payMethod.isFirstOne) ? View.VISIBLE : View.GONE);
        lineView.setVisibility((payMethod.isLastOne) ? View.GONE : View.VISIBLE);
    }

    public void setSelectListener(PayAdapter.OnPayItemListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Taps on the already-checked method or on an unselectable one do nothing, so the listener
        // hears only real changes.
        if (!payMethod.ischeck && payMethod.canSelect()) {
            listener.onPayMethodChanged(payMethod);
        }
    }
}
