/*
 * Builds the row that clears invalid items from the cart. A tap on its button opens a confirmation
 * dialog, and confirming sends one delete request through the CartOperationManager singleton,
 * using ids taken from the current CartInfo. Callers should call setCartInfo and setCallback
 * before the user can tap, because both fields are read only when the dialog is confirmed.
 */
package com.mia.wholesale.module.shopping.cart;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import com.mia.wholesale.R;
import com.mia.wholesale.model.shopping.CartInfo;
import com.mia.wholesale.module.shopping.cart.CartAdapter.CartOperationCallback;
import com.mia.wholesale.uiwidget.MYAlertDialog;

public class CartInvalidClearView {

    private Context context;
    private View view;
    private View clearButton;

    private CartOperationManager operationManager;
    private CartOperationCallback callback;
    private CartInfo cartInfo;

    public CartInvalidClearView(Context context){
        this.context = context;
        initView();
        bindListeners();
    }

    private void initView(){
        // The row is inflated with no parent, so the caller must add the view returned by getView
        // to a container.
        view = LayoutInflater.from(this.context).inflate(R.layout.cart_invalid_clear_item, null);
        clearButton = view.findViewById(R.id.textView);
        operationManager = CartOperationManager.getInstance(context);
    }

    private void bindListeners(){
        clearButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                showClearConfirmDialog();
            }
        });
    }

    private void showClearConfirmDialog(){
        MYAlertDialog dialog = new MYAlertDialog(context, R.string.shopping_cart_clear_all_confirm);
        dialog.setNegativeButton(R.string.shopping_cart_delete_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        dialog.setPositiveButton(R.string.shopping_cart_delete_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                CartOperationRequest request = new CartOperationRequest();
                request.operation = CartOperationManager.CartOperation.delete;
                // The single-item delete requests keep the default autoRefresh of true, but this
                // request sets it to false.
                request.autoRefresh = false;
                // Without cart info, saleMode, addressId and rowId keep their default values of 0,
                // null and null.
                if(cartInfo != null) {
                    request.saleMode = cartInfo.saleMode;
                    request.addressId = cartInfo.address_id;
                    request.rowId = cartInfo.getInvalidItemId();
                }
                // The callback is passed on as it stands, so it is null if setCallback was never
                // called.
                operationManager.handleOperation(request, callback);
            }
        });
        dialog.show();
    }

    public View getView(){
        return this.view;
    }

    public void setCartInfo(CartInfo cartInfo){
        this.cartInfo = cartInfo;
    }

    public void setCallback(CartOperationCallback callback) {
        this.callback = callback;
    }
}
