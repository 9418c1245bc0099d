/*
 * Shows a full-width dialog pinned to the bottom of the screen where the user picks one gift for a
 * cart promotion and, on confirm, sends the choice to the server. Callers call setPromotionData
 * and setListener before showing it, because onClick uses giftAdapter and the success path calls
 * listener unchecked. GiftListAdapter holds the pick. applyGift posts a gift CartOperationRequest
 * through OrderService2.handleCartAction behind a progress dialog the user cannot cancel. When the
 * reply has cart data, the dialog closes and passes the cart to the listener.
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
import com.mia.wholesale.format.CommonUtils;
import com.mia.wholesale.model.shopping.CartGiftInfo;
import com.mia.wholesale.model.shopping.CartPromotionInfo;
import com.mia.wholesale.module.shopping.cart.CartAdapter.CartOperationCallback;
import com.mia.wholesale.network.ResultCallback;
import com.mia.wholesale.uiwidget.MYProgressDialog;

public class SelectGiftDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private CartPromotionInfo promotion;
    /**
     * The promotion's current gift, handed to the adapter as the starting selection.
     */
    private CartGiftInfo giftInfo;
    private ListView listView;
    private GiftListAdapter giftAdapter;
    private TextView confirmButton;
    private CartOperationManager cartOperationManager;
    private CartOperationCallback listener;
    private MYProgressDialog progressDialog;
    private ImageView closeButton;

    public SelectGiftDialog(Context context) {
        super(context, R.style.ShareDialog);
        this.context = context;
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        super.setContentView(R.layout.cart_select_gift_layout);
        this.setCanceledOnTouchOutside(true);
        getWindow().getAttributes().width = DisplayUtils.getScreenWidth(context);
        listView = (ListView)findViewById(R.id.listview);
        closeButton=(ImageView)findViewById(R.id.close_btn);
        confirmButton = (TextView)findViewById(R.id.select_gift_confirm_btn);
        closeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        cartOperationManager = CartOperationManager.getInstance(context);
    }

    /**
     * Dismisses a progress dialog that is still visible before making a new one, so repeated calls
     * never stack two.
     */
    public void showProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = new MYProgressDialog(context);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void setPromotionData(CartPromotionInfo promotion) {
        this.promotion = promotion;
        // If gift_info is null, the adapter starts with no selection and confirm asks the user to
        // choose.
        giftInfo = this.promotion.gift_info;
        giftAdapter = new GiftListAdapter(context);
        giftAdapter.setSelectedGift(giftInfo);
        // promotion.gift_list must be non-null, because addGifts calls addAll on it.
        giftAdapter.addGifts(this.promotion.gift_list);
        listView.setAdapter(giftAdapter);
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

            case R.id.select_gift_confirm_btn:
                // With no pick, a toast from the string resource asks for one and the dialog stays
                // open.
                if (giftAdapter.getSelectedGift() != null) {
                    applyGift(giftAdapter.getSelectedGift());
                } else {
                    CommonUtils.showToastRes(R.string.shopping_cart_choose_gift);
                }
                break;
            default:
                break;
        }
    }

    private void applyGift(CartGiftInfo gift) {
        CartOperationRequest request = new CartOperationRequest();
        // The gift's item_sale_info_id goes in promotionId and the promotion's id in skuCode. No
        // rowId is set, unlike the promotion change.
        request.promotionId = gift.item_sale_info_id;
        request.skuCode = promotion.promotion_id;
        request.operation = CartOperationManager.CartOperation.gift;
        showProgress();
        OrderService2.handleCartAction(request, new ResultCallback<CartInfoDTO>() {
            @Override
            public void onSuccess(CartInfoDTO response) {
                // A success with no cart data leaves the dialog open and the listener uncalled.
                // With data, the dialog closes before the listener updates the cart.
                if (response != null && response.data != null) {
                    dismiss();
                    listener.onCartUpdated(response.data);
                }
                super.onSuccess(response);
            }

            @Override
            public void onError(Exception exception) {
                super.onError(exception);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Progress is hidden in onFinish, so every path that reaches it clears the dialog.
                hideProgress();
            }

            @Override
            public void showServerMessage(BaseDTO baseDTO) {
                super.showServerMessage(baseDTO);
            }
        });
    }
}
