/*
 * Stand-in for the app's backend (see StubServer): checkout, order creation (from the cart, a daily
 * buy or a ju activity), orders and their status, logistics, real-name info and payment. WeChat,
 * Alipay and UnionPay only get their request data here and the order stays unpaid (their SDKs end
 * unpaid); the balance payment takes the amount off the balance and marks the order paid.
 */
package com.mia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;

import static com.mia.stubserver.StubServer.Account;
import static com.mia.stubserver.StubServer.FAIL;
import static com.mia.stubserver.StubServer.Fail;
import com.mia.stubserver.StubServer.Req;
import static com.mia.stubserver.StubServer.arr;
import static com.mia.stubserver.StubServer.money;
import static com.mia.stubserver.StubServer.num;
import static com.mia.stubserver.StubServer.o;
import static com.mia.stubserver.StubServer.round;
import static com.mia.stubserver.StubServer.str;

class OrderEndpoints {
    static final int UNPAID = 1, PAID = 2, SHIPPED = 3, DONE = 5, CANCELLED = 6; // as the app reads them (3/4 shipped)
    static final String[] STATUS = {"", "待付款", "待发货", "待收货", "待收货", "已完成", "已取消"};
    /** The app's order list filters (its tabs): 1 all, 2 to pay, 3 to ship, 4 to receive, 7 done; -1 matches nothing. */
    static final int[] LIST_FILTER = {-1, 0, UNPAID, PAID, SHIPPED, -1, -1, DONE};
    static final long PAY_WINDOW = 30 * 60 * 1000L, DAY = 24 * 3600 * 1000L;
    static final int EMPTY_CART = 718, NO_STOCK = 7014, BAD_INPUT = 7003;

    static void register(final StubServer s) {
        List<JsonObject> seeds = new ArrayList<>();
        for (JsonObject seed : s.list("orders")) {
            seeds.add(seed);
        }
        seeds.sort((a, b) -> Double.compare(num(b, "days_ago"), num(a, "days_ago"))); // oldest first, so ids follow time
        for (JsonObject seed : seeds) { // orders placed before, already shipped or done
            Account acc = AccountEndpoints.byId(s, str(seed, "user_id"));
            List<JsonObject> lines = new ArrayList<>();
            for (JsonElement e : seed.getAsJsonArray("items")) {
                JsonObject i = e.getAsJsonObject();
                JsonObject p = s.product(str(i, "item_id"));
                lines.add(line(s, p, StubServer.sku(p, str(i, "spec_id"), "", ""), (int) num(i, "qty"), -1, ""));
            }
            JsonObject q = totals(s, acc, lines, null, "", "1");
            q.addProperty("group", CatalogEndpoints.modeName(s, (int) num(lines.get(0), "saleMode")));
            q.addProperty("saleMode", (int) num(lines.get(0), "saleMode"));
            long created = System.currentTimeMillis() - (long) (num(seed, "days_ago") * DAY);
            JsonObject order = place(s, acc, q, StubServer.address(acc, ""), created);
            setPaid(order, "余额支付", created + 600000);
            order.addProperty("shipped", created + DAY);
            order.addProperty("status", (int) num(seed, "status"));
            if (num(seed, "status") == DONE) {
                order.addProperty("finished", created + 4 * DAY);
            }
        }

        StubServer.Endpoint cartCheckout = r -> checkout(s, r, quote(s, r, "cart"));
        s.route("/order/checkoutV2", cartCheckout);
        s.route("/order/checkoutDailySeckilling", r -> checkout(s, r, quote(s, r, "daily")));
        s.route("/order/checkoutDiscount", r -> checkout(s, r, quote(s, r, "fast")));
        s.route("/order/orderCreateV2", r -> create(s, r, quote(s, r, "cart")));
        s.route("/order/dailySeckillingOrderCreate", r -> create(s, r, quote(s, r, "daily")));
        s.route("/order/fastOrderCreate", r -> create(s, r, quote(s, r, "fast")));

        s.route("/order/orderList", r -> {
            List<JsonObject> hits = new ArrayList<>();
            String lastId = r.s("lastId");
            int status = r.i("status") >= 0 && r.i("status") < LIST_FILTER.length ? LIST_FILTER[r.i("status")] : -1;
            for (int i = r.acc.orders.size() - 1; i >= 0; i--) { // newest first
                JsonObject order = r.acc.orders.get(i);
                if ((status == 0 || num(order, "status") == status)
                        && (!lastId.matches("\\d+") || "0".equals(lastId) || num(order, "id") < Long.parseLong(lastId))) {
                    hits.add(order);
                }
            }
            boolean byCursor = lastId.matches("[1-9]\\d*");
            List<JsonObject> page = byCursor ? hits.subList(0, Math.min(10, hits.size())) : CatalogEndpoints.page(hits, Math.max(1, r.i("page")), 10);
            JsonArray infos = new JsonArray();
            for (JsonObject order : page) {
                infos.add(father(order));
            }
            boolean more = byCursor ? hits.size() > 10 : hits.size() > Math.max(1, r.i("page")) * 10;
            int needAuth = needAuth(r.acc).size();
            return o("orderInfos", infos, "orderAmount", hits.size(), "minId", more ? str(page.get(page.size() - 1), "id") : "-1",
                    "needPayRealNameAuthTip", needAuth > 0 ? "您有" + needAuth + "个订单需补充实名信息" : "");
        });
        s.route("/order/countOrdersAmount", r -> {
            int[] counts = new int[STATUS.length];
            for (JsonObject order : r.acc.orders) {
                counts[(int) num(order, "status")]++;
            }
            return o("totalNopay", counts[UNPAID], "totalDeliver", counts[PAID], "totalToReceive", counts[SHIPPED]);
        });
        s.route("/order/orderDetail", r -> detail(order(r.acc, r.s("orderCode"))));
        s.route("/order/cancelB2BOrder", r -> {
            JsonObject order = order(r.acc, r.s("orderCode"));
            if (num(order, "status") != UNPAID) {
                throw new Fail(FAIL, "订单" + STATUS[(int) num(order, "status")] + "，不能取消");
            }
            cancel(s, r.acc, order);
            return null;
        });
        s.route("/order/receivedGoods", r -> {
            JsonObject order = order(r.acc, r.s("orderCode"));
            if (num(order, "status") != SHIPPED) {
                throw new Fail(FAIL, "订单" + STATUS[(int) num(order, "status")] + "，不能确认收货");
            }
            order.addProperty("status", DONE);
            order.addProperty("finished", System.currentTimeMillis());
            return null;
        });
        s.route("/order/logisticInfo", r -> {
            JsonObject order = order(r.acc, r.s("orderCode"));
            JsonArray list = new JsonArray();
            if (order.has("shipped")) {
                list.add(logistics(order));
            }
            return o("logisticList", list);
        });
        s.route("/order/needPayRealNameAuthOrderList", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject order : needAuth(r.acc)) {
                String orderer = str(order, "buyerName").isEmpty() ? str(r.acc.user, "owner_name") : str(order, "buyerName");
                list.add(o("id", str(order, "orderCode"), "orderCode", str(order, "orderCode"), "buyerName", orderer,
                        "buyerCertNo", str(order, "buyerCertNo")));
            }
            return o("orderList", list);
        });
        s.route("/order/submitPayRealNameAuthInfo", r -> {
            JsonObject order = order(r.acc, r.s("orderCode"));
            if (r.s("buyerName").trim().length() < 2 || !r.s("buyerCertNo").matches("\\d{15}|\\d{17}[\\dXx]")) {
                throw new Fail(FAIL, "姓名或身份证号不正确");
            }
            order.addProperty("buyerName", r.s("buyerName").trim());
            order.addProperty("buyerCertNo", r.s("buyerCertNo"));
            return null;
        });

        s.route("/order/payPrice", r -> {
            JsonObject order = unpaidOrPaid(r.acc, r.s("superiorOrderCode"));
            double due = due(order);
            JsonArray methods = new JsonArray();
            for (int type = 1; type <= 4; type++) {
                boolean balance = type == 4;
                boolean enough = !balance || r.acc.balance >= due;
                methods.add(o("payType", type, "payDesc", enough ? "" : "余额不足", "payRecommend", type == 1 ? 1 : 0,
                        "canSelect", enough ? 1 : 0, "amount", balance ? money(r.acc.balance) : ""));
            }
            JsonArray products = new JsonArray();
            for (JsonElement e : order.getAsJsonArray("lines")) {
                JsonObject l = e.getAsJsonObject();
                products.add(o("itemPic", str(l, "pic"), "itemName", str(l, "name"), "itemSpecName", str(l, "specName"),
                        "itemSize", str(l, "specName"), "itemId", str(l, "itemId"), "itemAmount", (int) num(l, "quantity"),
                        "itemSpecAmount", (int) num(l, "quantity")));
            }
            long left = Math.max(0, (long) num(order, "created") + PAY_WINDOW - System.currentTimeMillis()) / 1000;
            return o("totalPayPrice", money(due), "status", (int) num(order, "status"), "orderTime", str(order, "orderTime"),
                    "subOrderAmount", 1, "payInfo", methods, "orderInfos", arrayOf(o("orderCode", str(order, "orderCode"),
                            "warehouseId", "w" + (int) num(order, "saleMode"), "warehouseName", str(order, "group"), "warehouseType", "1",
                            "orderItemInfos", products)),
                    "isRealNameCheck", 0, "shutDownPayTime", (int) left, "shutDownPayTimeSec", left,
                    "payExpireTime", StubServer.now((long) num(order, "created") + PAY_WINDOW), "isPaid", (int) num(order, "isPaid"));
        });
        s.route("/weixinpay/payment", r -> {
            JsonObject order = unpaid(r.acc, r.s("order_code"));
            String nonce = StubServer.md5(str(order, "superiorCode") + System.nanoTime());
            String prepay = "wx" + nonce.substring(0, 20);
            String time = String.valueOf(System.currentTimeMillis() / 1000);
            // The prepayid is built here from an MD5 of the order code and the clock rather than
            // issued by WeChat. The sign covers only noncestr, package, prepayid and timestamp,
            // with no appid, partnerid or merchant key, unlike WeChat Pay's app signature, which
            // includes all of these.
            return o("prepayid", prepay, "noncestr", nonce, "timestamp", time, "package", "Sign=WXPay",
                    "sign", StubServer.md5("noncestr=" + nonce + "&package=Sign=WXPay&prepayid=" + prepay + "&timestamp=" + time).toUpperCase());
        });
        s.route("/alipay/rsaSign", r -> {
            if (r.s("sign_data").isEmpty()) {
                throw new Fail(FAIL, "缺少签名数据");
            }
            // The returned sign is the Base64 of an MD5 hex digest of sign_data, not an RSA
            // signature, unlike a real RSA signing endpoint, whose signature of the same data
            // would differ.
            return o("sign", Base64.getEncoder().encodeToString(StubServer.md5(r.s("sign_data")).getBytes(StandardCharsets.UTF_8)));
        });
        s.route("/netbank/purchase", r -> {
            JsonObject order = unpaid(r.acc, r.s("order_code"));
            return o("serial_number", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (int) num(order, "id"));
        });
        s.route("/order/balancepay/", r -> {
            JsonObject order = unpaid(r.acc, r.s("order_code"));
            double due = due(order);
            if (r.acc.balance < due) {
                throw new Fail(FAIL, "余额不足，当前余额¥" + money(r.acc.balance));
            }
            WalletEndpoints.spend(s, r.acc, due, "订单" + str(order, "superiorCode") + "支付");
            order.addProperty("balanceUsed", round(num(order, "balanceUsed") + due));
            setPaid(order, "余额支付", System.currentTimeMillis());
            return null;
        });
        s.route("/order/getPayWords", r -> {
            JsonObject order = order(r.acc, r.s("superiorOrderCode"));
            JsonObject a = order.getAsJsonObject("address");
            boolean paid = num(order, "isPaid") == 1;
            return o("totalPayPrice", money(num(order, "payAllPrice")), "address", o("fullAdress", str(a, "address_in_pop"),
                    "dstName", str(a, "name"), "dstMobile", str(a, "cell"), "dstAddress", str(a, "address"), "dstProvince", str(a, "prov"),
                    "dstCity", str(a, "city"), "dstArea", str(a, "area"), "dstStreet", str(a, "town")),
                    "notices", arrayOf(o("title", paid ? "支付成功" : "等待支付结果", "content",
                            paid ? "我们将尽快为您发货" : "订单尚未支付，请在订单列表中查看", "type", 1)));
        });
    }

    /** The goods, prices and totals of a checkout: from the cart (selected rows of a tab), a daily buy or a ju activity. */
    static JsonObject quote(StubServer s, Req r, String kind) {
        List<JsonObject> lines = new ArrayList<>();
        String freight;
        List<JsonObject> rows = new ArrayList<>();
        String group;
        if (kind.equals("cart")) {
            rows = CartEndpoints.selected(s, r.acc, r.i("saleMode"));
            if (r.i("forceOrder") == 1) { // a forced order leaves out the goods short of stock
                rows.removeIf(row -> num(row, "quantity") > num(CartEndpoints.sku(s, row), "stock"));
            }
            if (rows.isEmpty()) {
                throw new Fail(EMPTY_CART, "请先选择要结算的商品");
            }
            for (JsonObject row : rows) {
                JsonObject sku = CartEndpoints.sku(s, row);
                lines.add(line(s, s.product(str(row, "item_id")), sku, (int) num(row, "quantity"), -1, str(row, "row_id")));
            }
            freight = str(rows.get(0), "freight_type");
            group = CatalogEndpoints.modeName(s, r.i("saleMode"));
        } else if (kind.equals("daily")) {
            JsonObject daily = s.seed.getAsJsonObject("daily_buy");
            JsonObject d = null;
            for (JsonElement e : daily.getAsJsonArray("items")) {
                d = str(e.getAsJsonObject(), "item_id").equals(r.s("item_id")) ? e.getAsJsonObject() : d;
            }
            JsonObject p = s.product(r.s("item_id"));
            JsonObject sku = StubServer.sku(p, r.s("spec_id"), r.s("expire_month"), r.s("freight_type"));
            if (d == null || sku == null || CatalogEndpoints.secondsLeft(daily) == 0) {
                throw new Fail(BAD_INPUT, "秒杀活动已结束");
            }
            if (r.i("itemQty") > num(d, "total") - num(d, "sold")) {
                throw new Fail(NO_STOCK, "秒杀商品已抢光");
            }
            lines.add(line(s, p, sku, r.i("itemQty"), num(d, "price"), ""));
            freight = r.s("freight_type");
            group = str(daily, "desc");
        } else {
            JsonObject ju = s.find("ju", "id", r.s("discountId"));
            if (ju == null || CatalogEndpoints.secondsLeft(ju) == 0) {
                throw new Fail(BAD_INPUT, "活动已结束");
            }
            int total = 0;
            for (JsonElement e : r.arr("discountItem")) {
                JsonObject chosen = e.getAsJsonObject();
                for (JsonElement i : ju.getAsJsonArray("items")) {
                    JsonObject item = i.getAsJsonObject();
                    if (str(item, "id").equals(str(chosen, "discountItemId")) && num(chosen, "qty") > 0) {
                        JsonObject p = s.product(str(item, "item_id"));
                        if (num(chosen, "qty") > num(item, "stock")) {
                            throw new Fail(NO_STOCK, str(p, "item_name") + "库存不足");
                        }
                        JsonObject l = line(s, p, StubServer.sku(p, str(item, "spec_id"), "", ""), (int) num(chosen, "qty"), num(item, "unit_price"), "");
                        l.addProperty("juItem", str(item, "id"));
                        lines.add(l);
                        total += (int) num(chosen, "qty");
                    }
                }
            }
            if (lines.isEmpty()) {
                throw new Fail(EMPTY_CART, "请选择活动商品");
            }
            if (total > num(ju, "quantity")) {
                throw new Fail(BAD_INPUT, "本活动最多购买" + (int) num(ju, "quantity") + "件");
            }
            freight = r.s("freightType").isEmpty() || "0".equals(r.s("freightType")) ? "1" : r.s("freightType");
            group = str(ju, "name");
        }
        JsonObject q = totals(s, r.acc, lines, kind.equals("cart") ? rows : null, r.s("couponCode"), freight);
        q.addProperty("kind", kind);
        q.addProperty("group", group);
        q.addProperty("saleMode", kind.equals("cart") ? r.i("saleMode") : (int) num(lines.get(0), "saleMode"));
        return q;
    }

    static JsonObject line(StubServer s, JsonObject p, JsonObject sku, int qty, double price, String rowId) {
        if (sku == null || qty <= 0 || qty > num(sku, "stock")) {
            throw new Fail(NO_STOCK, str(p, "item_name") + "库存不足");
        }
        return o("itemId", str(p, "item_id"), "name", str(p, "item_name"), "pic", s.base + "/img/" + str(p, "item_id") + ".png",
                "spec_id", str(sku, "spec_id"), "expire_month", str(sku, "expire_month"), "freight_type", str(sku, "freight_type"),
                "specName", str(sku, "spec"), "salePrice", price >= 0 ? price : num(sku, "price"), "quantity", qty,
                "saleMode", (int) num(p, "sale_mode"), "brandName", str(s.find("brands", "id", str(p, "brand_id")), "name"),
                "rowId", rowId, "bonded", (int) num(p, "bonded"));
    }

    static JsonObject totals(StubServer s, Account acc, List<JsonObject> lines, List<JsonObject> rows, String couponCode, String freight) {
        double sale = 0;
        int qty = 0, bonded = 0;
        for (JsonObject l : lines) {
            sale += num(l, "salePrice") * num(l, "quantity");
            qty += (int) num(l, "quantity");
            bonded |= (int) num(l, "bonded");
        }
        double reduce = rows == null ? 0 : CartEndpoints.reduce(s, rows);
        double coupon = 0;
        if (!couponCode.isEmpty()) {
            JsonObject c = WalletEndpoints.coupon(acc, couponCode);
            if (c == null || !WalletEndpoints.usable(c, sale - reduce)) {
                throw new Fail(BAD_INPUT, "优惠券不可用");
            }
            coupon = Math.min(num(c, "value"), sale - reduce);
        }
        double ship = CatalogEndpoints.freight(freight, sale - reduce);
        return o("lines", arr(lines), "sale", round(sale), "reduce", round(reduce), "coupon", round(coupon), "ship", ship,
                "pay", round(sale - reduce - coupon + ship), "qty", qty, "freightType", freight, "couponCode", couponCode, "bonded", bonded);
    }

    private static JsonObject checkout(StubServer s, Req r, JsonObject q) {
        JsonObject a = StubServer.address(r.acc, r.s("addressId"));
        JsonObject cert = cert(r.acc, r.s("idAuthId"));
        JsonArray idPics = cert == null ? new JsonArray() : cert.getAsJsonArray("id_card_pic"); // none when saved without photos
        JsonArray items = new JsonArray(), freights = new JsonArray(), pics = new JsonArray(), infos = new JsonArray();
        for (JsonElement e : q.getAsJsonArray("lines")) {
            JsonObject l = e.getAsJsonObject();
            items.add(o("id", str(l, "rowId"), "itemId", str(l, "itemId"), "itemName", str(l, "name"), "itemSepcId", str(l, "spec_id"),
                    "itemSaleInfoId", str(l, "itemId") + "-" + str(l, "spec_id"), "salePrice", money(num(l, "salePrice")),
                    "specShow", str(l, "specName"), "saleMode", (int) num(l, "saleMode"), "itemPic", str(l, "pic"),
                    "quantity", (int) num(l, "quantity"), "rowId", str(l, "rowId"), "isSupportDist", 1,
                    "shipShow", CatalogEndpoints.label(s, "freight_type", str(q, "freightType")), "expireDate", str(l, "expire_month") + "个月",
                    "taxPrice", 0));
            pics.add(str(l, "pic"));
            if (l.has("juItem")) {
                infos.add(o("discountItemId", str(l, "juItem"), "qty", (int) num(l, "quantity")));
            }
        }
        for (JsonObject f : s.list("freights")) {
            freights.add(o("ftType", (int) num(f, "ftType"), "ftTypeName", str(f, "ftTypeName"),
                    "isSelected", str(f, "ftType").equals(str(q, "freightType")) ? 1 : 0));
        }
        int usable = 0;
        for (JsonObject c : r.acc.coupons) {
            usable += WalletEndpoints.usable(c, num(q, "sale") - num(q, "reduce")) ? 1 : 0;
        }
        return o("hasBonded", (int) num(q, "bonded"),
                "defaultAuth", cert == null ? o("isEmptyAuth", true) : o("id", str(cert, "my_verify_id"), "idNumber", str(cert, "id_card"),
                        "trueName", str(cert, "truename"), "hasBonded", (int) num(q, "bonded"),
                        "idPicA", idPics.size() > 1 ? idPics.get(0).getAsString() : "", "idPicB", idPics.size() > 1 ? idPics.get(1).getAsString() : ""),
                "defaultAdress", a == null ? o("isEmptyAddress", true) : o("id", str(a, "id"), "name", str(a, "name"), "phone", str(a, "cell"),
                        "mobile", str(a, "cell"), "address", str(a, "address"), "prov", str(a, "prov"), "city", str(a, "city"), "area", str(a, "area"),
                        "town", str(a, "town"), "isDefault", (int) num(a, "is_default"), "provId", str(a, "prov_id"), "cityId", str(a, "city_id"),
                        "areaId", str(a, "area_id"), "townId", str(a, "town_id")),
                "freightInfo", freights, "balancePrice", round(Math.min(r.acc.balance, num(q, "pay"))),
                "balanceTxt", "可用余额¥" + money(r.acc.balance), "balanceSwitch", r.acc.balance > 0 ? 1 : 0, "couponSwitch", 1,
                "enableCouponCount", usable, "couponValue", num(q, "coupon"), "freightType", (int) num(q, "freightType"),
                "itemSpecId", r.s("spec_id"), "item_id", r.s("item_id"), "discountId", r.s("discountId"), "forceOrder", r.i("forceOrder"),
                "checkoutGroups", arrayOf(o("title", str(q, "group"), "subQty", (int) num(q, "qty"), "subSalePrice", num(q, "sale"),
                        "subShipPrice", num(q, "ship"), "subTaxPrice", 0, "subItems", items, "freightRules", arrayOf(o("title", "运费规则",
                                "ruleShow", "满199元包邮，不满收取10元运费", "freightShow", "运费¥" + money(num(q, "ship")), "itemPics", pics)))),
                "cartTotal", o("salePrice", num(q, "sale"), "payPrice", num(q, "pay"), "shipPrice", num(q, "ship"),
                        "useCouponPrice", num(q, "coupon"), "taxPrice", 0, "qty", (int) num(q, "qty"), "promotionReducePrice", num(q, "reduce")),
                "expireDate", r.s("expire_month"), "saleMode", (int) num(q, "saleMode"), "checkout_type", str(q, "kind").equals("daily") ? 1 : 0,
                "itemQty", (int) num(q, "qty"), "infos", infos, "isShowItemGroup", 1, "totalPromotionReducePrice", money(num(q, "reduce")),
                "totalSalePrice", money(num(q, "sale")), "totalShipPrice", money(num(q, "ship")), "totalTaxPrice", money(0),
                "allUnSupportDist", 0, "payPrice", money(num(q, "pay")), "totalQty", (int) num(q, "qty"));
    }

    private static JsonObject create(StubServer s, Req r, JsonObject q) {
        JsonObject a = StubServer.address(r.acc, r.s("addressId"));
        if (a == null) {
            throw new Fail(BAD_INPUT, "请填写收货地址");
        }
        JsonObject order = place(s, r.acc, q, a, System.currentTimeMillis());
        JsonObject cert = cert(r.acc, r.s("idAuthId"));
        if (cert != null && num(q, "bonded") == 1) {
            order.addProperty("buyerName", str(cert, "truename"));
            order.addProperty("buyerCertNo", str(cert, "id_card"));
        }
        if (r.i("useBalance") == 1 && r.acc.balance > 0) {
            double use = round(Math.min(r.acc.balance, num(order, "payAllPrice")));
            WalletEndpoints.spend(s, r.acc, use, "订单" + str(order, "superiorCode") + "抵扣");
            order.addProperty("balanceUsed", use);
        }
        boolean zero = due(order) <= 0;
        if (zero) {
            setPaid(order, "余额支付", System.currentTimeMillis());
        }
        return o("superiorCode", str(order, "superiorCode"), "zeroOrder", zero ? 1 : 0);
    }

    /** Makes the order: takes the goods off stock, the rows out of the cart and marks the coupon used. */
    static JsonObject place(StubServer s, Account acc, JsonObject q, JsonObject address, long created) {
        int id = s.nextId++;
        String code = new SimpleDateFormat("yyMMdd").format(new Date(created)) + String.format("%06d", id);
        for (JsonElement e : q.getAsJsonArray("lines")) {
            JsonObject l = e.getAsJsonObject();
            JsonObject sku = StubServer.sku(s.product(str(l, "itemId")), str(l, "spec_id"), str(l, "expire_month"), str(l, "freight_type"));
            stock(s, sku, l, str(q, "kind"), -num(l, "quantity"));
            acc.cart.removeIf(row -> str(row, "row_id").equals(str(l, "rowId")));
        }
        JsonObject c = WalletEndpoints.coupon(acc, str(q, "couponCode"));
        if (c != null) {
            c.addProperty("used", 1);
        }
        JsonObject order = q.deepCopy();
        order.addProperty("id", id);
        order.addProperty("superiorCode", "S" + code);
        order.addProperty("orderCode", "C" + code);
        order.addProperty("created", created);
        order.addProperty("orderTime", StubServer.now(created));
        order.addProperty("status", UNPAID);
        order.addProperty("isPaid", 0);
        order.addProperty("payAllPrice", num(q, "pay"));
        order.addProperty("balanceUsed", 0);
        order.add("address", address.deepCopy());
        acc.orders.add(order);
        return order;
    }

    private static void stock(StubServer s, JsonObject sku, JsonObject line, String kind, double delta) {
        sku.addProperty("stock", num(sku, "stock") + delta);
        if ("daily".equals(kind)) {
            for (JsonElement e : s.seed.getAsJsonObject("daily_buy").getAsJsonArray("items")) {
                JsonObject d = e.getAsJsonObject();
                if (str(d, "item_id").equals(str(line, "itemId"))) {
                    d.addProperty("sold", num(d, "sold") - delta);
                }
            }
        }
        for (JsonObject ju : s.list("ju")) {
            for (JsonElement e : ju.getAsJsonArray("items")) {
                JsonObject item = e.getAsJsonObject();
                if (str(item, "id").equals(str(line, "juItem"))) {
                    item.addProperty("stock", num(item, "stock") + delta);
                }
            }
        }
    }

    static void cancel(StubServer s, Account acc, JsonObject order) {
        order.addProperty("status", CANCELLED);
        order.addProperty("cancelled", System.currentTimeMillis());
        for (JsonElement e : order.getAsJsonArray("lines")) {
            JsonObject l = e.getAsJsonObject();
            JsonObject sku = StubServer.sku(s.product(str(l, "itemId")), str(l, "spec_id"), str(l, "expire_month"), str(l, "freight_type"));
            stock(s, sku, l, str(order, "kind"), num(l, "quantity"));
        }
        if (num(order, "balanceUsed") > 0) {
            WalletEndpoints.spend(s, acc, -num(order, "balanceUsed"), "订单" + str(order, "superiorCode") + "取消退回");
            order.addProperty("balanceUsed", 0);
        }
        JsonObject c = WalletEndpoints.coupon(acc, str(order, "couponCode"));
        if (c != null) {
            c.remove("used");
        }
    }

    static void setPaid(JsonObject order, String mode, long when) {
        order.addProperty("status", PAID);
        order.addProperty("isPaid", 1);
        order.addProperty("paid", when);
        order.addProperty("payMode", mode);
    }

    static double due(JsonObject order) {
        return round(num(order, "payAllPrice") - num(order, "balanceUsed"));
    }

    /** Closes the unpaid orders past their pay window (run before each request of the account). */
    static void closeExpired(StubServer s, Account acc) {
        for (JsonObject order : acc.orders) {
            if (num(order, "status") == UNPAID && System.currentTimeMillis() > num(order, "created") + PAY_WINDOW) {
                cancel(s, acc, order);
            }
        }
    }

    static JsonObject order(Account acc, String code) {
        for (JsonObject order : acc.orders) {
            if (!code.isEmpty() && (str(order, "superiorCode").equals(code) || str(order, "orderCode").equals(code))) {
                return order;
            }
        }
        throw new Fail(FAIL, "订单不存在");
    }

    private static JsonObject unpaidOrPaid(Account acc, String code) {
        JsonObject order = order(acc, code);
        if (num(order, "status") == CANCELLED) {
            throw new Fail(FAIL, "订单已取消");
        }
        return order;
    }

    private static JsonObject unpaid(Account acc, String code) {
        JsonObject order = unpaidOrPaid(acc, code);
        if (num(order, "isPaid") == 1) {
            throw new Fail(FAIL, "订单已支付");
        }
        return order;
    }

    private static JsonObject cert(Account acc, String id) {
        JsonObject fallback = null;
        for (JsonObject c : acc.certs) {
            if (str(c, "my_verify_id").equals(id)) {
                return c;
            }
            fallback = num(c, "is_default") == 1 ? c : fallback;
        }
        return fallback;
    }

    private static List<JsonObject> needAuth(Account acc) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject order : acc.orders) {
            if (num(order, "bonded") == 1 && num(order, "isPaid") == 1 && str(order, "buyerCertNo").isEmpty()) {
                out.add(order);
            }
        }
        return out;
    }

    private static JsonArray buttons(JsonObject order) {
        int status = (int) num(order, "status");
        JsonArray b = new JsonArray();
        if (status == UNPAID) {
            b.add(button("取消订单", 1, 0));
            b.add(button("去支付", 2, 1));
        }
        if (status == SHIPPED || status == DONE) {
            b.add(button("查看物流", 5, 0));
        }
        if (status == SHIPPED) {
            b.add(button("确认收货", 4, 1));
        }
        if (status != UNPAID) {
            b.add(button("再来一单", 3, 0));
        }
        return b;
    }

    private static JsonObject button(String name, int type, int highlight) {
        return o("name", name, "type", type, "highlight", highlight, "clickable", true);
    }

    private static JsonArray products(JsonObject order) {
        JsonArray out = new JsonArray();
        for (JsonElement e : order.getAsJsonArray("lines")) {
            JsonObject l = e.getAsJsonObject();
            out.add(o("id", str(l, "itemId"), "orderId", str(order, "id"), "orderCode", str(order, "orderCode"),
                    "orderStatus", (int) num(order, "status"), "itemId", str(l, "itemId"), "name", str(l, "name"), "pic", str(l, "pic"),
                    "salePrice", num(l, "salePrice"), "quantity", (int) num(l, "quantity"), "payPrice", round(num(l, "salePrice") * num(l, "quantity")),
                    "specName", str(l, "specName"), "expireDate", str(l, "expire_month") + "个月", "brandName", str(l, "brandName"),
                    "saleMode", (int) num(l, "saleMode")));
        }
        return out;
    }

    private static JsonObject father(JsonObject order) {
        int status = (int) num(order, "status");
        long left = status == UNPAID ? Math.max(0, (long) num(order, "created") + PAY_WINDOW - System.currentTimeMillis()) : 0;
        JsonObject child = o("id", str(order, "orderCode"), "orderId", str(order, "id"), "orderCode", str(order, "orderCode"),
                "orderStatus", status, "orderItemCount", (int) num(order, "qty"), "isPaid", (int) num(order, "isPaid"),
                "orderTime", str(order, "orderTime"), "finishTime", order.has("finished") ? StubServer.now((long) num(order, "finished")) : "",
                "shipPrice", num(order, "ship"), "payPrice", num(order, "payAllPrice"), "statusName", STATUS[status], "status", status,
                "itemInfos", products(order), "showConfirm", status == SHIPPED ? 1 : 0, "showCancel", status == UNPAID ? 1 : 0,
                "showLogistics", order.has("shipped") ? 1 : 0, "showButtonInfos", status == UNPAID ? new JsonArray() : buttons(order));
        return o("id", str(order, "id"), "superiorCode", str(order, "superiorCode"), "orderTime", str(order, "orderTime"),
                "payTime", order.has("paid") ? StubServer.now((long) num(order, "paid")) : "", "isSplit", 0,
                "orderItemCount", (int) num(order, "qty"), "isPaid", (int) num(order, "isPaid"), "payAllPrice", num(order, "payAllPrice"),
                "showLevel", status == UNPAID ? 0 : 1, "shutDownPayTime", left, "showCancel", status == UNPAID ? 1 : 0, "showModify", 0,
                "showOrderAgain", status == UNPAID ? 0 : 1, "showPay", status == UNPAID ? 1 : 0,
                "showButtonInfos", status == UNPAID ? buttons(order) : new JsonArray(), "orderLists", arrayOf(child));
    }

    private static JsonObject detail(JsonObject order) {
        int status = (int) num(order, "status");
        JsonObject a = order.getAsJsonObject("address");
        JsonArray logistic = new JsonArray();
        if (order.has("shipped")) {
            logistic.add(logistics(order));
        }
        return o("orderId", str(order, "id"), "orderCode", str(order, "orderCode"), "ShowButtonInfos", status == UNPAID ? new JsonArray() : buttons(order),
                "payMode", order.has("payMode") ? o("name", str(order, "payMode"), "displayName", str(order, "payMode")) : null,
                "showOrderAgain", status == UNPAID ? "0" : "1", "dstConsignee", str(a, "name"), "dstMobile", str(a, "cell"),
                "dstAddress", str(a, "address"), "dstProvince", str(a, "prov"), "dstCity", str(a, "city"), "dstArea", str(a, "area"),
                "dstStreet", str(a, "town"), "fullAdress", str(a, "address_in_pop"), "status", status, "statusName", STATUS[status],
                "logisticInfos", logistic, "itemInfos", products(order), "orderTime", str(order, "orderTime"), "sumQuantity", (int) num(order, "qty"),
                "orderStatusTitle", STATUS[status],
                "orderStatusShutDownTime", status == UNPAID ? Math.max(0, (long) num(order, "created") + PAY_WINDOW - System.currentTimeMillis()) / 1000 : 0,
                "orderCancelTime", order.has("cancelled") ? StubServer.now((long) num(order, "cancelled")) : "",
                "orderPayTime", order.has("paid") ? StubServer.now((long) num(order, "paid")) : "",
                "orderFinishTime", order.has("finished") ? StubServer.now((long) num(order, "finished")) : "",
                "isPaid", (int) num(order, "isPaid"), "wareHouseInfo", o("name", str(order, "group") + "仓", "type", "1"),
                "salePrice", num(order, "sale"), "promotionPrice", num(order, "reduce"), "reducePrice", num(order, "reduce"),
                "couponPrice", num(order, "coupon"), "freightPrice", num(order, "ship"), "taxPrice", 0,
                "balancePrice", num(order, "balanceUsed"), "payPrice", num(order, "payAllPrice"));
    }

    private static JsonObject logistics(JsonObject order) {
        long shipped = (long) num(order, "shipped");
        JsonArray steps = new JsonArray();
        steps.add(o("opTime", StubServer.now(shipped), "remark", "商家已发货"));
        if (System.currentTimeMillis() > shipped + DAY) {
            steps.add(o("opTime", StubServer.now(shipped + DAY), "remark", "快件已到达" + str(order.getAsJsonObject("address"), "city")));
        }
        if (order.has("finished")) {
            steps.add(o("opTime", StubServer.now((long) num(order, "finished")), "remark", "已签收"));
        }
        JsonArray newestFirst = new JsonArray();
        for (int i = steps.size() - 1; i >= 0; i--) {
            newestFirst.add(steps.get(i));
        }
        JsonObject last = newestFirst.get(0).getAsJsonObject();
        return o("orderCode", str(order, "orderCode"), "sheetCode", "SF" + str(order, "orderCode").substring(1), "expressName", "顺丰速运",
                "expressTelephone", "95338", "deliverTime", StubServer.now(shipped), "opTime", str(last, "opTime"), "remark", str(last, "remark"),
                "status", (int) num(order, "status"), "logisticDetail", newestFirst);
    }

    private static JsonArray arrayOf(JsonElement... items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) {
            a.add(e);
        }
        return a;
    }
}
