/*
 * Shows one promotion's type note and title and makes the whole card tappable. onDataBound keeps
 * the promotion in promotionInfo, and onClick uses it to open a gift dialog for gift promotions or
 * the promotion's product list otherwise.
 */
package com.mia.wholesale.module.product.detail.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.mia.wholesale.R;
import com.mia.wholesale.format.ActivityNavigator;
import com.mia.wholesale.model.ProductPromotionInfo;
import com.mia.wholesale.module.product.detail.dialog.ProductDetailGiftDialog;
import com.mia.wholesale.module.product.detail.item.PromotionItem;

/**
 * 详情页 促销标签
 */
public class ProductPromotionItemView extends ProductBaseItemView implements View.OnClickListener {
    private ProductPromotionInfo promotionInfo;
    private TextView typeDescView;
    private TextView titleView;

    public ProductPromotionItemView(Context context) {
        super(context);
        typeDescView = (TextView) findViewById(R.id.promotion_type_desc);
        titleView = (TextView) findViewById(R.id.promotion_title);
        setOnClickListener(this);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.product_detail_promotion_item_view;
    }

    @Override
    protected void onDataBound() {
        PromotionItem promotionItem = (PromotionItem) itemData;
        if (promotionItem == null) {
            return;
        }
        promotionInfo = promotionItem.promotion;
        // Each text view hides when its value is empty, so a promotion with only a title shows
        // just that line.
        typeDescView.setVisibility(TextUtils.isEmpty(promotionInfo.type_desc) ? GONE : VISIBLE);
        typeDescView.setText(promotionInfo.type_desc);
        titleView.setVisibility(TextUtils.isEmpty(promotionInfo.title) ? GONE : VISIBLE);
        titleView.setText(promotionInfo.title);
    }

    @Override
    public void onClick(View v) {
        // Taps before any promotion is bound are ignored.
        if (promotionInfo != null) {
            // Gift promotions load their gifts into a new gift dialog by promotion_id; all others
            // open the product list for the same id.
            if (promotionInfo.isGift()) {
                new ProductDetailGiftDialog(getContext()).loadGifts(promotionInfo.promotion_id);
            } else {
                ActivityNavigator.openPromotionProductList(getContext(), promotionInfo.promotion_id);
            }
        }
    }
}
