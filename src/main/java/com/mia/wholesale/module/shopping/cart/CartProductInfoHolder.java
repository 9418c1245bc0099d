/*
 * Fills the shared product part of a cart row from a view the caller supplies, so both valid and
 * invalid row layouts reuse it. bindItem stores the item and redraws the photo, title, spec,
 * expiry, price, freight, unit price and selection box. Tapping the select box sends a select
 * request with the flipped state through the CartOperationManager singleton, but only once
 * setCallback has supplied a callback.
 */
package com.mia.wholesale.module.shopping.cart;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mia.commons.image.ImageLoader;
import com.mia.commons.display.DisplayUtils;
import com.mia.commons.display.StringResources;
import com.mia.commons.display.TextSpans;
import com.mia.wholesale.R;
import com.mia.wholesale.model.shopping.CartItemInfo;
import com.mia.wholesale.module.shopping.cart.CartAdapter.CartOperationCallback;
import com.mia.wholesale.format.NumberFormatUtils;

public class CartProductInfoHolder{

    private Context context;
    private View view;

    private SimpleDraweeView productPhoto;
    private TextView nameText;
    private TextView sizeText;
    private ImageView selectBox;
    private TextView invalidTag;
    private TextView priceText;
    private TextView deadlineText;
    private TextView freightText;
    private TextView unitPriceText;

    private CartOperationCallback callback;

    private CartItemInfo cartItem;
    private CartOperationManager operationManager;

    public CartProductInfoHolder(View view, Context context){
        this.view = view;
        this.context = context;

        initViews();
    }

    private void initViews(){
        productPhoto = (SimpleDraweeView)view.findViewById(R.id.cart_list_item_product_photo);
        nameText = (TextView)view.findViewById(R.id.cart_list_item_product_name);
        sizeText = (TextView)view.findViewById(R.id.cart_list_item_product_size);
        selectBox = (ImageView)view.findViewById(R.id.select_checkBox);
        invalidTag = (TextView)view.findViewById(R.id.invalidTag_textView);
        priceText = (TextView)view.findViewById(R.id.cart_list_item_product_price);
        deadlineText = (TextView)view.findViewById(R.id.cart_list_item_product_dead_line);
        // The listener is attached before operationManager is assigned, which works because the
        // field is read only when a tap happens.
        bindSelectListener();
        operationManager = CartOperationManager.getInstance(context);
        freightText = (TextView)view.findViewById(R.id.freight_type);
        unitPriceText = (TextView)view.findViewById(R.id.unit_price);
    }


    /**
     * Only the first tag is drawn, placed in front of the name and covered by an image span. For
     * example, tag "New" and name "Milk" give "New Milk", with a badge-style span in the app
     * colour over characters 0 to 3.
     */
    private void bindTitle(boolean withFlag){
        if(cartItem.tags != null && cartItem.tags.size() > 0) {
            String tag = cartItem.tags.get(0);
            String title = tag + " " + cartItem.item_name;
            ImageSpan imageSpan = new TextSpans.ImageSpanBuilder(R.drawable.cart_item_flag_label_bg, tag)
                    .setColor(DisplayUtils.getColor(R.color.app_color))
                    .setTextSize(11.0F)
                    .setHorizontalPadding(2.0F)
                    .setVerticalPadding(1.5F)
                    .build();

            SpannableString spannableString = new TextSpans.SpannableBuilder(title, 0, tag.length())
                    .setCustomSpan(imageSpan)
                    .build();
            nameText.setText(spannableString);
        } else {
            nameText.setText(cartItem.item_name);
        }

        // When a spec line is present the name is limited to one line, and without a spec the name
        // may use two.
        if(!TextUtils.isEmpty(cartItem.item_spec_amount)){
            nameText.setMaxLines(1);
            sizeText.setVisibility(View.VISIBLE);
            sizeText.setText(cartItem.item_spec_amount);
        }else{
            nameText.setMaxLines(2);
            sizeText.setVisibility(View.GONE);
        }

        deadlineText.setText(cartItem.expire_month);
        deadlineText.setVisibility(TextUtils.isEmpty(cartItem.expire_month)?View.GONE:View.VISIBLE);
    }

    private void bindSelectListener(){
        selectBox.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Without a callback the tap is ignored. Otherwise the request asks for the
                // opposite of the box's current state, so a selected box sends 0 and an unselected
                // one sends 1.
                if(callback != null){
                    // The box itself is not toggled here; it changes only when bindItem runs again
                    // and updateSelected reads the item.
                    int selected = selectBox.isSelected()?0:1;
                    CartOperationRequest request = new CartOperationRequest();
                    request.rowId = cartItem.row_id;
                    request.selected = selected;
                    request.operation = CartOperationManager.CartOperation.select;
                    request.saleMode = cartItem.saleMode;
                    request.addressId = cartItem.address_id;
                    operationManager.handleOperation(request, callback);
                }
            }
        });
    }

    private void loadImage(){
        ImageLoader.load(cartItem.list_image_url, productPhoto);
    }

    private void updateSelected(){
         if(cartItem.isSelected()){
             selectBox.setSelected(true);
         }else{
             selectBox.setSelected(false);
         }
    }

    public void bindItem(CartItemInfo item){
        this.cartItem = item;
        loadImage();
        bindTitle(false);
        updateSelected();
        if(this.cartItem.isInvalid){
            invalidTag.setVisibility(View.VISIBLE);
            selectBox.setVisibility(View.GONE);
            priceText.setVisibility(View.GONE);
            // The grey and the dark name colours are each set in their own branch, so a reused
            // view never keeps the other state's colour.
            nameText.setTextColor(0xFF999999);
            freightText.setVisibility(View.GONE);
            unitPriceText.setVisibility(View.GONE);
        }else{
            invalidTag.setVisibility(View.GONE);
            selectBox.setVisibility(View.VISIBLE);
            priceText.setVisibility(View.VISIBLE);
            nameText.setTextColor(0xFF333333);
            freightText.setVisibility(View.VISIBLE);
            unitPriceText.setVisibility(View.VISIBLE);
        }
        // The price is filled even when it is hidden, and joining with "" makes a String of
        // whatever formatNumber returns.
        String price = "" + NumberFormatUtils.formatNumber(this.cartItem.price);
        priceText.setText(price);



        // Both lines come from format strings: the freight line takes the freight description and
        // the formatted ship_price, and the unit price line takes the formatted unit_price.
        freightText.setText(StringResources.getString(R.string.shopping_cart_freight_type, item.freight_type_desc, NumberFormatUtils.formatNumber(item.ship_price)));
        unitPriceText.setText(StringResources.getString(R.string.shopping_cart_unit_price, NumberFormatUtils.formatNumber(item.unit_price)));
    }

    public void setCallback(CartOperationCallback callback){
        this.callback = callback;
    }
}
