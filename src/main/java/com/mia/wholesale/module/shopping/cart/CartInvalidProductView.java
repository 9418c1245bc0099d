/*
 * Renders one unavailable product row. The shared CartProductInfoHolder fills the photo, the name
 * and the invalid styling, while this class adds divider lines, a sold-out note and a delete icon.
 * Tapping the icon sends a delete request for the bound row through the CartOperationManager
 * singleton, using the callback from setCallback. bindItem must run before any tap, because the
 * click handler reads the stored item.
 */
package com.mia.wholesale.module.shopping.cart;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mia.wholesale.R;
import com.mia.wholesale.model.shopping.CartItemInfo;
import com.mia.wholesale.module.shopping.cart.CartAdapter.CartOperationCallback;

public class CartInvalidProductView implements View.OnClickListener{

    private Context context;
    private View view;
    private CartProductInfoHolder productHolder;

    private View handleItem;
    private ImageView deleteImage;
    private TextView statusText;
    private View bottomLine;
    private View rowBottomLine;
    private View rowTopLine;

    private CartOperationCallback callback;
    private CartOperationManager operationManager;
    private CartItemInfo cartItem;

    public CartInvalidProductView(Context context){
        this.context = context;
        // The row is inflated with no parent, so the caller attaches the view returned by getView.
        view = LayoutInflater.from(this.context).inflate(R.layout.cart_invalid_product_item, null);
        productHolder = new CartProductInfoHolder(view, context);

        deleteImage = (ImageView)view.findViewById(R.id.invalid_delete_img);
        handleItem = view.findViewById(R.id.invalid_handle_item);
        statusText = (TextView) view.findViewById(R.id.invalid_status);
        deleteImage.setOnClickListener(this);

        bottomLine = view.findViewById(R.id.bottomLine);
        rowBottomLine = view.findViewById(R.id.row_bottom_line);
        rowTopLine = view.findViewById(R.id.row_top_line);

        operationManager = CartOperationManager.getInstance(context);
    }

    public View getView(){
        return this.view;
    }

    /**
     * Every line and the status text are set again on each call, so a reused view keeps nothing
     * from the item it showed before.
     */
    public void bindItem(CartItemInfo item){
        this.cartItem = item;
        productHolder.bindItem(item);
        handleItem.setVisibility(View.VISIBLE);
        bottomLine.setVisibility(View.VISIBLE);
        // The item flagged isLastInvalid hides its bottom divider, and every other item shows it.
        if (item.isLastInvalid) {
            bottomLine.setVisibility(View.GONE);
        } else {
            bottomLine.setVisibility(View.VISIBLE);
        }

        // Only position 0 shows the row's top line, while every row shows its bottom line. For
        // example, items at positions 0, 1 and 2 draw one top line in all and three bottom lines.
        if (cartItem.position == 0) {
            rowTopLine.setVisibility(View.VISIBLE);
            rowBottomLine.setVisibility(View.VISIBLE);
        } else {
            rowTopLine.setVisibility(View.GONE);
            rowBottomLine.setVisibility(View.VISIBLE);
        }
        // A null or empty soldout_note hides the status text instead of leaving a blank line.
        statusText.setVisibility(TextUtils.isEmpty(item.soldout_note) ? View.GONE : View.VISIBLE);
        statusText.setText(item.soldout_note);
    }

    public void setCallback(CartOperationCallback callback){
        this.callback = callback;
        productHolder.setCallback(callback);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.invalid_delete_img:
                CartOperationRequest request = new CartOperationRequest();
                request.rowId = cartItem.row_id;
                request.operation = CartOperationManager.CartOperation.delete;
                request.saleMode = cartItem.saleMode;
                request.addressId = cartItem.address_id;
                operationManager.handleOperation(request, this.callback);
                break;

        }
    }
}
