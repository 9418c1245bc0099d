/*
 * Runs the checkout screen. It reads order settings from the launching intent and requests a
 * checkout quote through PaymentManager. It shows the result in a CheckoutAdapter list with a
 * payable price, and creates the order when the button is pressed. Two shared objects carry the
 * state: checkoutParams feeds each quote request and orderParams feeds createOrder. Address,
 * coupon, id-auth, freight and balance changes arrive as adapter callbacks or activity results;
 * they update these objects and usually request a new quote. EventBus events either send error
 * products back to the caller or force or close the order.
 */
package com.mia.wholesale.module.shopping.checkout;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mia.commons.widget.CommonHeader;
import com.mia.commons.widget.PageLoadingView;
import com.mia.wholesale.R;
import com.mia.wholesale.format.CommonUtils;
import com.mia.wholesale.format.NumberFormatUtils;
import com.mia.wholesale.format.UiStateHolders;
import com.mia.wholesale.model.AddressInfo;
import com.mia.wholesale.model.CouponInfo;
import com.mia.wholesale.model.JuSelectedProductInfo;
import com.mia.wholesale.model.checkout.CheckoutAddressInfo;
import com.mia.wholesale.model.checkout.CheckoutCartTotalInfo;
import com.mia.wholesale.model.checkout.CheckoutInfo;
import com.mia.wholesale.model.checkout.CheckoutUserIdAuthInfo;
import com.mia.wholesale.model.checkout.CreateOrderParams;
import com.mia.wholesale.model.checkout.FreightInfo;
import com.mia.wholesale.module.base.BaseActivity;
import com.mia.wholesale.module.shopping.cart.PaymentManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;

public class CheckoutActivity extends BaseActivity implements View.OnClickListener, PageLoadingView.OnErrorRefreshClickListener, CheckoutAdapter.CheckoutListener {

    private PageLoadingView loadingView;
    private ListView listView;
    private TextView priceView;
    private TextView createOrderButton;

    private CheckoutAdapter adapter;

    private PaymentManager checkoutManager;
    /**
     * Reused for every quote request. Its fields hold values as readExtras lays them out; for
     * example, productCount carries the freight type.
     */
    private JuCheckoutData checkoutParams;
    /**
     * Filled step by step by readExtras, the freight and balance callbacks, and submitOrder.
     */
    private CreateOrderParams orderParams;

    /**
     * The last amount reported by the balance row. A negative value is deducted from the price. It
     * is set to 0 when a quote has isBalanceReset.
     */
    private double balance;
    private double payPrice;
    /**
     * Comes from the last quote. closeCheckout sets it to 1 for one forced submit only.
     */
    private int forceOrder;

    private String juId;
    private int saleMode;
    /**
     * The selected address. Both null and empty block submitOrder.
     */
    private String addressId;
    private String couponCode;
    private String idAuthId;

    private int checkoutType;
    private String itemId;
    private String itemSpecId;
    private String expireDate;
    private int itemQty;
    private int freightType;

    private ArrayList<JuSelectedProductInfo> juSelectedList;

    private CheckoutCartTotalInfo cartTotal;//购物车结果数据

    @SuppressWarnings("UnusedDeclaration")
    @Subscribe
    public void returnBill(UiStateHolders.ErrorProductsHolder errorHolder) {
        // Puts the error products into the launching intent and returns it with RESULT_OK before
        // closing.
        Intent intent = getIntent();
        intent.putExtra("errorProductList", errorHolder.products);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void initHeader() {
        super.initHeader();
        header.getTitleTextView().setText(getString(R.string.shopping_checkout_label));
    }

    /**
     * Returns the first entry with isSelected equal to 1, or null if there is none. The list must
     * not be null; the caller checks this.
     */
    private FreightInfo findSelectedFreight(ArrayList<FreightInfo> list) {
        for (FreightInfo info : list) {
            if (info.isSelected == 1) {
                return info;
            }
        }

        return null;
    }

    private void readExtras() {
        juId = getIntent().getStringExtra("juId");
        saleMode = getIntent().getIntExtra("saleMode", 1);
        addressId = getIntent().getStringExtra("addressId");
        checkoutType = getIntent().getIntExtra("checkout_type", 0);
        itemId = getIntent().getStringExtra("item_id");
        itemSpecId = getIntent().getStringExtra("itemSpecId");
        expireDate = getIntent().getStringExtra("expireDate");
        // The default here is the field's current value, which is 0 on the first call.
        itemQty = getIntent().getIntExtra("itemQty", itemQty);
        freightType = getIntent().getIntExtra("freightType", freightType);

        checkoutParams.juStatus = saleMode;
        checkoutParams.juType = getIntent().getIntExtra("force", 0);
        checkoutParams.limit = checkoutType;
        // Extras are copied into JuCheckoutData fields as this class assigns them: item_id into
        // startTime, itemSpecId into endTime, expireDate into rule, itemQty into quantity and
        // freightType into productCount.
        checkoutParams.startTime = itemId;
        checkoutParams.endTime = itemSpecId;
        checkoutParams.rule = expireDate;
        checkoutParams.quantity = itemQty;
        checkoutParams.productCount = freightType;

        //创建订单参数
        orderParams.saleMode = saleMode;

        checkoutParams.juUrl = juId;
        orderParams.discountId = juId;

        // This is an unchecked cast, and the value is null if the extra is missing. The same list
        // object is shared by the quote request, the order and every loaded result.
        juSelectedList = (ArrayList<JuSelectedProductInfo>) getIntent().getSerializableExtra("list");
        checkoutParams.selectedProducts = juSelectedList;

        orderParams.discountItem = juSelectedList;
    }

    private void requestCheckout(boolean useDefaultPrompt) {
        // Address, coupon and auth are copied on every request, so changes made since the last
        // quote take effect.
        checkoutParams.juTitle = addressId;
        checkoutParams.juImageUrl = couponCode;
        checkoutParams.juDescription = idAuthId;

        // This is false on the first load and on error refresh, and true after any user change.
        checkoutParams.isOpen = useDefaultPrompt;
        checkoutManager.checkoutWithBalance(checkoutParams, this);
    }

    private void initViews() {
        loadingView = (PageLoadingView) findViewById(R.id.page_view);
        View contentLayout = findViewById(R.id.content);

        listView = (ListView) findViewById(R.id.list);

        priceView = (TextView) findViewById(R.id.price_value);
        createOrderButton = (TextView) findViewById(R.id.creat_order_btn);
        createOrderButton.setOnClickListener(this);

        loadingView.setContentView(listView);
        loadingView.setOnErrorRefreshClickListener(this);
        // Loading stays visible until onCheckoutLoaded calls showContent.
        loadingView.showLoading();

        adapter = new CheckoutAdapter(this);

        listView.setAdapter(adapter);
        // The listener is set before any data arrives, so a FreightSelectView created later
        // receives it.
        adapter.setListener(this);
    }

    private void submitOrder() {
        // Both null and empty addresses are blocked. This happens when a quote had no default
        // address or the address page returned none.
        if (TextUtils.isEmpty(addressId)) {
            CommonUtils.showToastRes(R.string.shopping_checkout_input_address_firstly);
        } else {
            orderParams.addressId = addressId;
            orderParams.idAuthId = idAuthId;
            orderParams.couponCode = couponCode;
            orderParams.forceOrder = forceOrder;
            orderParams.checkout_type = checkoutType;
            orderParams.item_id = itemId;
            orderParams.itemSpecId = itemSpecId;
            orderParams.expireDate = expireDate;
            orderParams.itemQty = itemQty;
            orderParams.freightType = freightType;

            // useBalance, discountId, discountItem and saleMode were set earlier by
            // onBalanceChanged and readExtras.
            checkoutManager.createOrder(orderParams);
        }
    }

    @Override
    public void onClick(View v) {
        submitOrder();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.checkout_activity_layout);

        checkoutManager = PaymentManager.getInstance(this);
        checkoutParams = new JuCheckoutData();
        orderParams = new CreateOrderParams();

        // readExtras needs the params created above. initViews must run before requestCheckout,
        // because the loaded result is written into the price view and the adapter.
        readExtras();
        initHeader();
        initViews();
        requestCheckout(false);

        // Registration is undone in onDestroy so events stop reaching a destroyed activity.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onErrorRefreshClick() {
        // If content is already shown, the list stays visible while the refresh runs.
        if (!loadingView.isContentShow()) {
            loadingView.showLoading();
        }
        requestCheckout(false);
    }

    @Override
    public void onCheckoutLoaded(CheckoutInfo result) {
        loadingView.showContent();
        // Request-side values are written back into the result before the adapter builds its rows
        // from it.
        result.saleMode = saleMode;
        result.discountId = juId;
        result.infos = juSelectedList;
        result.checkout_type = checkoutType;
        result.item_id = itemId;
        result.itemSpecId = itemSpecId;
        result.expireDate = expireDate;
        result.itemQty = itemQty;
        result.freightType = freightType;

        forceOrder = result.forceOrder;

        // Clearing balance stops the price below from being reduced.
        if (result.isBalanceReset) {
            balance = 0;
        }

        if (result.defaultAdress != null) {
            // The server default replaces any address the user picked. With no default, addressId
            // becomes null and submitting asks for an address.
            addressId = ((CheckoutAddressInfo) result.defaultAdress).id;
        } else {
            addressId = null;
        }
        // With no default auth, the previously chosen auth id is kept.
        if (result.defaultAuth != null) {
            idAuthId = ((CheckoutUserIdAuthInfo) result.defaultAuth).id;
        }

        cartTotal = result.cartTotal;


        // Empty text gives 0. Non-numeric text throws NumberFormatException from parseDouble.
        payPrice = TextUtils.isEmpty(result.payPrice) ? 0 : Double.parseDouble(result.payPrice);
        // For example, payPrice 100 and balance -30 show a price of 70, formatted by
        // NumberFormatUtils.
        if (balance < 0) {
            priceView.setText("¥" + NumberFormatUtils.formatNumber(payPrice + balance));
        } else {
            priceView.setText("¥" + NumberFormatUtils.formatNumber(payPrice));
        }

        // The order counts as a ju order whenever juId is non-empty.
        adapter.setData(result, !TextUtils.isEmpty(juId));
        // The order button is disabled when allUnSupportDist equals 1.
        createOrderButton.setEnabled(result.allUnSupportDist == 1 ? false : true);

        //聚划算订单使用结果中选中的运费类型
        if (!TextUtils.isEmpty(juId)) {
            // For ju orders the server-selected freight type is copied into the next request, the
            // order and the result. With no freight selected, all three are set to 0.
            FreightInfo freightInfo = result.freightInfo == null ? null : findSelectedFreight(result.freightInfo);
            if (freightInfo != null) {
                checkoutParams.productCount = freightInfo.ftType;
                orderParams.freightType = freightInfo.ftType;
                result.freightType = freightInfo.ftType;
            } else {
                result.freightType = 0;
                checkoutParams.productCount = 0;
                orderParams.freightType = 0;
            }
        }
    }

    @Override
    public void onCouponChanged(boolean changed) {
        if (changed) {
            // A changed coupon clears the code. A new quote is requested either way.
            couponCode = "";
        }
        requestCheckout(true);
    }

    @Override
    public void onBalanceChanged(double changedPrice) {
        balance = changedPrice;
        // For example, payPrice 80 and changedPrice -50 show 30 and set useBalance to 1. Zero or a
        // positive value shows the full price with useBalance 0.
        if (changedPrice < 0) {
            priceView.setText("¥" + NumberFormatUtils.formatNumber(payPrice + changedPrice));
            orderParams.useBalance = 1;
        } else {
            priceView.setText("¥" + NumberFormatUtils.formatNumber(payPrice));
            orderParams.useBalance = 0;
        }
    }

    @SuppressWarnings("UnusedDeclaration")
    @Subscribe
    public void closeCheckout(UiStateHolders.FlagHolder force) {
        // forceOrder is 1 only for this submit and is reset to 0 right after.
        if (force.flag) {
            forceOrder = 1;
            submitOrder();
            forceOrder = 0;
        } else {
            finish();
        }
    }

    @Override
    public void onFreightTypeChanged(int type) {
        freightType = type;
        // The freight type is written to the field, the next quote and the order, then a new quote
        // is requested.
        checkoutParams.productCount = type;
        orderParams.freightType = type;
        requestCheckout(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results, or results without data, change nothing.
        if (data == null || resultCode != Activity.RESULT_OK) {
            return;
        } else if (requestCode == 10000) {
            AddressInfo address = (AddressInfo) data.getSerializableExtra("address");
            if (!TextUtils.isEmpty(juId)) {
                // For ju orders, freight is reset to 0 so the next quote chooses it again.
                checkoutParams.productCount = 0;
                orderParams.freightType = 0;
            }
            if (address == null) {
                // An empty id still blocks submitOrder until an address is chosen.
                addressId = "";
                couponCode = "";
                requestCheckout(true);
            } else {
                addressId = address.id;
                couponCode = "";
                requestCheckout(true);
            }
        } else if (requestCode == 10001) {
            // Id-auth result. An empty output clears the auth id.
            String authId = data.getStringExtra("output");

            if (TextUtils.isEmpty(authId)) {
                idAuthId = "";
                requestCheckout(true);
            } else {
                idAuthId = authId;
                requestCheckout(true);
            }
        } else if (requestCode == 10002) {
            // Coupon result. No coupon clears the code, and picking the current code again sends
            // no request.
            CouponInfo selectCoupon = (CouponInfo) data.getSerializableExtra("coupon");
            if (selectCoupon == null) {
                couponCode = "";
                requestCheckout(true);
            } else {
                if (!selectCoupon.couponCode.equals(couponCode)) {
                    couponCode = selectCoupon.couponCode;
                    requestCheckout(true);
                }
            }
        }
    }

}
