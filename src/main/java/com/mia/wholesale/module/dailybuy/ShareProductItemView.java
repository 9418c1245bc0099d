/*
 * Compact product cell drawn on the share image: bind sets the name and both prices, then fetches
 * the product picture as a bitmap and only after that loads it into the image view and reports to
 * the caller. ShareView passes itself as that callback, counting successes and failures before it
 * captures the card.
 */
package com.mia.wholesale.module.dailybuy;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mia.commons.image.ImageLoader;
import com.mia.wholesale.R;
import com.mia.wholesale.format.NumberFormatUtils;
import com.mia.wholesale.model.DailyBuyProductInfo;

public class ShareProductItemView extends LinearLayout {
    private TextView productName;
    private SimpleDraweeView productImage;
    private TextView salePriceText;
    private TextView marketPriceText;

    public ShareProductItemView(Context context) {
        super(context);
        this.initViews();
    }

    private void initViews() {
        inflate(this.getContext(), R.layout.daily_buy_share_product_item, this);
        this.productImage = (SimpleDraweeView)this.findViewById(R.id.product_image);
        this.productName = (TextView)this.findViewById(R.id.product_name);
        this.salePriceText = (TextView)this.findViewById(R.id.sale_price);
        this.marketPriceText = (TextView)this.findViewById(R.id.market_price);
    }

    // Loads the bitmap first so the callback fires once the image is available.
    public void bind(final DailyBuyProductInfo item, final ImageLoader.BitmapCallback callback) {
        this.productName.setText(item.item_name);
        this.salePriceText.setText("¥" + NumberFormatUtils.formatNumber(item.sale_price));
        this.marketPriceText.setText("¥" + NumberFormatUtils.formatNumber(item.retail_price));
        // The fetched bitmap is not used directly; load is then called on the same URL, and the
        // caller receives null instead of the bitmap.
        ImageLoader.fetchBitmap(item.list_image_url.getUrl(), new ImageLoader.BitmapCallback() {
            public void onSuccess(Bitmap bitmap) {
                ImageLoader.load(item.list_image_url.getUrl(), ShareProductItemView.this.productImage);
                callback.onSuccess((Bitmap)null);
            }

            public void onFailure() {
                // A failure is passed on so the caller's count of finished images still advances.
                callback.onFailure();
            }
        });
    }
}
