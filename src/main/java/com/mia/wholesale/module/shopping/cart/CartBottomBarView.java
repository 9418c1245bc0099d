/*
 * Drives the cart's bottom bar: select-all box, payable total, discount text, selected count, and
 * either a checkout button or a delete button. setCartTotalInfo stores the CartInfo that every
 * click and event handler later reads, so it must run before any of them. Select-all and delete
 * build a CartOperationRequest for the shared CartOperationManager, which reports back through the
 * listener from setListener, while checkout goes to PaymentManager. While attached to a window the
 * view is on EventBus and receives the CountHolder events that CheckoutErrorDialogs posts.
 */
package com.mia.wholesale.module.shopping.cart;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mia.commons.display.DisplayUtils;
import com.mia.wholesale.R;
import com.mia.wholesale.format.CommonUtils;
import com.mia.wholesale.format.NumberFormatUtils;
import com.mia.wholesale.format.UiStateHolders;
import com.mia.wholesale.model.shopping.CartInfo;
import com.mia.wholesale.model.shopping.CartTotalInfo;
import com.mia.wholesale.module.shopping.checkout.JuCheckoutData;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 *{购物车 底部 功能栏显示修改}
 */
public class CartBottomBarView extends RelativeLayout implements View.OnClickListener {
    private ImageView selectAllBox;
    private TextView payPriceView;
    private TextView reduceInfoView;
    private TextView countNoticeView;
    private TextView checkoutView;
    private TextView deleteAllButton;
    private RelativeLayout checkoutBar;
    /**
     * Passed to every operation request; it stays null until setListener is called.
     */
    private CartAdapter.CartOperationCallback listener;
    /**
     * Latest cart snapshot from setCartTotalInfo; the click handlers and forceCheckout read it
     * without a null check.
     */
    private CartInfo cartInfo;
    private Context context;
    private CartOperationManager operationManager;
    private PaymentManager checkoutManager;

    public CartBottomBarView(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    public CartBottomBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    public CartBottomBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        View.inflate(context, R.layout.cart_fragment_bottom_bar, this);
        selectAllBox = (ImageView) findViewById(R.id.selectAll_checkBox);
        payPriceView = (TextView) findViewById(R.id.pay_price_textView);
        reduceInfoView = (TextView) findViewById(R.id.reduce_info_textView);

        countNoticeView = (TextView) findViewById(R.id.count_notice_textView);
        checkoutView = (TextView) findViewById(R.id.checkout_textView);
        deleteAllButton = (TextView) findViewById(R.id.delete_all_btn);
        checkoutBar = (RelativeLayout) findViewById(R.id.cart_checkout_bar);

        checkoutView.setOnClickListener(this);
        deleteAllButton.setOnClickListener(this);
        selectAllBox.setOnClickListener(selectAllListener);
        operationManager = CartOperationManager.getInstance(context);
        // The cast requires this view to be created with an Activity context; any other Context
        // throws ClassCastException here.
        checkoutManager = PaymentManager.getInstance((Activity) context);
    }

    /**
     * 点击全选：未选中时 selected 为1，已选中时为0
     */
    private OnClickListener selectAllListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The box's selected state mirrors isAllChecked from the last setCartTotalInfo, so a
            // click asks for the opposite of what is shown.
            boolean selectAllState = selectAllBox.isSelected();
            selectAll(selectAllState);
        }
    };


    /**
     * 全选
     *
     * @param isSelectAll
     */
    private void selectAll(boolean isSelectAll) {  //如果全部选中就为0，不然就为 1
        int selectState = 1;
        if (isSelectAll)   //如果已经选中，再次全部点击
            selectState = 0;  //变为未选中

        CartOperationRequest request = new CartOperationRequest();
        // rowId "all" makes the request apply to every row instead of one item, alongside the sale
        // mode and address sent with it.
        request.rowId = "all";        // 全部商品
        request.operation = CartOperationManager.CartOperation.select;    //全选操作

        request.selected = selectState;
        request.addressId = cartInfo.address_id;  //地址id
        request.saleMode = cartInfo.saleMode;   //商品交易模式id

        operationManager.handleOperation(request, listener);
    }

    /**
     * 显示checkoutButton
     */
    public void showCheckoutBar() {
        // The two bar modes exclude each other: checkout mode hides the delete button, and
        // showDeleteBar does the reverse.
        checkoutView.setVisibility(VISIBLE);
        checkoutBar.setVisibility(VISIBLE);
        deleteAllButton.setVisibility(GONE);
    }

    /**
     * 显示deleteAllButton
     */
    public void showDeleteBar() {
        checkoutView.setVisibility(GONE);
        checkoutBar.setVisibility(GONE);
        deleteAllButton.setVisibility(VISIBLE);
    }

    /**
     * 收到与当前交易模式相同的事件时强制结算
     */
    @Subscribe
    public void forceCheckout(UiStateHolders.CountHolder holder)
    {
        // CheckoutErrorDialogs posts a CountHolder with its caller's code when the user picks
        // go-checkout; only a bar whose saleMode equals that code reacts, e.g. code 2 triggers
        // checkout only on a bar with sale mode 2. Unlike the checkout button, this path also sets
        // juType to 1.
        if (holder.count == cartInfo.saleMode) {
            JuCheckoutData data = new JuCheckoutData();
            data.juStatus = cartInfo.saleMode;
            data.juTitle = cartInfo.address_id;
            data.juType = 1;
            checkoutManager.checkout(data);
        }
    }


    /**
     * 获取删除按钮视图状态
     *
     * @return
     */
    public int getDeleteBtnVisiable() {
        // Returns the delete button's platform visibility constant; callers compare it with
        // VISIBLE to tell whether the bar is in delete mode.
        return deleteAllButton.getVisibility();
    }


    /**
     * 注册 EventBus
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with unregister in onDetachedFromWindow, so forceCheckout receives events only
        // while the view is attached.
        EventBus.getDefault().register(this);
    }


    /**
     * 点击去结算按钮 和删除按钮
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.checkout_textView:   //去结算
                JuCheckoutData data = new JuCheckoutData();
                data.juStatus = cartInfo.saleMode;
                data.juTitle = cartInfo.address_id;
                checkoutManager.checkout(data);
                break;

            case R.id.delete_all_btn:     //删除按钮  删除选中的所有商品
                CartOperationRequest deleteItemRequest = new CartOperationRequest();
                deleteItemRequest.operation = CartOperationManager.CartOperation.delete;
                deleteItemRequest.saleMode = cartInfo.saleMode;
                deleteItemRequest.addressId = cartInfo.address_id;
                // When the box shows everything checked, the request targets the whole cart with
                // "all" instead of listing ids.
                if (selectAllBox.isSelected())  //如果全部已经选中，直接将购物车清空
                {
                    deleteItemRequest.rowId = "all";
                } else {
                    deleteItemRequest.rowId = cartInfo.getSelectedItemId(); //只删除选中的商品
                    // With nothing selected no request is sent: a toast is shown and the method
                    // returns.
                    if (TextUtils.isEmpty(deleteItemRequest.rowId)) {
                        CommonUtils.showToastRes(R.string.shopping_cart_delete_empty_toast);
                        return;
                    }
                }
                operationManager.handleOperation(deleteItemRequest, listener);
                break;
        }
    }


    /**
     * 解注册 EventBus
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);  //反注册
    }


    /**
     * 加载底部界面对应值
     *
     * @param cartInfo
     */
    public void setCartTotalInfo(CartInfo cartInfo) {
        this.cartInfo = cartInfo;
        CartTotalInfo totalInfo = cartInfo.cart_total;
        // Syncing the select-all box here is what lets a later click on it send the inverse state.
        payPriceView.setText("¥" + NumberFormatUtils.formatNumber(totalInfo.settle_amount));    //价格
        selectAllBox.setSelected(totalInfo.isAllChecked());
        countNoticeView.setText(totalInfo.show_notice);      //数量提示

        // Example: thrift_price 12.5 shows the formatted amount inside the (已减…) text; zero or a
        // negative value hides the line.
        if (totalInfo.thrift_price > 0f) {         //优惠金额
            reduceInfoView.setVisibility(VISIBLE);
            reduceInfoView.setText("(已减" + NumberFormatUtils.formatNumber(totalInfo.thrift_price) + ")");
        } else {
            reduceInfoView.setVisibility(GONE);
        }

        // Example: select_quantity 3 gives the checkout label followed by (3) on an enabled
        // button; 0 shows the bare label and disables it.
        if (totalInfo.select_quantity > 0)          //已选择商品时显示数量，否则显示默认值
        {
            checkoutView.setEnabled(true);
            checkoutView.setText(DisplayUtils.getResources().getString(R.string.shopping_checkout_label) + "(" + totalInfo.select_quantity + ")");
        } else {
            checkoutView.setText(DisplayUtils.getResources().getString(R.string.shopping_checkout_label));   //默认值
            checkoutView.setEnabled(false);    //按钮不可用
        }

    }

    public void setListener(CartAdapter.CartOperationCallback listener) {
        this.listener = listener;
    }
}
