/*
 * Holds one product's detail data and turns it into display values. It joins each tiered price
 * list into one "¥"-prefixed string, picks the first header picture's URL, and chooses a localized
 * action label from status. It also derives two flags, quick checkout and enabled. The status
 * constants below drive the label switch and both flags, so a new status value needs handling in
 * all three.
 */
package com.mia.wholesale.model;

import com.mia.commons.display.StringResources;
import com.mia.wholesale.R;
import com.mia.wholesale.format.NumberFormatUtils;

import java.util.ArrayList;

public class ProductInfo extends MYData {

    /**
     * Status codes compared against status; any value outside these four falls to the sold-out
     * label in getProductStatusText.
     */
    public final static int REPLENISHMENT = 0;
    public final static int ADD_CART = 1;
    public final static int CANNOT_BUY = -99;
    public final static int APPLY_JOIN = -88;

    public String due_desc;
    public String item_id;
    public String item_name;
    public String unit;
    public int status;
    public String intro;
    public float sale_price;
    public String show_promotion;
    public int total_sale_amount;
    public String show_total_sale_amoumt;
    public MYImage list_image_url;
    public ArrayList<Float> price;
    public ArrayList<Float> second_level_price; // 第二阶梯，即代理价
    public ArrayList<ProductAttributeInfo> attributes;
    public String sale_mode_desc;
    public ArrayList<ProductPromotionInfo> promotion_list;
    public float retail_price;
    public ProductDailyBuyInfo daily_seckilling; // 每日秒杀
    public ProductJuInfoList jhs_list; // 聚划算
    
    public ArrayList<MYImage> top_pics;  // 商品头部宣传图
    public ArrayList<MYImage> detail_pics;   // 商品详情图

    /**
     * @return 商品价格(各阶梯价格以 - 连接) 不存在返回null
     */
    public String getPrice() {
        // A null or empty list gives null rather than a bare "¥". Otherwise each tier is formatted
        // and joined with "-". For example, two tiers give "¥", the first formatted value, "-",
        // then the second.
        if (price != null && !price.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            sb.append("¥");
            for (int i = 0; i < price.size(); i++) {
                if (i != 0) {
                    sb.append("-");
                }
                Float p = price.get(i);
                // A null tier appends nothing, but its "-" separator was still written, so [10,
                // null] ends in a trailing dash.
                if (p != null) {
                    sb.append(NumberFormatUtils.formatNumber(p));
                }
            }
            return sb.toString();
        } else {
            return null;
        }
    }

    /**
     * @return 代理价(各阶梯价格以 - 连接) 不存在返回null
     */
    public String getAgentPrice() {
        // Builds the same "¥a-b" form as getPrice from the second price tier list, and returns
        // null when that list is null or empty.
        if (second_level_price != null && !second_level_price.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            sb.append("¥");
            for (int i = 0; i < second_level_price.size(); i++) {
                if (i != 0) {
                    sb.append("-");
                }
                sb.append(NumberFormatUtils.formatNumber(second_level_price.get(i)));
            }
            return sb.toString();
        } else {
            return null;
        }

    }

    public String getFirstPic() {
        // Returns an empty string, not null, when there are no header pictures, so callers can
        // pass the result straight on.
        return top_pics != null && !top_pics.isEmpty() ? top_pics.get(0).getUrl() : "";
    }

    public String getProductStatusText() {
        String text = "";
        switch (status) {
            case REPLENISHMENT:
                text = StringResources.getString(R.string.product_detail_action_replenishment_status);
                break;
            case ADD_CART:
                text = StringResources.getString(R.string.product_detail_action_buy_status);
                break;
            case APPLY_JOIN:
                text = StringResources.getString(R.string.product_detail_action_apply_join);
                break;
            case CANNOT_BUY:
                text = StringResources.getString(R.string.product_detail_action_cannot_buy_status);
                break;
            default:
                // Any unlisted status, for example 2, shows the sold-out text.
                text = StringResources.getString(R.string.product_detail_action_sale_out_status);
                break;
        }
        return text;
    }

    public boolean isQuickCheckout() {
        // Quick checkout needs both the add-to-cart status and a daily offer object present.
        return status == ADD_CART && daily_seckilling != null;
    }

    public boolean isEnabled() {
        // Both buying and applying to join count as an enabled action. Replenishment and
        // cannot-buy do not.
        return status == ADD_CART || status == APPLY_JOIN;
    }
}
