/*
 * Shows the payment result for the order code passed as "super_order_code". onCreate binds the
 * views and requests PaySuccessInfo through PaymentManager. onPaySuccess fills in the paid amount,
 * consignee and address, appends one row per notice, and then fetches the cart count. The count
 * sets the continue button's text, and the click handler reads that text back to pick which home
 * tab to open.
 */
package com.mia.wholesale.module.shopping.pay;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mia.commons.display.DisplayUtils;
import com.mia.commons.display.TextSpans;
import com.mia.wholesale.R;
import com.mia.wholesale.api.ProductService;
import com.mia.wholesale.format.ActivityNavigator;
import com.mia.wholesale.format.NumberFormatUtils;
import com.mia.wholesale.dto.CartNumDTO;
import com.mia.wholesale.model.pay.PaySuccessInfo;
import com.mia.wholesale.model.pay.PaySuccessNoticeInfo;
import com.mia.wholesale.module.base.BaseActivity;
import com.mia.wholesale.module.shopping.cart.PaymentManager;
import com.mia.wholesale.network.ResultCallback;

public class PaySuccessActivity extends BaseActivity implements View.OnClickListener, PaymentManager.PaySuccessListener {
    private LinearLayout mainLayout;
    private TextView payMoneyView;
    private TextView userInfoView;
    private TextView addressView;
    private TextView viewOrderButton;
    private TextView continueButton;
    private PaymentManager cartManager;
    private String superOrderCode;

    private void initViews() {
        payMoneyView = findViewById(R.id.pay_money);
        userInfoView = findViewById(R.id.user_info);
        addressView = findViewById(R.id.address_info);
        viewOrderButton = findViewById(R.id.view_order_detail);
        continueButton = findViewById(R.id.continue_shopping_textView);
        continueButton.setOnClickListener(this);
        viewOrderButton.setOnClickListener(this);
        mainLayout = findViewById(R.id.main_layout);
    }

    private void loadCartCount() {
        // Errors are not shown (shouldShowError returns false), so on failure the button keeps its
        // layout text.
        ProductService.getCartNum(new ResultCallback<CartNumDTO>() {
            @Override
            protected boolean shouldShowError() {
                return false;
            }
            @Override
            public void onSuccess(CartNumDTO cartCount) {
                // A cart with at least one item gets the continue buying text; an empty cart gets
                // the back home text.
                if (cartCount.data.item_num > 0) {
                    continueButton.setText(R.string.shopping_pay_continue_buy);
                } else {
                    continueButton.setText(R.string.shopping_pay_back_home_main);
                }
            }
        });
    }

    @Override
    public void onPaySuccess(PaySuccessInfo payResult) {
        String payLabel = "实付金额: ";
        // The amount line is built from three appended parts: the label, a colored "¥", and the
        // price in the same color at 20sp.
        payMoneyView.append(payLabel);
        SpannableString ampSpan = new TextSpans.SpannableBuilder("¥", 0, 1).setColor(0xFFD66868).build();
        payMoneyView.append(ampSpan);
        String price = NumberFormatUtils.parseAndFormat(payResult.totalPayPrice);
        SpannableString priceSpan = new TextSpans.SpannableBuilder(price, 0, price.length())
                .setColor(0xFFD66868)
                .setTextSize(DisplayUtils.spToPx(20.0F))
                .build();
        payMoneyView.append(priceSpan);
        // With no address, both the consignee and address views keep their layout content.
        if (payResult.address != null) {
            StringBuilder userInfoBuffer = new StringBuilder();
            userInfoBuffer.append("收货人: ");
            if (!TextUtils.isEmpty(payResult.address.dstName)) {
                userInfoBuffer.append(payResult.address.dstName);
            }
            // The mobile number is preferred and the phone number is the fallback; either is
            // appended right after the name.
            if (!TextUtils.isEmpty(payResult.address.dstMobile)) {
                userInfoBuffer.append(payResult.address.dstMobile);
            } else if (!TextUtils.isEmpty(payResult.address.dstTel)) {
                userInfoBuffer.append(payResult.address.dstTel);
            }
            userInfoView.setText(userInfoBuffer.toString());
            addressView.setText(payResult.address.fullAdress);
        }
        if (payResult.notices != null && payResult.notices.size() > 0) {
            for (PaySuccessNoticeInfo info : payResult.notices) {
                View view = LayoutInflater.from(this).inflate(R.layout.pay_success_notice_layout, null);
                TextView nameView = view.findViewById(R.id.notice_label);
                TextView contentView = view.findViewById(R.id.notice_content);
                nameView.setText(info.title);
                contentView.setText(info.content);
                // Adding at index getChildCount puts each notice at the end, so notices appear in
                // server order below the existing content.
                mainLayout.addView(view, mainLayout.getChildCount());
            }
        }
        loadCartCount();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.view_order_detail:{
                ActivityNavigator.openOrderList(this, 2);
            }
            break;
            case R.id.continue_shopping_textView:{
                // The choice depends on the text set by loadCartCount. Until that result arrives,
                // the button goes to tab 0 unless its layout text equals the continue buying
                // string.
                if (getString(R.string.shopping_pay_continue_buy).equals(continueButton.getText().toString())) {
                    ActivityNavigator.openHomeTab(this, 2);
                } else {
                    ActivityNavigator.openHomeTab(this, 0);
                }
            }
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_success_layout);
        // Must be read before initViews and the success info request that uses it.
        superOrderCode = getIntent().getStringExtra("super_order_code");
        initViews();
        cartManager = PaymentManager.getInstance(this);
        cartManager.getPaySuccessInfo(superOrderCode, this);
    }
}
