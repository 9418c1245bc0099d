/*
 * Turns a ProductDetailInfo into the ordered list of entries a product detail page shows.
 * buildItems stores the info and its item_info in static fields. It then calls each build method
 * in display order (top pictures, daily sale, product info, promotions, notice, warning,
 * attributes, detail images), clears the fields, and drops the nulls that optional sections
 * return. The public build methods read those static fields, so they only work while buildItems is
 * running; called on their own, they hit null fields.
 */
package com.mia.wholesale.module.product.detail.item;

import android.text.TextUtils;

import com.mia.wholesale.format.NumberFormatUtils;
import com.mia.wholesale.model.MYImage;
import com.mia.wholesale.model.ProductDetailInfo;
import com.mia.wholesale.model.ProductInfo;

import java.util.ArrayList;
import java.util.Collections;

public class DetailItemBuilder {
    private static ProductDetailInfo detailInfo;
    private static ProductInfo itemInfo;

    public static TopPicsItem buildTopPicsItem() {
        TopPicsItem item = new TopPicsItem();
        item.pictures = itemInfo.top_pics;
        item.isFullWidth = true;
        return item;
    }

    public static ArrayList<DetailItem> buildItems(ProductDetailInfo detailInfo) {
        if (detailInfo == null || detailInfo.item_info == null) {
            // Returns null, not an empty list, when there is no product info.
            return null;
        }
        DetailItemBuilder.detailInfo = detailInfo;
        itemInfo = detailInfo.item_info;

        ArrayList<DetailItem> items = new ArrayList<>();
        items.add(buildTopPicsItem());
        items.add(buildDailyBuyItem());
        items.add(buildItemInfo());
        // Promotions and detail images are added only when their lists are non-empty. The other
        // optional sections decide inside their builders and return null when absent.
        if (itemInfo.promotion_list != null && !itemInfo.promotion_list.isEmpty()) {
            items.addAll(buildPromotionItems());
        }
        items.add(buildNoticeItem());
        items.add(buildWarningItem());
        items.add(buildAttributeItem());
        if (itemInfo.detail_pics != null && !itemInfo.detail_pics.isEmpty()) {
            items.addAll(buildImageItems());
        }

        // Cleared before returning, so the builder holds no reference to the last product.
        itemInfo = null;
        DetailItemBuilder.detailInfo = null;
        // Drops every null that the optional builders added. For example, a product with no notice
        // and no warning leaves two nulls to remove.
        items.removeAll(Collections.singleton(null));   // remove all null
        return items;
    }

    public static ProductSkuItem buildItemInfo() {
        ProductSkuItem item = new ProductSkuItem();
        item.productName = itemInfo.item_name;
        item.productDesc = itemInfo.intro;
        item.price = itemInfo.getPrice();
        item.dueDesc = itemInfo.due_desc;
        item.secondAgentPrice = itemInfo.getAgentPrice();
        item.retailPrice = NumberFormatUtils.formatNumber(itemInfo.retail_price);
        item.retailPriceDesc = itemInfo.unit;
        item.saleModeDesc = itemInfo.sale_mode_desc;
        item.juInfo = itemInfo.jhs_list;
        item.itemId = itemInfo.item_id;
        // Prices are hidden here whenever a daily sale exists, which is the same case in which
        // buildDailyBuyItem adds its own entry with the price.
        item.hidePrice = itemInfo.daily_seckilling != null;
        item.isSectionEnd = true;
        return item;
    }

    public static ArrayList<DetailItem> buildPromotionItems() {
        ArrayList<DetailItem> items = new ArrayList<>();
        for (int i = 0; i < itemInfo.promotion_list.size(); i++) {
            PromotionItem item = new PromotionItem();
            item.promotion = itemInfo.promotion_list.get(i);
            // Only the last promotion ends the section, and the rest span full width with spacing.
            // For example, three promotions give two full-width entries and one section end.
            if (i == itemInfo.promotion_list.size() - 1) {
                item.isSectionEnd = true;
            } else {
                item.isFullWidth = true;
                item.hasSpacing = true;
            }
            items.add(item);
        }
        return items;
    }

    public static DetailItem buildNoticeItem() {
        NoticeItem item = null;
        if (!TextUtils.isEmpty(detailInfo.notice)) {
            item = new NoticeItem();
            item.notice = detailInfo.notice;
            item.isSectionEnd = true;
        }
        return item;
    }

    public static DetailItem buildWarningItem() {
        WarningItem item = null;
        if (!TextUtils.isEmpty(detailInfo.warning)) {
            item = new WarningItem();
            item.warning = detailInfo.warning;
        }
        return item;
    }

    public static AttributeItem buildAttributeItem() {
        AttributeItem item = null;
        if (itemInfo.attributes != null && !itemInfo.attributes.isEmpty()) {
            item = new AttributeItem();
            item.attributes = itemInfo.attributes;
        }
        return item;
    }

    public static ArrayList<ImageItem> buildImageItems() {
        ArrayList<ImageItem> items = new ArrayList<>();
        for (MYImage image : itemInfo.detail_pics) {
            ImageItem item = new ImageItem();
            item.image = image;
            items.add(item);
        }
        return items;
    }

    private static DailyBuyItem buildDailyBuyItem() {
        DailyBuyItem item = null;
        if (itemInfo.daily_seckilling != null) {
            item = new DailyBuyItem();
            item.info = itemInfo.daily_seckilling;
            item.price = itemInfo.getPrice();
            // Status 0 marks the sale as active; any other status makes it inactive.
            item.isActive = itemInfo.status == 0;
        }
        return item;
    }
}
