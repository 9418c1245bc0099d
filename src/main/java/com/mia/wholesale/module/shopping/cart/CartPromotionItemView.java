/*
 * Renders the header of one promotion group: a label, a title with an optional arrow, a gift line,
 * and a button for choosing a gift. bindPromotion stores the promotion, its position and its
 * gift_info, and refresh then sets each view's visibility and text from them. Taps on the title or
 * the header open the promotion's web page or its product list. The choose-gift button opens a
 * SelectGiftDialog that reports through the callback from setCallback.
 */
package com.mia.wholesale.module.shopping.cart;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mia.wholesale.R;
import com.mia.wholesale.model.shopping.CartGiftInfo;
import com.mia.wholesale.model.shopping.CartPromotionInfo;
import com.mia.wholesale.module.shopping.cart.CartAdapter.CartOperationCallback;
import com.mia.wholesale.format.ActivityNavigator;

public class CartPromotionItemView implements View.OnClickListener{

    private Context context;
    private View view;

    private LinearLayout giftLayout;
    private RelativeLayout promotionLayout;
    private TextView promotionTypeText;
    private TextView promotionTitleText;
    private TextView chooseGiftButton;
    private TextView giftTitleText;
    private TextView giftStatusText;
    private View dividerLine;

    private CartPromotionInfo promotion;
    private CartGiftInfo gift;
    private CartOperationCallback callback;
    private CartOperationManager operationManager;
    private int position;

    public CartPromotionItemView(Context context){
        this.context = context;
        initViews();
    }

    private void initViews(){
        view = LayoutInflater.from(context).inflate(R.layout.cart_promotion_item, null);
        giftLayout = (LinearLayout)view.findViewById(R.id.gift_LinearLayout);
        promotionTypeText = (TextView)view.findViewById(R.id.promotionType);
        promotionTitleText = (TextView)view.findViewById(R.id.promotionTitle);
        chooseGiftButton = (TextView)view.findViewById(R.id.choose_gift_button);
        giftTitleText = (TextView)view.findViewById(R.id.giftTitle);
        giftStatusText = (TextView)view.findViewById(R.id.gift_status);
        promotionLayout = (RelativeLayout)view.findViewById(R.id.promotion_relativeLayout);
        dividerLine = view.findViewById(R.id.promotion_line);
        operationManager = CartOperationManager.getInstance(context);
        bindListeners();
    }

    private void bindListeners(){
        promotionTitleText.setOnClickListener(this);
        promotionLayout.setOnClickListener(this);
    }

    /**
     * h5_url takes priority over promotion_id. With both empty the tap does nothing, which matches
     * refresh hiding the arrow in that case.
     */
    private void openPromotionLink(){
        if (!TextUtils.isEmpty(promotion.h5_url)) {
            ActivityNavigator.openUrl(context, promotion.h5_url);
        } else if(!TextUtils.isEmpty(promotion.promotion_id)) {
            ActivityNavigator.openPromotionProductList(context, promotion.promotion_id);
        }
    }

    private void showGiftDialog(){
        SelectGiftDialog dialog = new SelectGiftDialog(context);
        dialog.setPromotionData(promotion);
        dialog.setListener(callback);
        dialog.show();

    }

    private void refresh(){
        // The promotion at position 0 has no divider above it, and every later one shows it.
        dividerLine.setVisibility(position == 0?View.GONE:View.VISIBLE);

        // An empty promotion hides both the header and the gift line, and the other views keep
        // whatever an earlier bind set.
        if (promotion.isEmpty) {
            promotionLayout.setVisibility(View.GONE);
            giftLayout.setVisibility(View.GONE);

        }  else {
            promotionLayout.setVisibility(View.VISIBLE);
            giftLayout.setVisibility(View.VISIBLE);
            promotionTypeText.setText(promotion.label_name);
            promotionTypeText.setVisibility(TextUtils.isEmpty(promotion.label_name)?View.GONE:View.VISIBLE);

            promotionTitleText.setText(promotion.exten);
            promotionTitleText.setVisibility(TextUtils.isEmpty(promotion.exten)?View.GONE:View.VISIBLE);

            if(TextUtils.isEmpty(promotion.h5_url) && TextUtils.isEmpty(promotion.promotion_id)){
                promotionTitleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }else{
                promotionTitleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.cart_promotion_arrow, 0);
            }

            // An is_award_end of 2 takes priority over the gift count and shows the gift sold-out
            // text in grey with no listener. Otherwise the button appears only for more than one
            // gift: two gifts show a clickable choose button, while one gift hides it.
            if(promotion.is_award_end == 2){
                chooseGiftButton.setVisibility(View.VISIBLE);
                chooseGiftButton.setText(R.string.shopping_cart_gift_sell_out_in_dialog);
                chooseGiftButton.setTextColor(0xFF999999);
                // The listener is cleared because a reused view may have had this set as its
                // listener by an earlier bind.
                chooseGiftButton.setOnClickListener(null);
            }else if(promotion.gift_list != null && promotion.gift_list.size() > 1){
                chooseGiftButton.setVisibility(View.VISIBLE);
                chooseGiftButton.setText(R.string.shopping_cart_choose_gift);
                chooseGiftButton.setTextColor(context.getResources().getColor(R.color.app_color));
                chooseGiftButton.setOnClickListener(this);
            }else{
                chooseGiftButton.setOnClickListener(null);
                chooseGiftButton.setVisibility(View.GONE);
            }

            if(gift == null){
                giftLayout.setVisibility(View.GONE);
            }else{
                giftLayout.setVisibility(View.VISIBLE);
                String name = gift.item_name;
                String size = gift.item_spec_amount;
                String num = gift.gift_num;
                // The gift line joins the name, spec and count. For example, "A", "500g" and "x1"
                // give "A500g x1", and a null part prints as "null".
                giftTitleText.setText(name + size + " "+ num);
                // The status line shows only when the gift's status is 2, but its text is set
                // either way.
                giftStatusText.setVisibility(gift.status == 2?View.VISIBLE:View.GONE);
                giftStatusText.setText(R.string.shopping_cart_gift_sell_out_in_dialog);
            }
        }
    }

    public View getView(){
        return this.view;
    }

    public void bindPromotion(CartPromotionInfo promotion, int position){
        this.promotion = promotion;
        this.position = position;
        this.gift = promotion.gift_info;
        refresh();
    }

    public void setCallback(CartOperationCallback callback){
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // Only choose_gift_button opens the gift dialog, while the header and the title both go to
        // the promotion link.
        switch (v.getId()){
            case R.id.choose_gift_button:
                showGiftDialog();
                break;
            case R.id.promotion_relativeLayout:
            case R.id.promotionTitle:
                openPromotionLink();
        }
    }
}
