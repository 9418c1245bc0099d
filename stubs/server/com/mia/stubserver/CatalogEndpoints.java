/*
 * Stand-in for the app's backend (see StubServer): home feed, banners, categories, search, product
 * detail and sale info, ju (discount) activities and daily buys.
 */
package com.mia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static com.mia.stubserver.StubServer.FAIL;
import static com.mia.stubserver.StubServer.Fail;
import static com.mia.stubserver.StubServer.arr;
import static com.mia.stubserver.StubServer.image;
import static com.mia.stubserver.StubServer.num;
import static com.mia.stubserver.StubServer.o;
import static com.mia.stubserver.StubServer.str;

class CatalogEndpoints {
    static final int PAGE = 4;
    static long started = System.currentTimeMillis();

    static void register(final StubServer s) {
        started = System.currentTimeMillis();
        s.openRoute("/banner/listsExt/", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject b : s.list("banners")) {
                list.add(o("pic", image(str(b, "pic")), "url", str(b, "url")));
            }
            return o("list", list);
        });
        s.openRoute("/index/template/", r -> {
            JsonArray modules = new JsonArray();
            for (JsonObject m : s.list("home_modules")) {
                JsonObject module = m.deepCopy();
                for (JsonElement e : module.getAsJsonArray("modules")) {
                    JsonObject sub = e.getAsJsonObject();
                    if (sub.has("discount_info")) {
                        sub.getAsJsonObject("discount_info").add("discount_list", juList(s, 0, 99));
                    }
                    for (JsonElement c : sub.has("data") ? sub.getAsJsonArray("data") : new JsonArray()) {
                        JsonObject cell = c.getAsJsonObject();
                        JsonObject p = s.product(str(cell, "item"));
                        if (p != null) {
                            cell.addProperty("price", minPrice(p));
                            cell.addProperty("price_strick", num(p, "retail_price"));
                            cell.add("pic", image(s.base + "/img/" + str(p, "item_id") + ".png"));
                            cell.addProperty("out_stock_flag", stock(p) > 0 ? 0 : 1);
                        } else if (cell.has("pic")) {
                            cell.add("pic", image(str(cell, "pic")));
                        }
                    }
                }
                modules.add(module);
            }
            return o("module_list", modules, "close_module_gap", 0);
        });
        s.openRoute("/index/recommendToYou/", r -> {
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject p : s.list("products")) {
                all.add(p);
            }
            all.sort(Comparator.comparingDouble(p -> -num(p, "sales")));
            int page = Math.max(1, r.i("page"));
            return o("title_img", page == 1 ? image(s.base + "/img/recommend_title.png") : null,
                    "item_list", infos(s, page(all, page, PAGE)));
        });
        s.openRoute("/index/day_buy_list/", r -> {
            JsonObject daily = s.seed.getAsJsonObject("daily_buy");
            JsonArray items = new JsonArray();
            for (JsonElement e : daily.getAsJsonArray("items")) {
                JsonObject d = e.getAsJsonObject();
                JsonObject info = productInfo(s, s.product(str(d, "item_id")));
                info.addProperty("sale_price", num(d, "price"));
                items.add(info);
            }
            return o("id", str(daily, "id"), "day_buy_desc", str(daily, "desc"), "day_buy_item_list", items);
        });
        s.openRoute("/item/day_buy_list", r -> {
            JsonObject daily = s.seed.getAsJsonObject("daily_buy");
            if (!r.s("id").isEmpty() && !r.s("id").equals(str(daily, "id"))) {
                throw new Fail(FAIL, "活动不存在");
            }
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : daily.getAsJsonArray("items")) {
                JsonObject d = e.getAsJsonObject();
                JsonObject p = s.product(str(d, "item_id"));
                int left = (int) (num(d, "total") - num(d, "sold"));
                int percent = (int) (100 * num(d, "sold") / Math.max(1, num(d, "total")));
                rows.add(o("id", str(d, "item_id"), "item_id", str(d, "item_id"), "item_name", str(p, "item_name"),
                        "list_image_url", image(s.base + "/img/" + str(p, "item_id") + ".png"),
                        "sale_mode_desc", modeName(s, (int) num(p, "sale_mode")), "sale_price", num(d, "price"),
                        "retail_price", num(p, "retail_price"), "status", left > 0 ? 1 : 0,
                        "sale_percent", o("sale_percent", percent, "progress_text", "已抢" + percent + "%")));
            }
            int page = Math.max(1, r.i("page"));
            return o("banner_img", page == 1 ? image(str(daily, "banner")) : null, "day_buy_item_list", arr(page(rows, page, 10)),
                    "day_buy_share", o("qr_code", s.base + "/dailybuy.html?id=" + str(daily, "id"), "botom_words", str(daily, "desc")));
        });

        s.openRoute("search/getSearchClassify", r -> {
            JsonArray top = new JsonArray();
            for (JsonObject c : s.list("categories")) {
                top.add(o("p_id", str(c, "id"), "cid", str(c, "id"), "c_name", str(c, "name"), "c_type", "category"));
            }
            return o("fatherCategorys", top);
        });
        s.openRoute("search/getCategoryClassify", r -> {
            JsonObject c = s.find("categories", "id", r.s("pid"));
            if (c == null) {
                throw new Fail(FAIL, "分类不存在");
            }
            JsonArray rows = new JsonArray(), subs = new JsonArray(), brands = new JsonArray();
            rows.add(o("title", "", "type", "banner", "categorys", arrayOf(o("p_id", str(c, "id"), "c_type", "category",
                    "banner_image", s.base + "/img/cat_" + str(c, "id") + ".png", "url", "miamdb://search?categoryID=" + str(c, "id") + "&categoryName=" + str(c, "name")))));
            Set<String> brandIds = new LinkedHashSet<>();
            for (JsonElement e : c.getAsJsonArray("subs")) {
                JsonObject sub = e.getAsJsonObject();
                subs.add(o("p_id", str(sub, "id"), "cid", str(sub, "id"), "c_name", str(sub, "name"), "c_type", "category",
                        "banner_image", s.base + "/img/cat_" + str(sub, "id") + ".png"));
                for (JsonObject p : s.list("products")) {
                    if (str(p, "cid").equals(str(sub, "id"))) {
                        brandIds.add(str(p, "brand_id"));
                    }
                }
            }
            for (String bid : brandIds) {
                JsonObject b = s.find("brands", "id", bid);
                brands.add(o("p_id", bid, "bid", bid, "c_name", str(b, "name"), "c_type", "brand", "banner_image", str(b, "pic"),
                        "url", "miamdb://search?searchKey=" + str(b, "name")));
            }
            rows.add(o("title", str(c, "name"), "type", "category", "categorys", subs));
            rows.add(o("title", "热门品牌", "type", "category", "categorys", brands));
            return o("son_category", rows);
        });

        s.openRoute("search/getHotWords", r -> o("has_hot", 1, "hot_words", s.seed.get("hot_words")));
        s.openRoute("search/getRelationWords", r -> {
            Set<String> words = new LinkedHashSet<>();
            String key = r.s("key").trim();
            if (!key.isEmpty()) {
                for (JsonElement w : s.seed.getAsJsonArray("hot_words")) {
                    if (w.getAsString().contains(key)) {
                        words.add(w.getAsString());
                    }
                }
                for (JsonObject p : s.list("products")) {
                    if (str(p, "item_name").contains(key)) {
                        words.add(str(p, "item_name"));
                    }
                }
            }
            JsonArray list = new JsonArray();
            for (String w : words) {
                list.add(w);
            }
            return o("relation_words", list);
        });
        s.openRoute("search/getItem", r -> search(s, r));
        s.openRoute("search/getPromotionItem", r -> {
            JsonObject promotion = s.find("promotions", "promotion_id", r.s("promotion_id"));
            if (promotion == null) {
                throw new Fail(FAIL, "促销不存在");
            }
            List<JsonObject> hits = new ArrayList<>();
            for (JsonObject p : s.list("products")) {
                if (p.getAsJsonArray("promotions").contains(promotion.get("promotion_id"))) {
                    hits.add(p);
                }
            }
            return o("promotion_info", str(promotion, "title"), "showdata_list", infos(s, page(hits, Math.max(1, r.i("page")), 10)));
        });

        s.openRoute("/item/info/", r -> {
            JsonObject p = s.product(r.s("item_id"));
            if (p == null) {
                throw new Fail(FAIL, "商品不存在");
            }
            JsonObject info = productInfo(s, p);
            if (r.acc != null && num(s.find("brands", "id", str(p, "brand_id")), "exclusive") == 1
                    && !s.find("users", "user_id", r.acc.id()).getAsJsonArray("brands").contains(p.get("brand_id"))) {
                info.addProperty("status", -88); // an exclusive brand the shop is not approved for: apply to join first
            }
            return o("id", str(p, "item_id"), "item_info", info, "promotion_id", r.s("promotion_id"),
                    "item_sale_info_id", r.s("item_sale_info_id"), "notice", stock(p) > 0 ? "" : "商品补货中，敬请期待",
                    "customer_service_group_id", "cs" + str(p, "brand_id"));
        });
        s.openRoute("/item/sale_info/", r -> {
            JsonObject p = product(s, r.s("item_id"));
            JsonArray items = new JsonArray(), promotions = new JsonArray(), selects = new JsonArray();
            String[][] keys = {{"spec_id", "规格", "spec"}, {"expire_month", "有效期", ""}, {"freight_type", "配送方式", ""}};
            for (String[] key : keys) {
                JsonArray choices = new JsonArray();
                Set<String> seen = new LinkedHashSet<>();
                for (JsonElement e : p.getAsJsonArray("skus")) {
                    JsonObject sku = e.getAsJsonObject();
                    if (seen.add(str(sku, key[0]))) {
                        String title = key[2].isEmpty() ? label(s, key[0], str(sku, key[0])) : str(sku, key[2]);
                        choices.add(o("title", title, "attribute", o("key", key[0], "value", str(sku, key[0]))));
                    }
                }
                selects.add(o("title", key[1], "list", choices));
            }
            List<String> promotionIds = new ArrayList<>();
            promotionIds.add("0");
            for (JsonElement id : p.getAsJsonArray("promotions")) {
                JsonObject promotion = s.find("promotions", "promotion_id", id.getAsString());
                promotions.add(o("promotion_id", str(promotion, "promotion_id"), "title", str(promotion, "title"),
                        "type_desc", str(promotion, "type_desc"), "start_time", StubServer.now(started)));
                promotionIds.add(id.getAsString());
            }
            for (JsonElement e : p.getAsJsonArray("skus")) {
                JsonObject sku = e.getAsJsonObject();
                for (String promotionId : promotionIds) {
                    items.add(saleItem(sku, promotionId));
                }
            }
            JsonObject address = r.acc == null ? null : StubServer.address(r.acc, r.s("address_id"));
            return o("list_image_url", image(s.base + "/img/" + str(p, "item_id") + ".png"), "status", stock(p) > 0 ? 1 : 0,
                    "sale_item_list", items, "select_item_list", selects, "promotion_list", promotions, "address", address);
        });
        s.openRoute("/item/cal_price_stock/", r -> {
            JsonObject p = product(s, r.s("item_id"));
            JsonObject sku = StubServer.sku(p, r.s("spec_id"), r.s("expire_month"), r.s("freight_type"));
            if (sku == null) {
                throw new Fail(FAIL, "该规格不存在");
            }
            double price = num(sku, "price");
            return o("price", price, "unit_price", price, "stock_num", (int) num(sku, "stock"),
                    "freight", freight(r.s("freight_type"), price * Math.max(1, r.i("num"))));
        });
        s.openRoute("/item/get_lowest_price/", r -> {
            JsonObject p = product(s, r.s("item_id"));
            JsonObject best = null;
            for (JsonElement e : p.getAsJsonArray("skus")) {
                JsonObject sku = e.getAsJsonObject();
                if (num(sku, "stock") > 0 && (best == null || num(sku, "price") < num(best, "price"))) {
                    best = sku;
                }
            }
            if (best == null) {
                return o("price", minPrice(p), "unit_price", minPrice(p), "stock_num", 0, "freight", 0);
            }
            return o("price", num(best, "price"), "unit_price", num(best, "price"), "stock_num", (int) num(best, "stock"),
                    "freight", freight(str(best, "freight_type"), num(best, "price")), "sale_item", saleItem(best, "0"));
        });
        s.openRoute("/item/promotion_gift/", r -> {
            JsonObject promotion = s.find("promotions", "promotion_id", r.s("promotion_id"));
            if (promotion == null) {
                throw new Fail(FAIL, "促销不存在");
            }
            JsonArray gifts = new JsonArray();
            for (JsonObject gift : gifts(s, promotion)) {
                JsonObject sku = gift.getAsJsonArray("skus").get(0).getAsJsonObject();
                gifts.add(o("price", num(sku, "price"), "num", "1", "item_info", productInfo(s, gift), "stock_num", (int) num(sku, "stock"),
                        "expire_month", label(s, "expire_month", str(sku, "expire_month"))));
            }
            return o("ladder_list", arrayOf(o("title", str(promotion, "title"), "gift_list", gifts)));
        });

        s.openRoute("/item/discount_list", r -> {
            int page = Math.max(1, r.i("page"));
            return o("title", "聚划算", "banner_img", page == 1 ? image(s.base + "/img/ju_banner.png") : null,
                    "discount_list", juList(s, (page - 1) * 10, 10));
        });
        s.openRoute("/item/discount", r -> {
            JsonObject ju = s.find("ju", "id", r.s("id"));
            if (ju == null) {
                throw new Fail(FAIL, "活动不存在");
            }
            JsonObject info = juInfo(s, ju);
            info.addProperty("title", str(ju, "name"));
            if (!r.s("item_id").isEmpty()) { // the chosen product first
                List<JsonObject> items = new ArrayList<>();
                for (JsonElement e : info.getAsJsonArray("items")) {
                    items.add(e.getAsJsonObject());
                }
                items.sort(Comparator.comparingInt(i -> str(i, "item_id").equals(r.s("item_id")) ? 0 : 1));
                info.add("items", arr(items));
            }
            return info;
        });
    }

    private static Object search(StubServer s, StubServer.Req r) {
        String key = r.s("key").trim(), cid = r.s("cid"), bid = r.s("bid");
        JsonObject coupon = null; // the shop's usable coupon of the batch
        for (JsonObject c : r.acc == null ? new ArrayList<JsonObject>() : r.acc.coupons) {
            if (coupon == null && !r.s("batch_code").isEmpty() && str(c, "batchCode").equals(r.s("batch_code")) && WalletEndpoints.status(c) == 1) {
                coupon = c;
            }
        }
        Set<String> cids = new LinkedHashSet<>(), bids = new LinkedHashSet<>(), modes = new LinkedHashSet<>(), promos = new LinkedHashSet<>();
        double min = -1, max = -1;
        for (JsonElement f : r.arr("filter")) {
            JsonObject group = f.getAsJsonObject();
            for (JsonElement d : group.has("list_data") ? group.getAsJsonArray("list_data") : new JsonArray()) {
                JsonObject data = d.getAsJsonObject();
                String type = str(group, "type"), value = str(data, "value");
                if ("price".equals(type)) {
                    String[] range = value.split("\\|", -1);
                    // the app sends the range it settled on (bounds in order) as value "min|max"
                    String lo = !range[0].isEmpty() ? range[0] : str(data, "minPrice");
                    String hi = range.length > 1 && !range[1].isEmpty() ? range[1] : str(data, "maxPrice");
                    if (data.has("isSelected") && data.get("isSelected").getAsBoolean() || !str(data, "minPrice").isEmpty() || !str(data, "maxPrice").isEmpty()) {
                        min = lo.matches("[\\d.]+") ? Double.parseDouble(lo) : min;
                        max = hi.matches("[\\d.]+") ? Double.parseDouble(hi) : max;
                    }
                } else if (data.has("isSelected") && data.get("isSelected").getAsBoolean()) {
                    ("category".equals(type) ? cids : "brand".equals(type) ? bids : "sale_mode".equals(type) ? modes : promos).add(value);
                }
            }
        }
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject p : s.list("products")) {
            String pc = str(p, "cid");
            JsonObject cat = null;
            for (JsonObject c : s.list("categories")) {
                for (JsonElement sub : c.getAsJsonArray("subs")) {
                    if (str(sub.getAsJsonObject(), "id").equals(pc)) {
                        cat = c;
                    }
                }
            }
            String text = str(p, "item_name") + str(s.find("brands", "id", str(p, "brand_id")), "name") + str(cat, "name");
            double price = minPrice(p);
            boolean promoted = promos.isEmpty();
            for (String id : promos) {
                promoted |= p.getAsJsonArray("promotions").toString().contains("\"" + id + "\"");
            }
            if ((key.isEmpty() || text.contains(key)) && (cid.isEmpty() || pc.equals(cid) || str(cat, "id").equals(cid))
                    && (bid.isEmpty() || str(p, "brand_id").equals(bid)) && (cids.isEmpty() || cids.contains(pc))
                    && (bids.isEmpty() || bids.contains(str(p, "brand_id"))) && (modes.isEmpty() || modes.contains(str(p, "sale_mode")))
                    && promoted && (min < 0 || price >= min) && (max < 0 || price <= max)
                    && (coupon == null || !coupon.has("bid") || str(coupon, "bid").equals(str(p, "brand_id")))) {
                hits.add(p);
            }
        }
        int rank = r.i("rank_type");
        Comparator<JsonObject> order = rank == 2 ? Comparator.comparingDouble(CatalogEndpoints::minPrice)
                : rank == 3 ? Comparator.comparingDouble(p -> -num(p, "sales"))
                : rank == 4 ? Comparator.comparing((JsonObject p) -> str(p, "item_id")).reversed()
                : Comparator.comparingInt(p -> key.isEmpty() || str(p, "item_name").contains(key) ? 0 : 1);
        hits.sort(order);
        if (rank == 2 && r.i("rank_mode") == 1) {
            Collections.reverse(hits);
        }
        // filter groups offered: what the hits hold
        JsonArray cats = new JsonArray(), brands = new JsonArray(), saleModes = new JsonArray();
        Set<String> seen = new LinkedHashSet<>();
        for (JsonObject p : hits) {
            if (seen.add("c" + str(p, "cid"))) {
                cats.add(o("name", subName(s, str(p, "cid")), "value", str(p, "cid"), "isSelected", cids.contains(str(p, "cid"))));
            }
            if (seen.add("b" + str(p, "brand_id"))) {
                brands.add(o("name", str(s.find("brands", "id", str(p, "brand_id")), "name"), "value", str(p, "brand_id"),
                        "isSelected", bids.contains(str(p, "brand_id"))));
            }
            if (seen.add("m" + str(p, "sale_mode"))) {
                saleModes.add(o("name", modeName(s, (int) num(p, "sale_mode")), "value", str(p, "sale_mode"),
                        "isSelected", modes.contains(str(p, "sale_mode"))));
            }
        }
        JsonArray filter = arrayOf(o("type", "category", "title", "分类", "mix_line", 2, "list_data", cats),
                o("type", "brand", "title", "品牌", "mix_line", 2, "list_data", brands),
                o("type", "price", "title", "价格区间", "list_data", arrayOf(o("name", "价格", "value",
                        (min < 0 ? "" : StubServer.money(min)) + "|" + (max < 0 ? "" : StubServer.money(max))))),
                o("type", "sale_mode", "title", "销售模式", "mix_line", 2, "list_data", saleModes));
        int size = r.i("disp_num") > 0 ? r.i("disp_num") : 10;
        return o("total", hits.size(), "coupon_info", coupon == null ? null : str(coupon, "couponWords") + "：满"
                        + (int) num(coupon, "min_price") + "减" + (int) num(coupon, "value") + "，" + str(coupon, "useRang"),
                "showdata_list", infos(s, page(hits, Math.max(1, r.i("page")), size)), "filter", filter);
    }

    static JsonObject productInfo(StubServer s, JsonObject p) {
        String id = str(p, "item_id");
        double min = minPrice(p), max = min;
        for (JsonElement e : p.getAsJsonArray("skus")) {
            max = Math.max(max, num(e.getAsJsonObject(), "price"));
        }
        JsonArray promotions = new JsonArray();
        for (JsonElement pid : p.getAsJsonArray("promotions")) {
            JsonObject promotion = s.find("promotions", "promotion_id", pid.getAsString());
            promotions.add(o("promotion_id", str(promotion, "promotion_id"), "title", str(promotion, "title"), "type", str(promotion, "type"),
                    "type_desc", str(promotion, "type_desc"), "start_time", StubServer.now(started)));
        }
        JsonArray prices = arrayOf();
        prices.add(min);
        if (max > min) {
            prices.add(max);
        }
        String pic = s.base + "/img/" + id + ".png";
        JsonObject info = o("id", id, "item_id", id, "item_name", str(p, "item_name"), "unit", str(p, "unit"),
                "status", stock(p) > 0 ? 1 : 0, "intro", str(p, "intro"), "sale_price", min, "retail_price", num(p, "retail_price"),
                "price", prices, "show_promotion", promotions.size() > 0 ? str(promotions.get(0).getAsJsonObject(), "title") : "",
                "total_sale_amount", (int) num(p, "sales"), "show_total_sale_amoumt", "已售" + (int) num(p, "sales") + str(p, "unit"),
                "list_image_url", image(pic), "sale_mode_desc", modeName(s, (int) num(p, "sale_mode")), "promotion_list", promotions,
                "attributes", p.get("attributes"), "top_pics", arrayOf(image(pic)),
                "detail_pics", arrayOf(image(s.base + "/img/" + id + "_d1.png"), image(s.base + "/img/" + id + "_d2.png")));
        JsonObject daily = s.seed.getAsJsonObject("daily_buy");
        for (JsonElement e : daily.getAsJsonArray("items")) {
            JsonObject d = e.getAsJsonObject();
            if (str(d, "item_id").equals(id)) {
                int percent = (int) (100 * num(d, "sold") / Math.max(1, num(d, "total")));
                info.add("daily_seckilling", o("daily_seckilling_id", str(daily, "id"), "left_time", secondsLeft(daily),
                        "progress_text", "已抢" + percent + "%", "sale_percent", percent, "can_link_to_list", 1));
            }
        }
        JsonArray ju = new JsonArray();
        for (JsonObject j : s.list("ju")) {
            for (JsonElement e : j.getAsJsonArray("items")) {
                JsonObject item = e.getAsJsonObject();
                if (str(item, "item_id").equals(id)) {
                    JsonObject sku = StubServer.sku(p, str(item, "spec_id"), "", "");
                    ju.add(o("jhs_id", str(j, "id"), "title", str(j, "name"), "spec", str(sku, "spec"),
                            "expire_date", str(sku, "expire_month") + "个月", "price", num(item, "unit_price")));
                }
            }
        }
        if (ju.size() > 0) {
            info.add("jhs_list", o("description", "聚划算折扣进行中", "list", ju));
        }
        return info;
    }

    static JsonArray juList(StubServer s, int from, int size) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject ju : s.list("ju")) {
            list.add(juInfo(s, ju));
        }
        return arr(list.subList(Math.min(from, list.size()), Math.min(from + size, list.size())));
    }

    static JsonObject juInfo(StubServer s, JsonObject ju) {
        JsonArray items = new JsonArray();
        for (JsonElement e : ju.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject();
            JsonObject p = s.product(str(item, "item_id"));
            JsonObject sku = StubServer.sku(p, str(item, "spec_id"), "", "");
            items.add(o("id", str(item, "id"), "supplier_batch_id", str(ju, "id"), "supplier_batch_item_id", str(item, "id"),
                    "item_id", str(item, "item_id"), "status", num(item, "stock") > 0 ? 1 : 0, "item_quantity", 0,
                    "stock_quantity", (int) num(item, "stock"), "amount", 0, "sale_price", num(item, "unit_price"),
                    "unit_price", StubServer.round(num(item, "unit_price") / pieces(str(sku, "spec"))), "spec", str(sku, "spec"),
                    "expire_month", label(s, "expire_month", str(sku, "expire_month")), "validity_period", "有效期", "item_info", productInfo(s, p)));
        }
        return o("id", str(ju, "id"), "name", str(ju, "name"), "describe", str(ju, "describe"), "quantity", (int) num(ju, "quantity"),
                "status", secondsLeft(ju) > 0 ? 1 : 0, "remaining_time", secondsLeft(ju), "items", items);
    }

    static long secondsLeft(JsonObject activity) {
        return Math.max(0, (started + (long) (num(activity, "hours") * 3600000) - System.currentTimeMillis()) / 1000);
    }

    /** Pieces in a spec such as "6罐/箱" (its leading number; 1 without one): a ju item's unit price is per piece. */
    static int pieces(String spec) {
        String n = spec.replaceAll("^(\\d*).*", "$1");
        return n.isEmpty() ? 1 : Math.max(1, Integer.parseInt(n));
    }

    /** The products a gift promotion lets the shop choose from. */
    static List<JsonObject> gifts(StubServer s, JsonObject promotion) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement id : promotion.has("gift_items") ? promotion.getAsJsonArray("gift_items") : new JsonArray()) {
            out.add(s.product(id.getAsString()));
        }
        return out;
    }

    static JsonObject saleItem(JsonObject sku, String promotionId) {
        return o("id", null, "promotion_id", promotionId, "status", num(sku, "stock") > 0 ? 1 : 0, "attribute_list",
                arrayOf(o("key", "spec_id", "value", str(sku, "spec_id")), o("key", "expire_month", "value", str(sku, "expire_month")),
                        o("key", "freight_type", "value", str(sku, "freight_type"))));
    }

    static String label(StubServer s, String key, String value) {
        if (key.equals("expire_month")) {
            return value + "个月";
        }
        JsonObject f = null;
        for (JsonObject ft : s.list("freights")) {
            f = str(ft, "ftType").equals(value) ? ft : f;
        }
        return f == null ? value : str(f, "ftTypeName");
    }

    static double freight(String freightType, double amount) {
        return "2".equals(freightType) || amount >= 199 ? 0 : 10;
    }

    static JsonObject product(StubServer s, String id) {
        JsonObject p = s.product(id);
        if (p == null) {
            throw new Fail(FAIL, "商品不存在");
        }
        return p;
    }

    static double minPrice(JsonObject p) {
        double min = Double.MAX_VALUE;
        for (JsonElement e : p.getAsJsonArray("skus")) {
            min = Math.min(min, num(e.getAsJsonObject(), "price"));
        }
        return min;
    }

    static int stock(JsonObject p) {
        int n = 0;
        for (JsonElement e : p.getAsJsonArray("skus")) {
            n += (int) num(e.getAsJsonObject(), "stock");
        }
        return n;
    }

    static String modeName(StubServer s, int mode) {
        for (JsonObject tab : s.list("tabs")) {
            if (num(tab, "tab_id") == mode) {
                return str(tab, "tab_name");
            }
        }
        return "";
    }

    private static String subName(StubServer s, String cid) {
        for (JsonObject c : s.list("categories")) {
            for (JsonElement sub : c.getAsJsonArray("subs")) {
                if (str(sub.getAsJsonObject(), "id").equals(cid)) {
                    return str(sub.getAsJsonObject(), "name");
                }
            }
        }
        return cid;
    }

    static JsonArray infos(StubServer s, List<JsonObject> products) {
        JsonArray out = new JsonArray();
        for (JsonObject p : products) {
            out.add(productInfo(s, p));
        }
        return out;
    }

    static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.min((page - 1) * size, all.size());
        return all.subList(from, Math.min(from + size, all.size()));
    }

    static JsonArray arrayOf(Object... items) {
        JsonArray a = new JsonArray();
        for (Object item : items) {
            if (item instanceof JsonElement) {
                a.add((JsonElement) item);
            }
        }
        return a;
    }
}
