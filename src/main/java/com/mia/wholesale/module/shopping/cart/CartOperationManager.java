/*
 * Sends cart requests through OrderService2 and reports the resulting cart to a callback, with an
 * optional loading indicator from the ProgressController base. handleOperation is the entry point:
 * a delete that asks for auto refresh is first confirmed in a dialog, and every other request goes
 * straight to executeOperation. On success with data the callback gets the new cart, and on error
 * it gets null, which callers treat as a failed load.
 */
package com.mia.wholesale.module.shopping.cart;

import android.content.Context;
import android.content.DialogInterface;

import com.mia.wholesale.R;
import com.mia.wholesale.api.OrderService2;
import com.mia.wholesale.dto.BaseDTO;
import com.mia.wholesale.dto.CartInfoDTO;
import com.mia.wholesale.module.shopping.common.ProgressController;
import com.mia.wholesale.network.ResultCallback;
import com.mia.wholesale.uiwidget.MYAlertDialog;

public class CartOperationManager extends ProgressController {

    public static CartOperationManager instance;

    private Context context;

    public CartOperationManager(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Returns the static instance when one has been assigned, and otherwise builds a new manager
     * bound to the given context.
     */
    public static CartOperationManager getInstance(Context context) {
        if (instance == null) {
            return new CartOperationManager(context);
        }
        return instance;
    }

    /**
     * The request runs only from the positive button; the negative button just closes the dialog.
     */
    private void showDeleteConfirm(final CartOperationRequest request, final CartAdapter.CartOperationCallback callback) {
        MYAlertDialog dialog = new MYAlertDialog(context, R.string.app_name);
        dialog.setMessage(R.string.shopping_cart_delete_product_confirm);
        dialog.setPositiveButton(context.getString(R.string.shopping_cart_delete_confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                executeOperation(request, callback);
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton(context.getString(R.string.shopping_cart_delete_cancel), null);
        dialog.show();
    }

    private void executeOperation(final CartOperationRequest request, final CartAdapter.CartOperationCallback callback) {
        // Warehouse pages turn this off and show progress with their own loading view.
        if (request.showLoading) {
            showLoading();
        }
        OrderService2.handleCartAction(request, new ResultCallback<CartInfoDTO>() {
            @Override
            public void onSuccess(CartInfoDTO dto) {
                // A success response with no data makes no callback at all.
                if (null != dto && null != dto.data) {
                    callback.onCartUpdated(dto.data);
                }
                super.onSuccess(dto);
            }

            @Override
            public void onError(Exception e) {
                // Null tells the caller that the request failed.
                callback.onCartUpdated(null);
                super.onError(e);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // hideLoading runs here even when showLoading was skipped.
                hideLoading();
            }

            @Override
            public void showServerMessage(BaseDTO dto) {
                super.showServerMessage(dto);
            }
        });
    }

    public void handleOperation(final CartOperationRequest request, final CartAdapter.CartOperationCallback callback) {
        switch (request.operation) {
            // Only delete has its own path, and only when autoRefresh asks for confirmation; a
            // delete without it runs at once.
            case delete:
                if (request.autoRefresh) {
                    showDeleteConfirm(request, callback);
                } else {
                    executeOperation(request, callback);
                }
                break;
            default:
                executeOperation(request, callback);
                break;
        }
    }

    public enum CartOperation {
        /**
         * info is the read that warehouse pages use to load their cart; every value goes through
         * the same executeOperation.
         */
        info, select, delete, promotion, gift, count, add
    }

}
