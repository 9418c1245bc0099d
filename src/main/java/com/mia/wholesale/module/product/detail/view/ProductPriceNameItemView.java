/*
 * Shows the price and name block of a product detail page: price with due note, second agent
 * price, retail price, sale mode note, name, description, and a ju row when the item carries ju
 * info. onDataBound keeps the ProductSkuItem in priceInfo, which the click handler later reads to
 * open either a chooser dialog or a single ju detail page. Optional fields hide their views when
 * empty, so the block shrinks to what the item provides.
 */
package com.mia.wholesale.module.product.detail.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.mia.commons.display.DisplayUtils;
import com.mia.commons.display.StringResources;
import com.mia.commons.display.TextSpans;
import com.mia.wholesale.R;
import com.mia.wholesale.format.ActivityNavigator;
import com.mia.wholesale.model.ProductJuInfoList;
import com.mia.wholesale.module.product.detail.dialog.ProductDetailJuDialog;
import com.mia.wholesale.module.product.detail.item.ProductSkuItem;

/**
 * 详情页 价格+名称
 */
public class ProductPriceNameItemView extends ProductBaseItemView implements View.OnClickListener {

    private View priceContainer;
    private TextView productPriceView;
    private TextView dueDescView;
    private TextView secondAgentPriceView;
    private TextView retailPriceView;
    private TextView saleModeDescView;
    private TextView productNameView;
    private TextView productDescView;
    private View juContainer;
    private TextView juTitleView;
    /**
     * Set on each bind and read by onClick; it stays null until the first setData.
     */
    private ProductSkuItem priceInfo;

    public ProductPriceNameItemView(Context context) {
        super(context);
        priceContainer = findViewById(R.id.price_container);
        productPriceView = (TextView) findViewById(R.id.product_price);
        dueDescView = (TextView) findViewById(R.id.due_desc);
        secondAgentPriceView = (TextView) findViewById(R.id.second_agent_price);
        retailPriceView = (TextView) findViewById(R.id.retail_price);
        saleModeDescView = (TextView) findViewById(R.id.sale_mode_desc);
        productNameView = (TextView) findViewById(R.id.product_name);
        productDescView = (TextView) findViewById(R.id.product_desc);
        juContainer = findViewById(R.id.ju_container);
        juTitleView = (TextView) findViewById(R.id.ju_title);
        juContainer.setOnClickListener(this);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.product_detail_price_name_item_view;
    }

    @Override
    protected void onDataBound() {
        priceInfo = (ProductSkuItem) itemData;
        // hidePrice removes the whole price container, including the due note; the second agent
        // and retail lines below are handled either way.
        if (priceInfo.hidePrice) {
            priceContainer.setVisibility(GONE);
        } else {
            priceContainer.setVisibility(VISIBLE);
            // The raw price is formatted into the resource string and enlarged to 21dp; the text
            // is set even when the raw price is empty, but the view is then hidden.
            String priceText = StringResources.getString(R.string.product_detail_price, priceInfo.price);
            SpannableString priceSpanStr = new TextSpans.SpannableBuilder(priceText, 5).setTextSize(DisplayUtils.dpToPx(21)).build();
            productPriceView.setVisibility(TextUtils.isEmpty(priceInfo.price) ? GONE : VISIBLE);
            productPriceView.setText(priceSpanStr);
            dueDescView.setVisibility(TextUtils.isEmpty(priceInfo.dueDesc) ? GONE : VISIBLE);
            dueDescView.setText(priceInfo.dueDesc);
        }
        // Visibility follows the raw value, while the shown text always runs through the format
        // string.
        secondAgentPriceView.setVisibility(TextUtils.isEmpty(priceInfo.secondAgentPrice) ? GONE : VISIBLE);
        secondAgentPriceView.setText(StringResources.getString(R.string.product_detail_second_agent_price, priceInfo.secondAgentPrice));
        // The retail line has no emptiness check, so it always shows, formatting both the retail
        // price and its description.
        retailPriceView.setText(StringResources.getString(R.string.product_detail_retail_price, priceInfo.retailPrice, priceInfo.retailPriceDesc));
        saleModeDescView.setVisibility(TextUtils.isEmpty(priceInfo.saleModeDesc) ? GONE : VISIBLE);
        saleModeDescView.setText(priceInfo.saleModeDesc);
        productNameView.setText(priceInfo.productName);
        productDescView.setVisibility(TextUtils.isEmpty(priceInfo.productDesc) ? GONE : VISIBLE);
        productDescView.setText(priceInfo.productDesc);
        // The ju row appears whenever juInfo exists, even if its list is empty, in which case a
        // tap does nothing.
        if (priceInfo.juInfo == null) {
            juContainer.setVisibility(GONE);
        } else {
            juContainer.setVisibility(VISIBLE);
            juTitleView.setText(priceInfo.juInfo.description);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ju_container:
                ProductJuInfoList juInfo = priceInfo.juInfo;
                // An empty list does nothing, more than one ju entry opens a dialog to choose
                // from, and exactly one goes straight to its detail page with its jhs_id and the
                // item id.
                if (juInfo == null || juInfo.list.isEmpty()) {
                    return;
                } else if (juInfo.list.size() > 1) {
                    ProductDetailJuDialog juDialog = new ProductDetailJuDialog(getContext());
                    juDialog.setJuItems(juInfo.list, priceInfo.itemId);
                    juDialog.show();
                } else {
                    ActivityNavigator.openJuDetail(getContext(), juInfo.list.get(0).jhs_id, priceInfo.itemId);
                }
                break;
        }
    }
}
