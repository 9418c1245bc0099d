/*
 * Stand-in for the app's backend (see StubServer): the cart, kept per account in memory. Every change
 * answers the cart rebuilt for its tab (sale mode) and address.
 */
package com.mia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.mia.stubserver.StubServer.Account;
import static com.mia.stubserver.StubServer.FAIL;
import static com.mia.stubserver.StubServer.Fail;
import static com.mia.stubserver.StubServer.num;
import static com.mia.stubserver.StubServer.o;
import static com.mia.stubserver.StubServer.round;
import static com.mia.stubserver.StubServer.str;

class CartEndpoints {

    static void register(final StubServer s) {
        s.route("/cart/tabList", r -> {
            JsonArray tabs = new JsonArray();
            int index = 0;
            for (JsonObject tab : s.list("tabs")) {
                JsonObject t = tab.deepCopy();
                t.addProperty("index", index++);
                tabs.add(t);
            }
            return o("tab_list", tabs);
        });
        s.route("/cart/info", r -> cart(s, r.acc, r.i("tab_id"), r.s("address_id")));
        s.route("/cart/cartItemNum/", r -> {
            int n = 0;
            for (JsonObject row : r.acc.cart) {
                n += (int) num(row, "quantity");
            }
            return o("item_num", n);
        });
        s.route("/cart/addCart", r -> {
            JsonObject p = CatalogEndpoints.product(s, r.s("item_id"));
            JsonObject sku = StubServer.sku(p, r.s("spec_id"), r.s("expire_month"), r.s("freight_type"));
            if (sku == null) {
                throw new Fail(FAIL, "请选择商品规格");
            }
            int qty = r.i("item_quantity");
            String promotion = "0".equals(r.s("promotion_id")) ? "" : r.s("promotion_id");
            JsonObject row = null;
            for (JsonObject existing : r.acc.cart) {
                if (str(existing, "sku").equals(StubServer.skuId(p, sku)) && str(existing, "promotion_id").equals(promotion)) {
                    row = existing;
                }
            }
            int total = qty + (row == null ? 0 : (int) num(row, "quantity"));
            if (qty <= 0 || total > num(sku, "stock")) {
                throw new Fail(FAIL, "库存不足，最多可购买" + (int) num(sku, "stock") + "件");
            }
            if (row == null) {
                row = o("row_id", s.newId("r"), "item_id", str(p, "item_id"), "sku", StubServer.skuId(p, sku),
                        "spec_id", str(sku, "spec_id"), "expire_month", str(sku, "expire_month"), "freight_type", str(sku, "freight_type"),
                        "promotion_id", promotion, "saleMode", (int) num(p, "sale_mode"));
                r.acc.cart.add(row);
            }
            row.addProperty("quantity", total);
            row.addProperty("is_select", 1);
            return cart(s, r.acc, (int) num(row, "saleMode"), r.s("address_id"));
        });
        s.route("/cart/changeSelect", r -> {
            for (JsonObject row : rows(r.acc, r.s("row_ids"), r.i("tab_id"))) {
                row.addProperty("is_select", r.i("select") == 1 ? 1 : 0);
            }
            return cart(s, r.acc, r.i("tab_id"), r.s("address_id"));
        });
        s.route("/cart/removeCart", r -> {
            r.acc.cart.removeAll(rows(r.acc, r.s("row_ids"), r.i("tab_id")));
            return cart(s, r.acc, r.i("tab_id"), r.s("address_id"));
        });
        s.route("/cart/updateCart", r -> {
            JsonObject row = row(r.acc, r.s("row_id"));
            JsonObject sku = sku(s, row);
            int qty = r.i("item_quantity");
            if (qty <= 0 || sku == null || qty > num(sku, "stock")) {
                throw new Fail(FAIL, "库存不足，最多可购买" + (sku == null ? 0 : (int) num(sku, "stock")) + "件");
            }
            row.addProperty("quantity", qty);
            return cart(s, r.acc, r.i("tab_id"), r.s("address_id"));
        });
        s.route("/cart/choosePromotion", r -> {
            JsonObject row = row(r.acc, r.s("row_id"));
            String id = r.s("promotion_id");
            if (!id.isEmpty() && !"0".equals(id) && !CatalogEndpoints.product(s, str(row, "item_id")).getAsJsonArray("promotions").toString()
                    .contains("\"" + id + "\"")) {
                throw new Fail(FAIL, "该商品不参加此促销");
            }
            row.addProperty("promotion_id", "0".equals(id) ? "" : id);
            return cart(s, r.acc, (int) num(row, "saleMode"), "");
        });
        s.route("/cart/chooseGift", r -> {
            JsonObject promotion = s.find("promotions", "promotion_id", r.s("promotion_id"));
            if (promotion == null || !CatalogEndpoints.gifts(s, promotion).contains(s.product(r.s("item_sale_info_id").split("-")[0]))) {
                throw new Fail(FAIL, "赠品不存在");
            }
            int mode = 0;
            for (JsonObject row : r.acc.cart) {
                if (str(row, "promotion_id").equals(r.s("promotion_id"))) {
                    row.addProperty("gift", r.s("item_sale_info_id"));
                    mode = (int) num(row, "saleMode");
                }
            }
            return cart(s, r.acc, mode, "");
        });
        s.route("/cart/againOrder", r -> {
            JsonObject order = OrderEndpoints.order(r.acc, r.s("superior_order_code").isEmpty() ? r.s("order_code") : r.s("superior_order_code"));
            int added = 0;
            for (JsonElement e : order.getAsJsonArray("lines")) {
                JsonObject line = e.getAsJsonObject();
                JsonObject p = s.product(str(line, "itemId"));
                JsonObject sku = StubServer.sku(p, str(line, "spec_id"), str(line, "expire_month"), str(line, "freight_type"));
                if (sku == null || num(sku, "stock") <= 0) {
                    continue;
                }
                JsonObject row = null;
                for (JsonObject existing : r.acc.cart) {
                    row = str(existing, "sku").equals(StubServer.skuId(p, sku)) ? existing : row;
                }
                if (row == null) {
                    row = o("row_id", s.newId("r"), "item_id", str(p, "item_id"), "sku", StubServer.skuId(p, sku), "spec_id", str(sku, "spec_id"),
                            "expire_month", str(sku, "expire_month"), "freight_type", str(sku, "freight_type"), "promotion_id", "",
                            "saleMode", (int) num(p, "sale_mode"), "quantity", 0);
                    r.acc.cart.add(row);
                }
                row.addProperty("quantity", (int) Math.min(num(sku, "stock"), num(row, "quantity") + num(line, "quantity")));
                row.addProperty("is_select", 1);
                added++;
            }
            if (added == 0) {
                throw new Fail(FAIL, "商品已售罄，无法再来一单");
            }
            return null;
        });
    }

    static JsonObject sku(StubServer s, JsonObject row) {
        return StubServer.sku(s.product(str(row, "item_id")), str(row, "spec_id"), str(row, "expire_month"), str(row, "freight_type"));
    }

    private static JsonObject row(Account acc, String rowId) {
        for (JsonObject row : acc.cart) {
            if (str(row, "row_id").equals(rowId)) {
                return row;
            }
        }
        throw new Fail(FAIL, "购物车商品不存在");
    }

    private static List<JsonObject> rows(Account acc, String rowIds, int tab) {
        List<JsonObject> out = new ArrayList<>();
        List<String> ids = Arrays.asList(rowIds.split(","));
        for (JsonObject row : acc.cart) {
            if (ids.contains(str(row, "row_id")) || "all".equals(rowIds) && (tab == 0 || num(row, "saleMode") == tab)) {
                out.add(row);
            }
        }
        return out;
    }

    /** The selected, still buyable rows of a tab: what a cart checkout buys. */
    static List<JsonObject> selected(StubServer s, Account acc, int tab) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : acc.cart) {
            JsonObject sku = sku(s, row);
            if ((tab == 0 || num(row, "saleMode") == tab) && num(row, "is_select") == 1 && sku != null && num(sku, "stock") > 0) {
                out.add(row);
            }
        }
        return out;
    }

    /** Full-reduce saving of the given rows: each promotion whose rows reach its threshold. */
    static double reduce(StubServer s, List<JsonObject> rows) {
        Map<String, Double> sums = new LinkedHashMap<>();
        for (JsonObject row : rows) {
            JsonObject sku = sku(s, row);
            sums.merge(str(row, "promotion_id"), num(sku, "price") * num(row, "quantity"), Double::sum);
        }
        double reduce = 0;
        for (Map.Entry<String, Double> e : sums.entrySet()) {
            JsonObject promotion = s.find("promotions", "promotion_id", e.getKey());
            if (promotion != null && num(promotion, "threshold") > 0 && e.getValue() >= num(promotion, "threshold")) {
                reduce += num(promotion, "reduce");
            }
        }
        return reduce;
    }

    static JsonObject cart(StubServer s, Account acc, int tab, String addressId) {
        JsonObject address = StubServer.address(acc, addressId);
        String aid = address == null ? "" : str(address, "id");
        Map<String, JsonArray> groups = new LinkedHashMap<>();
        JsonArray invalid = new JsonArray();
        int rowCount = 0, quantity = 0, all = 0, cartNums = 0;
        double amount = 0, retail = 0;
        List<JsonObject> chosen = new ArrayList<>();
        for (JsonObject row : acc.cart) {
            if (tab != 0 && num(row, "saleMode") != tab) {
                continue;
            }
            cartNums += (int) num(row, "quantity");
            JsonObject p = s.product(str(row, "item_id"));
            JsonObject sku = sku(s, row);
            JsonObject item = item(s, row, p, sku, aid);
            if (sku == null || num(sku, "stock") <= 0) {
                item.addProperty("soldout_note", "已售罄");
                invalid.add(item);
                continue;
            }
            groups.computeIfAbsent(str(row, "promotion_id"), k -> new JsonArray()).add(item);
            all++;
            if (num(row, "is_select") == 1) {
                rowCount++;
                quantity += (int) num(row, "quantity");
                amount += num(sku, "price") * num(row, "quantity");
                retail += num(p, "retail_price") * num(row, "quantity");
                chosen.add(row);
            }
        }
        JsonArray rowInfos = new JsonArray();
        for (Map.Entry<String, JsonArray> g : groups.entrySet()) {
            JsonObject promotion = s.find("promotions", "promotion_id", g.getKey());
            double sum = 0;
            for (JsonElement e : g.getValue()) {
                JsonObject i = e.getAsJsonObject();
                sum += num(i, "is_select") == 1 ? num(i, "unit_price") : 0;
            }
            rowInfos.add(o("promotion_info", promotion == null ? null : promotionInfo(s, acc, promotion, sum), "cart_item_list", g.getValue()));
        }
        double reduce = reduce(s, chosen);
        double settle = round(amount - reduce);
        return o("saleMode", tab, "address_id", aid, "row_infos", rowInfos, "invalid_item", invalid,
                "cart_msg", settle >= 199 || settle == 0 ? "满199元包邮" : "再买" + StubServer.money(199 - settle) + "元包邮",
                "cart_total", o("select_row_count", rowCount, "select_quantity", quantity, "settle_amount", settle,
                        "thrift_price", round(retail - amount + reduce), "show_notice", reduce > 0 ? "已优惠" + StubServer.money(reduce) + "元" : "",
                        "is_select_all", all > 0 && rowCount == all ? 1 : 0, "cart_nums", cartNums));
    }

    private static JsonObject item(StubServer s, JsonObject row, JsonObject p, JsonObject sku, String aid) {
        double price = num(sku, "price"), qty = num(row, "quantity");
        int stock = (int) num(sku, "stock");
        JsonArray promotions = new JsonArray();
        for (JsonElement id : p.getAsJsonArray("promotions")) {
            JsonObject promotion = s.find("promotions", "promotion_id", id.getAsString());
            promotions.add(o("promotion_id", str(promotion, "promotion_id"), "type", str(promotion, "type"), "title", str(promotion, "title"),
                    "label_name", str(promotion, "type_desc"), "exten", str(promotion, "title"), "is_select", str(promotion, "promotion_id").equals(str(row, "promotion_id")) ? 1 : 0));
        }
        JsonArray discounts = new JsonArray(); // the running ju activities that offer this product
        for (JsonObject ju : s.list("ju")) {
            boolean offers = false;
            for (JsonElement e : ju.getAsJsonArray("items")) {
                offers |= str(e.getAsJsonObject(), "item_id").equals(str(p, "item_id"));
            }
            if (offers && CatalogEndpoints.secondsLeft(ju) > 0) {
                discounts.add(o("discount_id", str(ju, "id"), "name", str(ju, "name"), "describe", str(ju, "describe"),
                        "label_name", "聚划算", "remaining_time", CatalogEndpoints.secondsLeft(ju)));
            }
        }
        JsonArray tags = new JsonArray();
        if (promotions.size() > 0) {
            tags.add("满");
        }
        String expire = str(row, "expire_month");
        return o("id", str(row, "row_id"), "row_id", str(row, "row_id"), "item_sale_info_id", str(row, "sku"), "item_id", str(p, "item_id"),
                "item_stock", stock, "item_name", str(p, "item_name"), "list_image_url", s.base + "/img/" + str(p, "item_id") + ".png",
                "expire_month", expire, "expire_month_desc", expire.matches("\\d+") && Integer.parseInt(expire) > 3 ? "3个月以上" : "3个月以下",
                "item_spec_amount", str(sku, "spec"), "brand_name", str(s.find("brands", "id", str(p, "brand_id")), "name"),
                "freight_type_desc", CatalogEndpoints.label(s, "freight_type", str(row, "freight_type")), "is_select", (int) num(row, "is_select"),
                "ship_price", 0, "unit_price", round(price * qty), "item_quantity", (int) qty, "limit_stock", stock, "price", price,
                "stock_prompt", stock > 0 && stock < 10 ? "仅剩" + stock + "件" : "", "promotin_list", promotions, "discount_list", discounts, "tags", tags,
                "saleMode", (int) num(row, "saleMode"), "sale_mode", String.format("%03d", (int) num(row, "saleMode")), "address_id", aid);
    }

    private static JsonObject promotionInfo(StubServer s, Account acc, JsonObject promotion, double sum) {
        JsonArray gifts = new JsonArray();
        JsonObject giftInfo = null;
        String chosen = ""; // the gift picked for this promotion's rows; the first one until then
        for (JsonObject row : acc.cart) {
            chosen = str(row, "promotion_id").equals(str(promotion, "promotion_id")) && !str(row, "gift").isEmpty() ? str(row, "gift") : chosen;
        }
        for (JsonObject gift : CatalogEndpoints.gifts(s, promotion)) {
            for (JsonElement e : gift.getAsJsonArray("skus")) {
                JsonObject sku = e.getAsJsonObject();
                String id = StubServer.skuId(gift, sku);
                JsonObject g = o("id", id, "item_sale_info_id", id, "item_id", str(gift, "item_id"), "item_name", str(gift, "item_name"),
                        "item_spec_amount", str(sku, "spec"), "status", num(sku, "stock") > 0 ? 1 : 2, "gift_num", "1",
                        "list_image_url", s.base + "/img/" + str(gift, "item_id") + ".png",
                        "brand_name", str(s.find("brands", "id", str(gift, "brand_id")), "name"), "is_select", (chosen.isEmpty() ? gifts.size() == 0 : id.equals(chosen)) ? 1 : 2,
                        "expire_month", CatalogEndpoints.label(s, "expire_month", str(sku, "expire_month")), "price", num(gift, "retail_price"));
                giftInfo = num(g, "is_select") == 1 ? g : giftInfo;
                gifts.add(g);
            }
        }
        boolean reached = num(promotion, "threshold") > 0 && sum >= num(promotion, "threshold");
        String title = reached ? str(promotion, "title") + "，已满足" : str(promotion, "title");
        return o("id", str(promotion, "promotion_id"), "type", str(promotion, "type"), "promotion_id", str(promotion, "promotion_id"),
                "title", title, "label_name", str(promotion, "type_desc"),
                "is_select", 1, "is_award_end", reached ? 1 : 0, "exten", title, "gift_info", giftInfo, "gift_list", gifts,
                "h5_url", s.base + "/promotion.html?id=" + str(promotion, "promotion_id"));
    }
}
