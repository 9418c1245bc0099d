/*
 * Shows the bottom of an order in the order list: the item count and amount due, then one button
 * per entry in showButtonInfos. Clicks read the bound info, so bindInfo must run first, and each
 * rebind rebuilds the buttons. Pay, logistics and detail clicks open screens. Cancel and
 * confirm-receive ask for confirmation first. The network actions show the activity's progress
 * while they run. On success they notify the ButtonActionListener, except one-more, which opens
 * the cart.
 */
package com.mia.wholesale.module.order.list;

import android.content.Context;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mia.commons.display.DisplayUtils;
import com.mia.commons.display.StringResources;
import com.mia.wholesale.R;
import com.mia.wholesale.api.OrderApi;
import com.mia.wholesale.dto.BaseDTO;
import com.mia.wholesale.format.ActivityNavigator;
import com.mia.wholesale.format.NumberFormatUtils;
import com.mia.wholesale.model.OrderButtonInfo;
import com.mia.wholesale.model.OrderListItemBottomInfo;
import com.mia.wholesale.network.ResultCallback;
import com.mia.wholesale.uiwidget.MYAlertDialog;

/**
 * 订单列表中订单的底部：商品数、应付金额和操作按钮
 */
public class OrderBottomView extends LinearLayout implements MiaOrderTextView.ButtonClickListener, MiaOrderPayTextView.PayButtonClickListener {

    private TextView totalText;
    private LinearLayout buttonContainer;
    private OrderListItemBottomInfo info;
    private ButtonActionListener listener;

    public OrderBottomView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        inflate(context, R.layout.order_list_bottom_item, this);
        totalText = (TextView) findViewById(R.id.total_price);
        buttonContainer = (LinearLayout) findViewById(R.id.bottom_button_container);
    }

    public void bindInfo(OrderListItemBottomInfo info) {
        this.info = info;
        totalText.setText(StringResources.getString(R.string.order_list_bottom_total, info.orderItemCount,
                NumberFormatUtils.formatNumber(info.payPrice)));
        // Buttons from an earlier bind are removed first so a reused view does not keep another
        // order's buttons.
        buttonContainer.removeAllViews();
        if (info.showButtonInfos == null) {
            return;
        }
        for (OrderButtonInfo buttonInfo : info.showButtonInfos) {
            // Null entries are skipped, so the remaining buttons in a partial list are still
            // shown.
            if (buttonInfo == null) {
                continue;
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = DisplayUtils.dpToPx(10f);
            // Pay buttons use their own view type, which receives shutDownPayTime and endTime for
            // its remaining time. Every other type uses the plain MiaOrderTextView.
            if (buttonInfo.isPay()) {
                MiaOrderPayTextView payButton = new MiaOrderPayTextView(getContext());
                payButton.setButtonInfo(buttonInfo);
                payButton.setOnOrderButtonClickListener(this);
                payButton.updateRemainTime(info.shutDownPayTime, info.endTime);
                buttonContainer.addView(payButton, params);
            } else {
                MiaOrderTextView button = new MiaOrderTextView(getContext());
                button.bindInfo(buttonInfo);
                button.setOnOrderButtonClickListener(this);
                buttonContainer.addView(button, params);
            }
        }
    }

    public void setOnBottomButtonClickListener(ButtonActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPayButtonClick(OrderButtonInfo buttonInfo) {
        // Pay clicks take the same route as other buttons, so the PAY case in onButtonClick
        // handles them.
        onButtonClick(buttonInfo);
    }

    @Override
    public void onButtonClick(OrderButtonInfo buttonInfo) {
        // Button types not listed in this switch do nothing when clicked.
        switch (buttonInfo.type) {
            case OrderButtonInfo.CANCEL:
                confirm(R.string.order_list_cancel_confirm, buttonInfo.type);
                break;
            case OrderButtonInfo.PAY:
                // Payment opens with the parent code superiorCode, not the sub-order code.
                ActivityNavigator.openPay(getContext(), info.superiorCode);
                break;
            case OrderButtonInfo.ONE_MORE:
                // 已支付按子单号再来一单，否则按父单号
                if (info.isPaid == 1) {
                    // request receives exactly one of the two codes, with the other left null, and
                    // passes both on to OrderApi.reorder.
                    request(buttonInfo.type, info.orderCode, null);
                } else {
                    request(buttonInfo.type, null, info.superiorCode);
                }
                break;
            case OrderButtonInfo.CONFIRM_RECEIVE:
                confirm(R.string.order_list_receive_confirm, buttonInfo.type);
                break;
            case OrderButtonInfo.LOGISTICS:
                ActivityNavigator.openLogistics(getContext(), info.orderCode, null);
                break;
            case OrderButtonInfo.CUSTOM:
                ActivityNavigator.openOrderDetail(getContext(), info.orderCode);
                break;
        }
    }

    /**
     * Used for both cancel and confirm-receive. The negative button has no listener, so only the
     * positive button starts a request.
     */
    private void confirm(int messageRes, final int buttonCode) {
        MYAlertDialog dialog = new MYAlertDialog(getContext(), messageRes);
        dialog.setNegativeButton(R.string.shopping_cart_delete_cancel, null);
        // The listener reads the info field when it is pressed, not when the dialog is built, so
        // it uses whatever info is bound at that moment.
        dialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // the parent order's bottom (unpaid orders) carries only the parent code
                request(buttonCode, info.orderCode != null ? info.orderCode : info.superiorCode, null);
            }
        });
        dialog.show();
    }

    private void request(final int buttonCode, String orderCode, String superiorCode) {
        // Keeps the info bound at request time, so a rebind before the reply arrives does not
        // change the orderStatus given to the listener.
        final OrderListItemBottomInfo current = info;
        // Progress shows only when the view's context is an OrderListActivity; anywhere else the
        // request runs with no indicator.
        if (getContext() instanceof OrderListActivity) {
            ((OrderListActivity) getContext()).showProgress();
        }
        ResultCallback<BaseDTO> callback = new ResultCallback<BaseDTO>() {
            @Override
            public void onSuccess(BaseDTO dto) {
                super.onSuccess(dto);
                // A successful one-more opens the cart and does not notify the listener. The other
                // actions report the captured order status and the button code.
                if (buttonCode == OrderButtonInfo.ONE_MORE) {
                    ActivityNavigator.openCart(getContext());
                } else if (listener != null) {
                    listener.onButtonAction(current.orderStatus, buttonCode);
                }
            }

            @Override
            public void onFinish() {
                // Hides the progress shown before the request, under the same OrderListActivity
                // check.
                super.onFinish();
                if (getContext() instanceof OrderListActivity) {
                    ((OrderListActivity) getContext()).dismissProgress();
                }
            }
        };
        // The callers shown pass only CANCEL, CONFIRM_RECEIVE or ONE_MORE, so the final branch is
        // the reorder for ONE_MORE. Cancel sends the code with 0 as its second argument.
        if (buttonCode == OrderButtonInfo.CANCEL) {
            OrderApi.cancelB2BOrder(orderCode, 0, callback);
        } else if (buttonCode == OrderButtonInfo.CONFIRM_RECEIVE) {
            OrderApi.receiveGoods(orderCode, callback);
        } else {
            OrderApi.reorder(orderCode, superiorCode, callback);
        }
    }

    /**
     * Called after a successful cancel or confirm-receive, with the order's status at request time
     * and the button type.
     */
    public interface ButtonActionListener {
        void onButtonAction(int orderStatus, int buttonCode);
    }
}
