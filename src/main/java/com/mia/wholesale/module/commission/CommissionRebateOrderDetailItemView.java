/*
 * A product row showing an image, a title, a price in yuan with its numeric part enlarged, and a
 * third column that holds either the rebate amount in red or the item status. All constructors
 * chain to the three-argument one, which inflates the layout and looks up the child views, so
 * bindItem works on any instance.
 */
package com.mia.wholesale.module.commission;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mia.commons.display.DisplayUtils;
import com.mia.commons.display.TextSpans;
import com.mia.commons.image.ImageLoader;
import com.mia.wholesale.R;
import com.mia.wholesale.format.NumberFormatUtils;
import com.mia.wholesale.model.RebateOrderDetailData;

public class CommissionRebateOrderDetailItemView extends LinearLayout {

    private SimpleDraweeView productImage;
    private TextView productName;
    private TextView productPrice;
    private TextView rebateAndState;

    public CommissionRebateOrderDetailItemView(Context context) {
        this(context, null);
    }

    public CommissionRebateOrderDetailItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommissionRebateOrderDetailItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.commission_rebate_order_detail_item_view, this);

        productImage = (SimpleDraweeView) findViewById(R.id.product_image);
        productName = (TextView) findViewById(R.id.product_name);
        productPrice = (TextView) findViewById(R.id.product_price);
        rebateAndState = (TextView) findViewById(R.id.rebate_and_state);
    }

     /**
      * A null item leaves the row's previous contents unchanged; isRebate decides what the third
      * column shows.
      */
     public void bindItem(RebateOrderDetailData.RebateOrderItem item, boolean isRebate) {
         if (item != null) {
             ImageLoader.load(item.list_image_url, productImage);
             productName.setText(item.title);
             String originalPrice = NumberFormatUtils.formatYuan(item.price);
             // The pattern picks out the number, digits with an optional decimal point and
             // fraction such as 12.5, which the builder sizes at 14sp while the rest of the text
             // keeps the layout size.
             SpannableString priceText = new TextSpans.SpannableBuilder(originalPrice, "\\d+\\.?\\d*")
                     .setTextSize(DisplayUtils.spToPx(14))
                     .build();
             productPrice.setText(priceText);
             if (isRebate) {
                 // Opaque red in ARGB; the status branch sets no colour, so it shows whatever
                 // colour the view already has.
                 rebateAndState.setTextColor(0xffd66868);
                 rebateAndState.setText(item.getRebate());
             } else {
                 rebateAndState.setText(item.order_item_status);
             }
         }
     }

}
