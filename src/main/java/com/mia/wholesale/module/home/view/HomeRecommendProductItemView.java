/*
 * A clickable product card. The constructor inflates its layout and caches the child views, and
 * setData fills them from a ProductInfo. setData also keeps that product so a tap can open its
 * detail page by item_id.
 */
package com.mia.wholesale.module.home.view;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mia.commons.display.DisplayUtils;
import com.mia.commons.display.TextSpans;
import com.mia.commons.image.ImageLoader;
import com.mia.wholesale.R;
import com.mia.wholesale.format.ActivityNavigator;
import com.mia.wholesale.model.ProductInfo;

public class HomeRecommendProductItemView extends LinearLayout implements View.OnClickListener {

    private SimpleDraweeView imageView;
    private View sellOutView;
    private TextView nameView;
    private TextView saleModeView;
    private TextView promotionView;
    private TextView priceView;

    private ProductInfo product;

    public HomeRecommendProductItemView(Context context) {
        this(context, null);
    }

    public HomeRecommendProductItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeRecommendProductItemView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(context, R.layout.home_recommend_product_item_view, this);
        imageView = (SimpleDraweeView) findViewById(R.id.product_image);
        sellOutView = this.findViewById(R.id.sell_out_view);
        nameView = (TextView) this.findViewById(R.id.product_name);
        saleModeView = (TextView) this.findViewById(R.id.product_sale_mode);
        promotionView = (TextView) this.findViewById(R.id.product_promotion);
        priceView = (TextView) this.findViewById(R.id.product_price);
        setOnClickListener(this);
    }

    /**
     * Taps before any successful setData do nothing.
     */
    @Override
    public void onClick(View v) {
        if (product != null) {
            ActivityNavigator.openProductDetailById(getContext(), product.item_id);
        }
    }

    public void setData(ProductInfo data) {
        // Null data leaves the previous content and the stored product unchanged.
        if(data == null) {
            return;
        }

        product = data;

        // Only the first of top_pics is shown; with none, the image is cleared with a null Uri so
        // a reused card does not keep an earlier picture.
        if(product.top_pics != null && !product.top_pics.isEmpty()) {
            ImageLoader.load(product.top_pics.get(0).getUrl(), imageView);
        } else {
            imageView.setImageURI((Uri) null);
        }

        // The sell-out overlay is hidden only when status is 1; any other status shows it.
        sellOutView.setVisibility(product.status == 1 ? GONE : VISIBLE);

        nameView.setText(product.item_name);
        // INVISIBLE rather than GONE keeps the space of an empty label in the layout.
        saleModeView.setVisibility(TextUtils.isEmpty(product.sale_mode_desc) ? INVISIBLE :VISIBLE);
        saleModeView.setText(product.sale_mode_desc);
        promotionView.setVisibility(TextUtils.isEmpty(product.show_promotion) ? INVISIBLE : VISIBLE);
        promotionView.setText(product.show_promotion);



        // The getPrice() text is wrapped with an 11dp size span built from offsets 0 and 1.
        SpannableString spannableString = new TextSpans.SpannableBuilder(
                product.getPrice(), 0, 1).setTextSize(DisplayUtils.dpToPx(11)).build();
        priceView.setText(spannableString);
    }
}
