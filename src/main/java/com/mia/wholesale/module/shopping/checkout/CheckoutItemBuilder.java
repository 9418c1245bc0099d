/*
 * Gathers address, ID-auth, grouped product, price, coupon and balance data from one CheckoutInfo
 * into MYData rows, wrapping server fields into row-specific info objects. The isJu flag switches
 * between two layouts. With isJu set, group summaries become CheckoutJuSummaryContent and a single
 * CheckoutFreightInfo row replaces the price breakdown. Otherwise, groups get CheckoutSubContent
 * with freight rules, and the breakdown rows follow. Some source objects are changed in place
 * (product isGoneLine, auth hasBonded) and added to the list as they are.
 */
package com.mia.wholesale.module.shopping.checkout;

import android.text.TextUtils;

import com.mia.commons.display.StringResources;
import com.mia.wholesale.R;
import com.mia.wholesale.format.NumberFormatUtils;
import com.mia.wholesale.model.MYData;
import com.mia.wholesale.model.checkout.CheckoutAddressInfo;
import com.mia.wholesale.model.checkout.CheckoutBalanceInfo;
import com.mia.wholesale.model.checkout.CheckoutCouponInfo;
import com.mia.wholesale.model.checkout.CheckoutFreightInfo;
import com.mia.wholesale.model.checkout.CheckoutGroup;
import com.mia.wholesale.model.checkout.CheckoutGroupInfo;
import com.mia.wholesale.model.checkout.CheckoutInfo;
import com.mia.wholesale.model.checkout.CheckoutJuSummaryContent;
import com.mia.wholesale.model.checkout.CheckoutLeftRightInfo;
import com.mia.wholesale.model.checkout.CheckoutProductItemInfo;
import com.mia.wholesale.model.checkout.CheckoutSubContent;
import com.mia.wholesale.model.checkout.CheckoutUserIdAuthInfo;

import java.util.ArrayList;

/**
 * Turns a CheckoutInfo into the flat list of rows in display order: address, optional ID auth,
 * then per group a header, products and subtotal. After that come the summary or freight rows,
 * then the coupon and balance rows.
 */
public class CheckoutItemBuilder {

    /**
     * Builds the price breakdown. The sale total and the freight line are always added, while tax
     * and promotion reduction are added only when positive. The result therefore has two to four
     * entries.
     */
    private static ArrayList<CheckoutLeftRightInfo> buildSummaryItems(CheckoutInfo checkoutInfo) {

        String rmbFlag = StringResources.getString(R.string.shopping_cart_rmb_flag);
        String negativeRmbFlag = "-" + StringResources.getString(R.string.shopping_cart_rmb_flag);
        ArrayList<CheckoutLeftRightInfo> summaryItems = new ArrayList<>();

        CheckoutLeftRightInfo item = new CheckoutLeftRightInfo();
        item.label = StringResources.getString(R.string.shopping_checkout_sale_price);
        item.value = rmbFlag + NumberFormatUtils.parseAndFormat(checkoutInfo.totalSalePrice);
        // The first entry opens the block with a top gap and a divider.
        item.topSpace = true;
        item.topLine = true;
        summaryItems.add(item);

        item = new CheckoutLeftRightInfo();
        item.label = StringResources.getString(R.string.shopping_checkout_freight_price);
        // Empty, zero or negative freight falls back to a fixed free-shipping label. For example,
        // "8" shows the currency sign plus the formatted 8, while "0" shows the label. A
        // non-numeric string makes parseDouble throw.
        if (!TextUtils.isEmpty(checkoutInfo.totalShipPrice) && Double.parseDouble(checkoutInfo.totalShipPrice) > 0) {
            item.value = rmbFlag + NumberFormatUtils.parseAndFormat(checkoutInfo.totalShipPrice);
        } else {
            item.value = "免运费";
        }
        summaryItems.add(item);

        if (!TextUtils.isEmpty(checkoutInfo.totalTaxPrice) && Double.parseDouble(checkoutInfo.totalTaxPrice) > 0) {
            item = new CheckoutLeftRightInfo();
            item.label = StringResources.getString(R.string.shopping_checkout_tax_price);
            item.value = rmbFlag + NumberFormatUtils.parseAndFormat(checkoutInfo.totalTaxPrice);
            summaryItems.add(item);
        }

        if (!TextUtils.isEmpty(checkoutInfo.totalPromotionReducePrice) && Double.parseDouble(checkoutInfo
                .totalPromotionReducePrice) > 0) {
            item = new CheckoutLeftRightInfo();
            item.label = StringResources.getString(R.string.shopping_checkout_reduce_price);
            // The reduction is shown with a leading minus. Only this entry adds bottom space, so
            // without a reduction the block ends with no bottom gap.
            item.value = negativeRmbFlag + NumberFormatUtils.parseAndFormat(checkoutInfo.totalPromotionReducePrice);
            item.bottomSpace = true;
            summaryItems.add(item);
        }
        return summaryItems;
    }

    public static ArrayList<MYData> buildItems(CheckoutInfo checkoutInfo, boolean isJu) {
        // A null input returns null, not an empty list.
        if (checkoutInfo == null) {
            return null;
        }

        ArrayList<MYData> items = new ArrayList<MYData>();
        //地址选择
        if (checkoutInfo.defaultAdress != null) {
            items.add(checkoutInfo.defaultAdress);
        } else {
            // Without a default address, a blank info with isEmptyAddress set is added, so the
            // address row shows its add prompt.
            CheckoutAddressInfo info = new CheckoutAddressInfo();
            info.isEmptyAddress = true;
            items.add(info);
        }
        // Only hasBonded values 1 and 2 add the ID auth row. The value is copied onto the server's
        // own auth object when one exists.
        if (checkoutInfo.hasBonded == 1 || checkoutInfo.hasBonded == 2) {//身份证信息填写
            if (checkoutInfo.defaultAuth != null) {
                checkoutInfo.defaultAuth.hasBonded = checkoutInfo.hasBonded;
                items.add(checkoutInfo.defaultAuth);
            } else {
                CheckoutUserIdAuthInfo info = new CheckoutUserIdAuthInfo();
                info.isEmptyAuth = true;
                info.hasBonded = checkoutInfo.hasBonded;
                items.add(info);
            }
        }

        if (checkoutInfo.checkoutGroups != null && checkoutInfo.checkoutGroups.size() > 0) {
            for (CheckoutGroupInfo checkoutGroupInfo : checkoutInfo.checkoutGroups) {
                CheckoutGroup group = new CheckoutGroup();
                // The store name is filled in only when isShowItemGroup is 1 and the title is
                // non-empty. Otherwise a group header with an empty name is still added.
                if (checkoutInfo.isShowItemGroup == 1 && !TextUtils.isEmpty(checkoutGroupInfo.title)) {
                    group.storeName = checkoutGroupInfo.title;
                } else {
                    group.storeName = "";
                }
                items.add(group);

                if (checkoutGroupInfo.subItems != null && checkoutGroupInfo.subItems.size() > 0) {

                    for (int i = 0; i < checkoutGroupInfo.subItems.size(); i++) {
                        CheckoutProductItemInfo item = checkoutGroupInfo.subItems.get(i);
                        // Only the last product of each group gets isGoneLine; a single product is
                        // also the last. For example, with 3 items only index 2 is marked.
                        if (checkoutGroupInfo.subItems.size() == 1 || i == checkoutGroupInfo.subItems.size() - 1) {
                            item.isGoneLine = true;

                        }
                        items.add(item);
                    }
                }

                //adding content
                if (isJu) {
                    // For ju, a summary is added when grouping is off or the group has a title. A
                    // titled group therefore always gets one, while with grouping on an untitled
                    // group gets none.
                    if (checkoutInfo.isShowItemGroup == 0 || !TextUtils.isEmpty(checkoutGroupInfo.title)) {//ju 才有的显示

                        CheckoutJuSummaryContent content = new CheckoutJuSummaryContent();
                        content.subTaxPrice = checkoutGroupInfo.subTaxPrice;
                        content.subShipPrice = checkoutGroupInfo.subShipPrice;
                        content.subSalePrice = checkoutGroupInfo.subSalePrice;
                        content.subQty = checkoutGroupInfo.subQty;
                        items.add(content);
                    }

                } else {
                    // Non-ju subtotals appear only when grouping is on, and they also carry the
                    // group's freight rules.
                    if (checkoutGroupInfo != null && checkoutInfo.isShowItemGroup == 1) {
                        CheckoutSubContent content = new CheckoutSubContent();
                        content.subTaxPrice = checkoutGroupInfo.subTaxPrice;
                        content.subShipPrice = checkoutGroupInfo.subShipPrice;
                        content.subSalePrice = checkoutGroupInfo.subSalePrice;
                        content.subQty = checkoutGroupInfo.subQty;
                        content.rules = checkoutGroupInfo.freightRules;
                        items.add(content);
                    }
                }

            }
        }

        // Non-ju checkouts append the price breakdown rows after all the groups.
        if (buildSummaryItems(checkoutInfo).size() > 0 && !isJu) {
            items.addAll(buildSummaryItems(checkoutInfo));
        }
        if (isJu && checkoutInfo.freightInfo != null && !checkoutInfo.freightInfo.isEmpty()) {//添加ju的运费
            // Ju checkouts get this one freight row instead of the breakdown, and only when
            // freightInfo is non-empty.
            CheckoutFreightInfo info = new CheckoutFreightInfo();
            info.freightInfo = checkoutInfo.freightInfo;
            info.totalShipPrice = checkoutInfo.totalShipPrice;
            items.add(info);
        }

        // The coupon row carries order context copied from checkoutInfo. CheckoutCouponView passes
        // that whole object to the coupon picker.
        if (checkoutInfo.couponSwitch == 1) {
            CheckoutCouponInfo couponInfo = new CheckoutCouponInfo();
            couponInfo.couponValePirce = checkoutInfo.couponValue;
            couponInfo.couponCount = checkoutInfo.enableCouponCount;
            couponInfo.saleMode = checkoutInfo.saleMode;
            couponInfo.discountId = checkoutInfo.discountId;
            couponInfo.freightType = checkoutInfo.freightType;
            couponInfo.infos = checkoutInfo.infos;
            couponInfo.forceOrder = checkoutInfo.forceOrder;
            couponInfo.checkout_type = checkoutInfo.checkout_type;
            couponInfo.item_id = checkoutInfo.item_id;
            couponInfo.itemSpecId = checkoutInfo.itemSpecId;
            couponInfo.expireDate = checkoutInfo.expireDate;
            couponInfo.itemQty = checkoutInfo.itemQty;
            // The auth and address ids are set only when those objects exist; otherwise those
            // fields keep their defaults.
            if (checkoutInfo.defaultAuth != null) {
                CheckoutUserIdAuthInfo authInfo = (CheckoutUserIdAuthInfo) checkoutInfo.defaultAuth;
                couponInfo.idAuthId = authInfo.id;
            }
            if (checkoutInfo.defaultAdress != null) {
                CheckoutAddressInfo addressInfo = (CheckoutAddressInfo) checkoutInfo.defaultAdress;
                couponInfo.addressId = addressInfo.id;
            }
            items.add(couponInfo);
        }

        // The balance row appears only when balanceSwitch == 1; a reset from the server turns it off.
        if (checkoutInfo.balanceSwitch == 1) {
            CheckoutBalanceInfo balanceInfo = new CheckoutBalanceInfo();
            // balancePrice is passed through unchanged; CheckoutBalanceView uses it to decide
            // whether the toggle can be used.
            balanceInfo.balancePrice = checkoutInfo.balancePrice;
            balanceInfo.isOpen = !checkoutInfo.isBalanceReset;
            items.add(balanceInfo);
        }
        return items;
    }
}
