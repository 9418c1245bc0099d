/*
 * Row view for one product in the search results, showing its image, name, sold-out mark, sales
 * line, a single line of tag labels and its price. setData binds all of these at once, rebuilding
 * the tags before the price, and the helper methods read the product stored there, so it has to be
 * set first.
 */
package com.mia.wholesale.module.search.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mia.commons.display.DisplayUtils;
import com.mia.commons.display.TextSpans;
import com.mia.commons.image.ImageLoader;
import com.mia.commons.widget.FlowLayout;
import com.mia.wholesale.R;
import com.mia.wholesale.format.TextViewUtils;
import com.mia.wholesale.model.ProductInfo;

public class SearchProductView extends RelativeLayout {
    /**
     * Left inset of the row and side padding of each tag, converted to pixels once when the class
     * loads.
     */
    private static int leftPadding = DisplayUtils.dpToPx(12.0F);
    private static int tagPadding = DisplayUtils.dpToPx(4.0F);
    private TextView productName;
    private TextView salePriceText;
    private TextView saleNumText;
    private FlowLayout promotionLayout;
    private ImageView soldOutImage;
    private ProductInfo product;
    private SimpleDraweeView productImage;

    public SearchProductView(Context context) {
        this(context, null);
    }

    public SearchProductView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchProductView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.WHITE);
        setPadding(leftPadding, 0, 0, 0);
        inflate(getContext(), R.layout.search_product_view, this);
        productImage = (SimpleDraweeView) findViewById(R.id.product_image);
        productName = (TextView) findViewById(R.id.product_name);
        promotionLayout = (FlowLayout) findViewById(R.id.business_mode_promotion_layout);
        salePriceText = (TextView) findViewById(R.id.product_sale_price_value);
        saleNumText = (TextView) findViewById(R.id.product_sale_num);
        soldOutImage = (ImageView) findViewById(R.id.product_sold_out);
    }

    /**
     * Sizes the price from its second character to the end at 14dip and leaves the first character
     * at the view's own size; for a five-character price the last four characters are enlarged. An
     * empty price clears the view.
     */
    private void bindPrice() {
        String salePrice = this.product.getPrice();
        if (!TextUtils.isEmpty(salePrice)) {
            TextSpans.SpannableBuilder builder = new TextSpans.SpannableBuilder(salePrice, 1, salePrice.length());
            builder.setTextSizeDip(14, true);
            salePriceText.setText(builder.build());
        } else {
            salePriceText.setText("");
        }

    }

    /**
     * Adds the sale-mode label, in the app color on its own background, when the product has a
     * non-empty description; otherwise nothing is added.
     */
    private void addSaleModeTag() {
        if (product != null && !TextUtils.isEmpty(product.sale_mode_desc)) {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            TextView textView = new TextView(getContext());
            textView.setPadding(tagPadding, 0, tagPadding,
                    DisplayUtils.dpToPx(1.0F));
            textView.setMinHeight(DisplayUtils.dpToPx(18.0F));
            textView.setBackgroundResource(R.drawable.search_sale_mode_bg);
            textView.setTextColor(getContext().getResources().getColor(R.color.app_color));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
            textView.setGravity(Gravity.CENTER);
            TextViewUtils.setTextOrDefault(textView, product.sale_mode_desc, "");
            promotionLayout.addView(textView, params);
        }

    }

    /**
     * Adds the promotion label, white on the promotion background and otherwise built like the
     * sale-mode label, when show_promotion is non-empty.
     */
    private void addPromotionTag() {
        if (product != null && !TextUtils.isEmpty(product.show_promotion)) {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            TextView textView = new TextView(getContext());
            textView.setPadding(tagPadding, 0, tagPadding,
                    DisplayUtils.dpToPx(1.0F));
            textView.setMinHeight(DisplayUtils.dpToPx(18.0F));
            textView.setBackgroundResource(R.drawable.search_promotion_bg);
            textView.setTextColor(getContext().getResources().getColor(R.color.white));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
            textView.setGravity(Gravity.CENTER);
            TextViewUtils.setTextOrDefault(textView, product.show_promotion, "");
            promotionLayout.addView(textView, params);
        }
    }

    /**
     * Removes earlier labels before adding, so rebinding a reused row does not stack tags; sale
     * mode goes first, the layout keeps to one line and there is 5dp between labels.
     */
    private void refreshTags() {
        promotionLayout.setMaxLines(1);
        promotionLayout.setHorizontalSpacing(DisplayUtils.dpToPx(5.0F));
        promotionLayout.removeAllViews();
        addSaleModeTag();
        addPromotionTag();
    }

    /**
     * A null product is ignored and the view keeps showing the previous one. Status 1 hides the
     * sold-out image; any other status shows it.
     */
    public void setData(ProductInfo product) {
        if (product != null) {
            this.product = product;
            ImageLoader.load(this.product.getFirstPic(), productImage);
            productName.setText(this.product.item_name);
            int saleOutVisibility = product.status == 1
                    ? GONE
                    : VISIBLE;
            soldOutImage.setVisibility(saleOutVisibility);
            // The sales line gets its prefix only when a sales figure exists, and is blank
            // otherwise.
            saleNumText.setText(TextUtils.isEmpty(this.product.show_total_sale_amoumt)
                    ? ""
                    : "销量：" + this.product.show_total_sale_amoumt);
            refreshTags();
            bindPrice();
        }
    }
}
