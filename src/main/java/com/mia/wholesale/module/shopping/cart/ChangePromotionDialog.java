/*
 * Shows a full-width dialog pinned to the bottom of the screen that lists the promotions a cart
 * row can use and, on confirm, asks the server to switch that row to the chosen one. Callers build
 * it, then call setPromotionData and setListener before showing it, because onClick reads the
 * adapter and the success path calls the listener with no null checks. PromotionListAdapter tracks
 * the pick. applyPromotion sends a CartOperationRequest through OrderService2.handleCartAction
 * behind a progress dialog that the user cannot cancel, passes the returned cart to the listener
 * and closes.
 */
package com.mia.wholesale.module.shopping.cart;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mia.commons.display.DisplayUtils;
import com.mia.wholesale.R;
import com.mia.wholesale.api.OrderService2;
import com.mia.wholesale.dto.BaseDTO;
import com.mia.wholesale.dto.CartInfoDTO;
import com.mia.wholesale.model.shopping.CartItemInfo;
import com.mia.wholesale.model.shopping.CartPromotionInfo;
import com.mia.wholesale.module.shopping.cart.CartAdapter.CartOperationCallback;
import com.mia.wholesale.network.ResultCallback;
import com.mia.wholesale.uiwidget.MYProgressDialog;

public class ChangePromotionDialog extends Dialog implements View.OnClickListener {

    private Context context;
    /**
     * The row's current promotion, used only as the adapter's starting selection.
     */
    private CartPromotionInfo promotion;
    /**
     * Supplies both the promotion list shown and the row_id sent with the change.
     */
    private CartItemInfo cartItem;
    private ListView listView;
    private PromotionListAdapter promotionAdapter;
    private TextView confirmButton;
    private CartOperationManager cartOperationManager;
    private CartOperationCallback listener;
    /**
     * Only one progress dialog is kept at a time, and showProgress replaces any that is still
     * showing.
     */
    private MYProgressDialog progressDialog;
    private ImageView closeButton;

    public ChangePromotionDialog(Context context) {
        super(context, R.style.ShareDialog);
        this.context = context;
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        super.setContentView(R.layout.cart_change_coupon_dialog_layout);
        this.setCanceledOnTouchOutside(true);
        // The width is taken from the screen width in pixels, so the sheet spans the whole screen.
        getWindow().getAttributes().width = DisplayUtils.getScreenWidth(context);
        listView = (ListView)findViewById(R.id.listview);
        closeButton=(ImageView)findViewById(R.id.close_btn);
        confirmButton = (TextView)findViewById(R.id.change_promotion_confirm_btn);
        closeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        cartOperationManager = CartOperationManager.getInstance(context);
    }

    public void showProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // It is not cancelable, so the user cannot dismiss it while the request runs, and the
        // request's onFinish removes it.
        progressDialog = new MYProgressDialog(context);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void setPromotionData(CartPromotionInfo promotion, CartItemInfo cartItem) {
        this.promotion = promotion;
        this.cartItem = cartItem;
        promotionAdapter = new PromotionListAdapter(context);
        // The adapter keeps this list by reference, so the is_select flags it writes land on
        // cartItem's own promotion objects.
        promotionAdapter.setPromotions(cartItem.promotin_list);
        promotionAdapter.setSelectedPromotion(this.promotion);
        listView.setAdapter(promotionAdapter);
    }

    public void setListener(CartOperationCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.close_btn:
                dismiss();
                break;
            case R.id.change_promotion_confirm_btn:
                // Confirming with nothing selected does nothing, and the dialog stays open.
                if (promotionAdapter.getSelectedPromotion() != null) {
                    applyPromotion(promotionAdapter.getSelectedPromotion());
                }
                break;
            default:
                break;
        }
    }

    private void applyPromotion(CartPromotionInfo promotion) {
        CartOperationRequest request = new CartOperationRequest();
        request.operation = CartOperationManager.CartOperation.promotion;
        request.rowId = cartItem.row_id;
        // The chosen promotion's id travels in skuCode, next to the row id in rowId.
        request.skuCode = promotion.promotion_id;
        showProgress();
        OrderService2.handleCartAction(request, new ResultCallback<CartInfoDTO>() {
            @Override
            public void onSuccess(CartInfoDTO response) {
                // The listener hears only when the server returns cart data, yet the dialog closes
                // on every success callback.
                if (response != null && response.data != null) {
                    listener.onCartUpdated(response.data);
                }
                super.onSuccess(response);
                dismiss();
            }

            @Override
            public void onError(Exception exception) {
                super.onError(exception);
            }

            @Override
            public void onFinish() {
                // Progress is hidden here rather than in onSuccess or onError, so every path that
                // reaches onFinish clears it.
                hideProgress();
                super.onFinish();
            }

            @Override
            public void showServerMessage(BaseDTO baseDTO) {
                super.showServerMessage(baseDTO);
            }
        });
    }

}
