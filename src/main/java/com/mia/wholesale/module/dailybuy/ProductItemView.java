/*
 * Row view for one daily-buy product: it inflates its layout, and bind fills image, name, sale
 * mode, sale progress and both prices from a DailyBuyProductInfo. Because rows are recycled by the
 * list, bind sets every state-dependent widget in both the sold-out and on-sale branches so
 * nothing carries over from the previous item. The item id is stored as the view's tag, and a
 * click on the row opens the product detail page for that id.
 */
package com.mia.wholesale.module.dailybuy;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mia.commons.display.DisplayUtils;
import com.mia.commons.display.TextSpans;
import com.mia.commons.image.ImageLoader;
import com.mia.wholesale.R;
import com.mia.wholesale.format.ActivityNavigator;
import com.mia.wholesale.format.NumberFormatUtils;
import com.mia.wholesale.model.DailyBuyProductInfo;

public class ProductItemView extends LinearLayout implements View.OnClickListener {
    private TextView buyNowButton;
    private SimpleDraweeView productImage;
    private TextView productName;
    private TextView progressText;
    private ProgressBar progressBar;
    private TextView saleModeText;
    private View soldOutTag;
    private TextView salePriceText;
    private TextView marketPriceText;


    public ProductItemView(Context context) {
        super(context);
        this.initViews();
    }

    private void initViews() {
        this.setOrientation(VERTICAL);
        // Inflates the layout with this view as its parent, so the findViewById calls below reach
        // the inflated children.
        inflate(this.getContext(), R.layout.daily_buy_product_item, this);
        this.productImage = (SimpleDraweeView) this.findViewById(R.id.product_image);
        this.soldOutTag = findViewById(R.id.sell_out_tag);
        this.productName = (TextView) this.findViewById(R.id.product_name);
        this.saleModeText = (TextView) this.findViewById(R.id.sale_mode);
        this.buyNowButton = (TextView) this.findViewById(R.id.buy_now);
        this.progressBar = (ProgressBar) this.findViewById(R.id.progress_bar);
        this.progressText = (TextView) this.findViewById(R.id.progress_desc);
        this.salePriceText = (TextView) this.findViewById(R.id.sale_price);
        this.marketPriceText = (TextView) this.findViewById(R.id.market_price);
        this.setOnClickListener(this);
    }

    public void bind(DailyBuyProductInfo item) {
        ImageLoader.load(item.list_image_url.getUrl(), this.productImage);
        this.productName.setText(item.item_name);
        this.saleModeText.setText(item.sale_mode_desc);
        // A sold-out item shows a full bar in the sold-out style and a disabled buy button,
        // whatever its sale_percent value.
        if (item.isSellOut()) {
            this.soldOutTag.setVisibility(VISIBLE);
            this.buyNowButton.setText(R.string.daily_buy_sell_out);
            this.buyNowButton.setEnabled(false);
            progressBar.setProgress(100);
            progressText.setText(item.sale_percent != null ? item.sale_percent.progress_text : "");
            progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.daily_buy_progress_sold_out));
            this.salePriceText.setEnabled(false);
        } else {
            this.soldOutTag.setVisibility(GONE);
            this.buyNowButton.setText(R.string.daily_buy_now);
            this.buyNowButton.setEnabled(true);
            progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.daily_buy_progress));
            // Missing progress data resets both bar and text, so a recycled row never keeps the
            // previous item's values.
            if(item.sale_percent != null){
                progressBar.setProgress(item.sale_percent.sale_percent);
                progressText.setText(item.sale_percent.progress_text);
            }else{
                progressBar.setProgress(0);
                progressText.setText("");
            }
            this.salePriceText.setEnabled(true);
        }
        // The span from index 0 to 1 makes only the leading currency sign 11sp; the rest of the
        // price keeps the layout's size.
        String salePrice = "¥" + NumberFormatUtils.formatNumber(item.sale_price);
        salePriceText.setText(new TextSpans.SpannableBuilder(salePrice, 0, 1)
                .setTextSizeDip(DisplayUtils.spToPx(11.0F), false)
                .build());
        String marketPrice = "¥" + NumberFormatUtils.formatNumber(item.retail_price);
        // The strikethrough starts at index 0 and covers the whole market price string.
        marketPriceText.setText(new TextSpans.SpannableBuilder(marketPrice, 0).enableStrikethrough().build());

        // The tag is read back as a String in onClick.
        this.setTag(item.item_id);
    }

    public void onClick(View v) {
        String itemId = (String) this.getTag();
        // Clicks are ignored when the bound item had no id.
        if (!TextUtils.isEmpty(itemId)) {
            ActivityNavigator.openProductDetailById(this.getContext(), itemId);
        }
    }
}
