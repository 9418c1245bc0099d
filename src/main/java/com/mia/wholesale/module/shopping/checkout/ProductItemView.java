/*
 * Builds one product row of the checkout list from a CheckoutProductItemInfo: photo, name with an
 * optional promotion tag, spec, price, quantity, expiry date, tax, shipping type and an error
 * notice. bindInfo bases most visibility on info.isSupportDist(). When that is false, spec, count,
 * date, tax and shipping type are hidden and the price is made invisible. The name, photo, notice
 * and bottom line stay. buildProductName draws the tag as an image span at the start of the name.
 */
package com.mia.wholesale.module.shopping.checkout;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mia.commons.display.DisplayUtils;
import com.mia.commons.display.TextSpans;
import com.mia.commons.image.ImageLoader;
import com.mia.wholesale.R;
import com.mia.wholesale.format.NumberFormatUtils;
import com.mia.wholesale.model.checkout.CheckoutProductItemInfo;

public class ProductItemView {
    private Context context;
    private TextView brandView, priceView, sizeView, countView, dateView,taxView, noticeView, freightTypeView;
    private View bottomLineView;
    private SimpleDraweeView photoView;

    private View rootView;

    public ProductItemView(Context context) {
        this.context = context;
        initView();
    }

    private void initView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.checkout_product_item, null);
        brandView = (TextView) rootView.findViewById(R.id.checkout_brand_textview);
        priceView = (TextView) rootView.findViewById(R.id.checkout_product_price_textview);
        sizeView = (TextView) rootView.findViewById(R.id.checkout_product_size_textview);
        countView = (TextView) rootView.findViewById(R.id.checkout_product_count);
        dateView = (TextView) rootView.findViewById(R.id.checkout_dateline_textview);
        taxView = (TextView) rootView.findViewById(R.id.checkout_product_tax_textview);
        noticeView = (TextView) rootView.findViewById(R.id.checkout_notice_textview);
        photoView = (SimpleDraweeView) rootView.findViewById(R.id.checkout_product_photo);
        bottomLineView = rootView.findViewById(R.id.bottom_line);
        freightTypeView = (TextView) rootView.findViewById(R.id.freight_type);
    }

    /**
     * Joins tag and name with a space and covers the tag's characters with an image span on the
     * label background. That span uses text size 11, horizontal padding 2 and vertical padding
     * 1.5. For example, tag "Sale" and name "Milk" give "Sale Milk", and characters 0 to 4 render
     * as the tag image while the space remains as a gap.
     */
    public SpannableString buildProductName(String promotionStr, String productName) {
        String totalStr = promotionStr + " " + productName;
        ImageSpan promotionTagSpan = new TextSpans.ImageSpanBuilder(com.mia.wholesale.R.drawable.cart_item_flag_label_bg, promotionStr)
                .setColor(DisplayUtils.getColor(com.mia.wholesale.R.color.app_color))
                .setTextSize(11)
                .setHorizontalPadding(2)
                .setVerticalPadding(1.5f)
                .build();
        SpannableString namePromotionTagSpannable = new TextSpans.SpannableBuilder(totalStr, 0, promotionStr.length())
                .setCustomSpan(promotionTagSpan)
                .build();
        return namePromotionTagSpannable;
    }

    public View getView() {
        return rootView;
    }

    public void bindInfo(CheckoutProductItemInfo info,boolean hideFreightType) {
        // The name gets one line when a spec text exists and two lines otherwise.
        if (!TextUtils.isEmpty(info.specShow)) {
            brandView.setMaxLines(1);
            sizeView.setText(info.specShow);
        } else {
            brandView.setMaxLines(2);
        }

        // giftType 1 always goes through buildProductName with its own tag argument. Other items
        // get a tag only when tip is non-empty and otherwise show the plain name.
        if (info.giftType == 1) {
            SpannableString s =  buildProductName("", info.itemName);
            brandView.setText(s);
        } else {
            if (TextUtils.isEmpty(info.tip)) {
                brandView.setText(info.itemName);
            } else {
                SpannableString s = buildProductName(info.tip, info.itemName);
                brandView.setText(s);
            }
        }

        // The expiry date needs both distribution support and a non-empty expireDate.
        if (info.isSupportDist()) {
            dateView.setVisibility(TextUtils.isEmpty(info.expireDate) ? View.GONE : View.VISIBLE);
            sizeView.setVisibility(View.VISIBLE);
            countView.setVisibility(View.VISIBLE);
        } else {
            dateView.setVisibility(View.GONE);
            sizeView.setVisibility(View.GONE);
            countView.setVisibility(View.GONE);
        }


        // INVISIBLE keeps the price's space in the layout, so the row does not shift when the
        // price is missing or unsupported.
        if (TextUtils.isEmpty(info.salePrice) || !info.isSupportDist()) {
            priceView.setVisibility(View.INVISIBLE);
        } else {
            priceView.setVisibility(View.VISIBLE);
            priceView.setText("" + NumberFormatUtils.parseAndFormat(info.salePrice));
        }
        countView.setText("" + info.quantity);
        noticeView.setText(info.errorTips);
        noticeView.setVisibility(TextUtils.isEmpty(info.errorTips) ? View.GONE : View.VISIBLE);
        // The photo is loaded from itemPic into the drawee view on every bind, replacing the
        // previous image of a reused row.
        ImageLoader.load(info.itemPic, photoView);
        // Tax shows only for a positive amount on a supported item; the amount is formatted with
        // formatNumber.
        if (info.taxPrice > 0 && info.isSupportDist()) {
            taxView.setVisibility(View.VISIBLE);
            taxView.setText("" + NumberFormatUtils.formatNumber(info.taxPrice));
        } else {
            taxView.setVisibility(View.GONE);
        }
        // Shipping type is hidden when the caller asks or the item lacks distribution support; its
        // text is set either way.
        freightTypeView.setVisibility(hideFreightType || !info.isSupportDist() ? View.GONE : View.VISIBLE);
        freightTypeView.setText(info.shipShow);
        // INVISIBLE rather than GONE keeps the row height the same whether or not the divider is
        // drawn.
        bottomLineView.setVisibility(info.isGoneLine ? View.INVISIBLE : View.VISIBLE);
        dateView.setText(info.expireDate);
    }

}
