/*
 * A vertical product cell for the daily-buy strip: the constructor inflates the layout once and
 * keeps the image, name and price views, and setData fills them from a ProductInfo.
 */
package com.mia.wholesale.module.home.view.homedailybuy;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mia.commons.display.DisplayUtils;
import com.mia.commons.display.TextSpans.SpannableBuilder;
import com.mia.commons.image.ImageLoader;
import com.mia.wholesale.R;
import com.mia.wholesale.format.NumberFormatUtils;
import com.mia.wholesale.model.ProductInfo;

public class HomeDailyBuyItemView extends LinearLayout {

    private SimpleDraweeView productImage;
    private TextView productName;
    private TextView productPrice;

    public HomeDailyBuyItemView(Context context) {
        this(context, null);
    }

    public HomeDailyBuyItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors delegate here, with null attrs and style 0, so the layout is
     * inflated exactly once per instance.
     */
    public HomeDailyBuyItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);

        // The layout is attached to this view, which the findViewById calls below depend on.
        inflate(context, R.layout.home_daily_buy_item_view,this);
        productImage = (SimpleDraweeView) findViewById(R.id.product_image);
        productName = (TextView) findViewById(R.id.product_name);
        productPrice = (TextView) findViewById(R.id.product_price);
    }



    public void setData(ProductInfo info) {
        // A null info changes nothing, so the views keep whatever an earlier call put in them.
        if(info != null) {

            // With no image url the previous picture stays in the image view.
            if(info.list_image_url != null) {
                ImageLoader.load(info.list_image_url.getUrl(), productImage);
            }

            productName.setText(info.item_name);

            // The price text is the yuan sign followed by the formatted sale price.
            String price = "¥" + NumberFormatUtils.formatNumber(info.sale_price);
            //设置售卖价格字体大小
            SpannableString priceText = new SpannableBuilder(price, 1).setTextSize(DisplayUtils.spToPx(13)).build();
            productPrice.setText(priceText);

        }
    }
}
