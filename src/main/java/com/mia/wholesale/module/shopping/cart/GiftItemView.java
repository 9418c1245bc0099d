/*
 * Builds and fills one row of the gift chooser: image, title, count, price, spec and expiry text,
 * plus a checkbox. GiftListAdapter creates one per new row, keeps it as the row view's tag and
 * calls bind for each position. selectLayout and checkBox are public so the adapter can wire
 * clicks and enabled state. Binding null hides the content instead of clearing it.
 */
package com.mia.wholesale.module.shopping.cart;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mia.commons.image.ImageLoader;
import com.mia.wholesale.R;
import com.mia.wholesale.format.NumberFormatUtils;
import com.mia.wholesale.model.shopping.CartGiftInfo;

public class GiftItemView  {

    private Context context;
    private View rootView;
    private SimpleDraweeView image;;
    private TextView titleText;
    private TextView amountText;
    private TextView priceText;
    private TextView specText;
    private TextView deadlineText;
    private TextView selloutText;
    private LinearLayout infoLayout;
    /**
     * Public so the adapter can attach the row click and disable it for some gifts.
     */
    public RelativeLayout selectLayout;
    public CheckBox checkBox;

    public GiftItemView(Context context) {
        this.context = context;
        initViews();
    }

    private void initViews(){
        // Inflated with no parent; the ListView attaches the row when the adapter returns it.
        rootView = LayoutInflater.from(context).inflate(R.layout.choose_gift_list_item,null);
        image = (SimpleDraweeView) rootView.findViewById(R.id.gift_image);
        selloutText = (TextView)rootView.findViewById(R.id.sellout_image);
        titleText = (TextView) rootView.findViewById(R.id.giftTitle);
        amountText = (TextView)rootView.findViewById(R.id.gift_amount);
        priceText = (TextView)rootView.findViewById(R.id.gift_price);
        checkBox = (CheckBox)rootView.findViewById(R.id.gift_checkBox);
        infoLayout = (LinearLayout)rootView.findViewById(R.id.gift_info);
        selectLayout = (RelativeLayout)rootView.findViewById(R.id.select_gift_layout);
        specText = (TextView)rootView.findViewById(R.id.spec_textview);
        deadlineText = (TextView)rootView.findViewById(R.id.dead_line_textview);
    }

    public View getView(){
        return rootView;
    }

    public void bind(CartGiftInfo gift) {
        if (gift != null) {
            // Visibility is restored on every bind because a reused row may have been hidden by an
            // earlier null bind.
            image.setVisibility(View.VISIBLE);
            selloutText.setVisibility(View.VISIBLE);
            infoLayout.setVisibility(View.VISIBLE);
            // An empty URL falls back to the placeholder, which also replaces the image left by a
            // previous use of the row.
            if(!TextUtils.isEmpty(gift.list_image_url))
                ImageLoader.load(gift.list_image_url,image);
            else {
               image.setImageResource(R.drawable.place_holder);
            }

            if (gift.status == 2) {
                titleText.setTextColor(0xFF999999);
                selloutText.setVisibility(View.VISIBLE);
            } else {
                titleText.setTextColor(0xFF333333);
                selloutText.setVisibility(View.GONE);
            }
            amountText.setText(gift.gift_num);
            titleText.setText(gift.item_name);
            // The price reads as the currency sign string followed by the NumberFormatUtils
            // output.
            priceText.setText(context.getString(R.string.shopping_cart_rmb_flag) + NumberFormatUtils.formatNumber(gift.price));
            specText.setText(gift.item_spec_amount);
            deadlineText.setText(gift.expire_month);
        } else {
            // A null gift hides the image, the sellout text and the info block. The text fields
            // keep whatever they last showed.
            image.setVisibility(View.GONE);
            selloutText.setVisibility(View.GONE);
            infoLayout.setVisibility(View.GONE);
        }
    }
}
