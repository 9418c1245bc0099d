/*
 * Builds a full valid cart product row by inflating one layout and passing it to
 * CartProductInfoHolder and CartItemAmountHolder, which bind their own parts of it. This class
 * adds the divider lines and a discount entrance, and forwards the callback to both holders.
 * Tapping the row or the entrance opens the product detail page, so bindItem must run before any
 * tap.
 */
package com.mia.wholesale.module.shopping.cart;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.mia.wholesale.R;
import com.mia.wholesale.model.shopping.CartItemInfo;
import com.mia.wholesale.module.shopping.cart.CartAdapter.CartOperationCallback;
import com.mia.wholesale.format.ActivityNavigator;

public class CartProductItemView implements View.OnClickListener{

    private Context context;
    private View view;
    private CartProductInfoHolder productHolder;
    private CartItemAmountHolder amountHolder;
    private CartJuEntranceView juEntrance;

    private View bottomLine;
    private View rowBottomLine;
    private View rowTopLine;

    private CartOperationCallback callback;

    private CartOperationManager operationManager;
    private CartItemInfo cartItem;

    public CartProductItemView(Context context){
        this.context = context;
        initViews();
    }

    private void initViews(){
        view = LayoutInflater.from(this.context).inflate(R.layout.cart_list_product_item, null);
        productHolder = new CartProductInfoHolder(view, context);
        amountHolder = new CartItemAmountHolder(view, context);
        bottomLine = view.findViewById(R.id.bottom_line);
        rowBottomLine = view.findViewById(R.id.row_bottom_line);
        rowTopLine = view.findViewById(R.id.row_top_line);
        // The row and the discount entrance share this one handler, which does not check the view
        // id, so tapping either one opens the product detail page.
        view.setOnClickListener(this);
        operationManager = CartOperationManager.getInstance(context);
        juEntrance = (CartJuEntranceView)view.findViewById(R.id.ju_entrance);
        juEntrance.setOnClickListener(this);
    }

    public View getView(){
        return this.view;
    }

    public void bindItem(CartItemInfo item){
        this.cartItem = item;
        productHolder.bindItem(cartItem);
        amountHolder.bindItem(cartItem);
        // A sole item shows its top and bottom row lines and hides the divider. Otherwise only
        // position 0 adds the top line, and every row keeps its bottom line and divider; for two
        // items, only row 0 draws a top line.
        if(item.isOnlyOne){
            rowTopLine.setVisibility(View.VISIBLE);
            rowBottomLine.setVisibility(View.VISIBLE);
            bottomLine.setVisibility(View.GONE);
        }else{
            if(cartItem.position == 0){
                rowTopLine.setVisibility(View.VISIBLE);
                rowBottomLine.setVisibility(View.VISIBLE);
            }else{
                rowTopLine.setVisibility(View.GONE);
                rowBottomLine.setVisibility(View.VISIBLE);
            }
            bottomLine.setVisibility(View.VISIBLE);
        }
        // A null or empty discount_list hides the entrance; otherwise the entrance gets the list
        // and the item id.
        if(item.discount_list == null || item.discount_list.isEmpty()) {
            juEntrance.setVisibility(View.GONE);
        } else {
            juEntrance.setVisibility(View.VISIBLE);
            juEntrance.setData(item.discount_list,  item.item_id);
        }
    }

    public void setCallback(CartOperationCallback callback){
        this.callback = callback;
        productHolder.setCallback(callback);
        amountHolder.setCallback(callback);
    }

    @Override
    public void onClick(View v) {
        ActivityNavigator.openProductDetailById(context, cartItem.item_id);
    }
}
