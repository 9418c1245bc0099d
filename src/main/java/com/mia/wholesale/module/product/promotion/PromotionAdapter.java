/*
 * Builds the two-kind list for the promotion page: one header row whose text names the promotion
 * with the name highlighted, and product rows bound into a SearchProductView. The constructor maps
 * each item type to a layout, loadPromotionData turns one page of server results into MultipleItem
 * entries, and convert hands each row to convertItem, which switches on the view type. On page 1
 * the header is placed first and the whole list is replaced; later pages only append products.
 */
package com.mia.wholesale.module.product.promotion;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mia.commons.display.TextSpans;
import com.mia.wholesale.R;
import com.mia.wholesale.model.MYData;
import com.mia.wholesale.model.MultipleItem;
import com.mia.wholesale.model.ProductInfo;
import com.mia.wholesale.model.search.SearchPromotionItem;
import com.mia.wholesale.module.search.view.SearchProductView;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠商品列表的Adapter.
 */

public class PromotionAdapter extends BaseMultiItemQuickAdapter {


    /**
     * 条目类型: 1 为商品, 2 为活动描述.
     *
     * @param data 初始数据.
     */
    public PromotionAdapter(List<MultipleItem> data) {
        // The type numbers registered here must match the ones passed to MultipleItem in
        // loadPromotionData.
        super(data);
        addItemType(1, R.layout.promotion_product_item);
        addItemType(2, R.layout.promotion_describe_item);
    }

    protected void convertItem(final BaseViewHolder holder, final MultipleItem item) {
        switch (holder.getItemViewType()) {
            case 1: {
                // The cast holds only while the root view of promotion_product_item is a
                // SearchProductView.
                final SearchProductView productView = (SearchProductView) holder.itemView;
                productView.setData((ProductInfo) item.getDataContent());
                break;
            }

            case 2: {
                TextView textView = (TextView) holder.itemView;
                final PromotionDescribeItem dataContent = (PromotionDescribeItem) item.getDataContent();
                // For a promotion named X this gives 以下商品参加【X】活动, and the bracketed substring
                // built next is the part that gets colored.
                String sb = String.format("以下商品参加【%s】活动", dataContent.promotionName);
                String promotionName = "【" + dataContent.promotionName + "】";
                CharSequence spannable = new TextSpans.SpannableBuilder(sb, promotionName)
                        .setColorRes(R.color.app_color)
                        .build();
                textView.setText(spannable);
                break;
            }
        }
    }

    /**
     * @param data      需要渲染到界面上的数据.
     * @param pageIndex 当前加载次数.
     */
    public void loadPromotionData(SearchPromotionItem data, int pageIndex) {

        // A null response or null list leaves the adapter untouched; an empty list is not stopped
        // here, so on page 1 it would leave only the header.
        if (data == null || data.showdata_list == null) {
            return;
        }

        List<MultipleItem> newDataList = new ArrayList<>();

        // Page 1 is the first load or a refresh, so the header is rebuilt and the old rows are
        // dropped.
        if (pageIndex == 1) {

            // 优惠商品描述的Header.
            PromotionDescribeItem promotionDescribeItem = new PromotionDescribeItem(data.promotion_info);
            newDataList.add(new MultipleItem(2, promotionDescribeItem));

            // 优惠商品列表.
            for (ProductInfo productInfo : data.showdata_list) {
                newDataList.add(new MultipleItem(1, productInfo));
            }

            // 初次加载需要替换数据.
            replaceData(newDataList);

        } else {

            // 优惠商品列表.
            for (ProductInfo productInfo : data.showdata_list) {
                newDataList.add(new MultipleItem(1, productInfo));
            }

            // 加载更多的时候需要新增数据.
            addData(newDataList);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Every item in the adapter is expected to be a MultipleItem; any other object fails this
        // cast.
        convertItem(helper, (MultipleItem) item);
    }

    /**
     * 优惠商品的描述信息.
     */
    public class PromotionDescribeItem extends MYData {

        public String promotionName;

        public PromotionDescribeItem(String promotionName) {
            this.promotionName = promotionName;
        }
    }
}
