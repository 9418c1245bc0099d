/*
 * Backs the search result list with two row types: product rows (type 1) and a coupon header line
 * (type 2). setCouponAndProducts replaces everything, with an optional coupon header first.
 * appendProducts adds further product rows after the existing ones. bindItem picks the binding by
 * view type.
 */
package com.mia.wholesale.module.search;

import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mia.commons.display.TextSpans;
import com.mia.wholesale.R;
import com.mia.wholesale.model.MYData;
import com.mia.wholesale.model.MultipleItem;
import com.mia.wholesale.model.ProductInfo;
import com.mia.wholesale.module.search.view.SearchProductView;

import java.util.ArrayList;
import java.util.List;

class SearchProductAdapter extends BaseMultiItemQuickAdapter {
    public SearchProductAdapter(List data) {
        super(data);
        //商品选项类型的ItemView
        addItemType(1, R.layout.search_product_item);
        //优惠券类型的ItemView
        addItemType(2, R.layout.search_coupon_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindItem(helper, (MultipleItem)item);
    }

    /**
     * The view type comes from the MultipleItem type set in the two data methods. Type 1 rows must
     * inflate a SearchProductView root and type 2 rows a TextView, or the casts fail.
     */
    protected void bindItem(BaseViewHolder helper, MultipleItem item) {
        switch (helper.getItemViewType()) {
            case 1: {
                SearchProductView itemView = (SearchProductView) helper.itemView;
                ProductInfo productInfo = (ProductInfo) item.getDataContent();
                itemView.setData(productInfo);
            }
                break;
            case 2:{
                TextView itemView = (TextView) helper.itemView;
                CouponItem couponItem = (CouponItem) item.getDataContent();
                String text = String.format("以下商品可使用【%s】优惠劵", couponItem.couponName);
                // The bracketed coupon name, brackets included, is coloured with app_color. The
                // rest of the sentence keeps the default colour.
                itemView.setText(new TextSpans.SpannableBuilder(text, "【"+ couponItem.couponName+"】"
                ).setColorRes(R.color.app_color).build());
            }
                break;
        }
    }

    public void setCouponAndProducts(String coupon, ArrayList<ProductInfo> productInfos) {
        // A null list leaves the current rows untouched, and any coupon is ignored too.
        if (productInfos != null){
            ArrayList items = new ArrayList();
            // The coupon header is added only for non-empty text. It always sits above the
            // products.
            if (!TextUtils.isEmpty(coupon)) {
                CouponItem couponItem = new CouponItem(coupon);
                items.add(new MultipleItem(2, couponItem));
            }
            for (ProductInfo productInfo: productInfos){
                items.add(new MultipleItem(1, productInfo));
            }
            replaceData(items);
        }
    }

    public void appendProducts(ArrayList<ProductInfo> productInfos) {
        if (productInfos != null){
            ArrayList items = new ArrayList();
            for (ProductInfo productInfo: productInfos){
                items.add(new MultipleItem(1, productInfo));
            }
            // Appends after the existing rows, unlike replaceData in setCouponAndProducts.
            addData(items);
        }
    }

    public class CouponItem extends MYData {
        public String couponName;
        public CouponItem(String name) {
            this.couponName = name;
        }
    }

}
