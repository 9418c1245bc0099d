/*
 * Drives the quantity stepper and the promotion button inside a cart product row, working on a
 * view that already contains them. bindItem caps the stepper at the item's stock and shows the
 * current quantity. A quantity change becomes a count request and the stepper's delete action
 * becomes a delete request, both sent through the CartOperationManager singleton with the callback
 * from setCallback. The promotion button opens a ChangePromotionDialog for the bound item and its
 * current promotion.
 */
package com.mia.wholesale.module.shopping.cart;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.mia.wholesale.R;
import com.mia.wholesale.model.shopping.CartItemInfo;
import com.mia.wholesale.model.shopping.CartPromotionInfo;
import com.mia.wholesale.module.shopping.cart.CartAdapter.CartOperationCallback;
import com.mia.wholesale.uiwidget.BuyAmountView;

public class CartItemAmountHolder implements View.OnClickListener, BuyAmountView.BuyAmountActionListener{

    private Context context;
    private View view;

    private View amountArea;
    private BuyAmountView amountView;
    private TextView promotionButton;
    private TextView limitText;

    private CartItemInfo cartItem;
    private CartPromotionInfo promotion;
    private CartOperationCallback callback;
    private CartOperationManager operationManager;

    public CartItemAmountHolder(View view, Context context){
        this.view = view;
        this.context = context;
        initViews();
    }

    private void initViews(){
        amountArea = view.findViewById(R.id.cart_list_item_widgt_amout);
        amountView = (BuyAmountView)view.findViewById(R.id.amount_view);
        promotionButton = (TextView)view.findViewById(R.id.change_promotion_btn);
        limitText = (TextView)view.findViewById(R.id.limit_text);
        operationManager = CartOperationManager.getInstance(context);
        // The stepper modes are set once here, and bindItem later overrides editability for each
        // item.
        amountView.setDeleteMode(true);
        amountView.setEditable(true);
        amountView.setDisplayMode(true);
        promotionButton.setOnClickListener(this);
        amountView.setActionListener(this);
    }

    private void showPromotionDialog(){
        ChangePromotionDialog dialog = new ChangePromotionDialog(context);
        dialog.setPromotionData(promotion, cartItem);
        dialog.setListener(callback);
        dialog.show();

    }

    public void bindItem(CartItemInfo item){
        this.cartItem = item;
        // With no stock the stepper is locked. For example, item_stock 0 sets the maximum to 0 and
        // editable to false, while item_stock 5 allows edits up to 5.
        amountView.setMaxAmount(this.cartItem.item_stock);
        amountView.setEditable(this.cartItem.item_stock > 0);
        amountView.setAmount(this.cartItem.item_quantity);

        // The change-promotion button shows only when promotin_list has at least one entry, so a
        // null or empty list hides it.
        if (item.promotin_list == null || item.promotin_list.isEmpty()) {
            promotionButton.setVisibility(View.GONE);
        } else {
            promotionButton.setVisibility(View.VISIBLE);
        }

        // The promotion is stored so the dialog opens on the one the item currently belongs to.
        promotion = item.belong_promotion;
        limitText.setText(item.stock_prompt);
    }

    public void setCallback(CartOperationCallback callback){
        this.callback = callback;
    }

    @Override
    public void amountWillChange(int amount) {
        CartOperationRequest request = new CartOperationRequest();
        request.rowId = cartItem.row_id;
        request.itemId = cartItem.item_id;
        request.quantity = amount;
        request.operation = CartOperationManager.CartOperation.count;
        request.saleMode = cartItem.saleMode;
        request.addressId = cartItem.address_id;
        operationManager.handleOperation(request, this.callback);
    }

    @Override
    public void onClick(View v) {
        showPromotionDialog();
    }

    @Override
    public void onDeleteClick() {
        CartOperationRequest request = new CartOperationRequest();
        request.operation = CartOperationManager.CartOperation.delete;
        request.rowId = cartItem.row_id;
        request.saleMode = cartItem.saleMode;
        request.addressId = cartItem.address_id;
        operationManager.handleOperation(request, this.callback);
    }
}
