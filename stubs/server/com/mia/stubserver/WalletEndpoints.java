/*
 * Stand-in for the app's backend (see StubServer): coupons (own list, binding, checkout choices),
 * balance (ledger, recharge applications) and quarterly rebates computed from the paid orders.
 */
package com.mia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.mia.stubserver.StubServer.Account;
import static com.mia.stubserver.StubServer.FAIL;
import static com.mia.stubserver.StubServer.Fail;
import static com.mia.stubserver.StubServer.arr;
import static com.mia.stubserver.StubServer.money;
import static com.mia.stubserver.StubServer.num;
import static com.mia.stubserver.StubServer.o;
import static com.mia.stubserver.StubServer.round;
import static com.mia.stubserver.StubServer.str;

class WalletEndpoints {
    static final long DAY = 24 * 3600 * 1000L;
    static final double OWN_RATE = 0.02, MEMBER_RATE = 0.01;

    static void register(final StubServer s) {
        for (JsonObject c : s.list("coupons")) {
            Account acc = AccountEndpoints.byId(s, str(c, "user_id"));
            if (acc != null) {
                acc.coupons.add(issue(c));
            }
        }
        for (JsonObject a : s.list("applications")) { // applies reviewed before, such as a returned one to edit
            JsonObject apply = a.deepCopy();
            apply.remove("user_id");
            apply.remove("days_ago");
            apply.addProperty("id", s.newId("ap"));
            apply.addProperty("request_time", StubServer.now(System.currentTimeMillis() - (long) (num(a, "days_ago") * DAY)));
            AccountEndpoints.byId(s, str(a, "user_id")).applications.add(apply);
        }
        // the seed balance came in as a recharge a week ago, so the ledger accounts for it
        for (Account acc : s.accounts.values()) {
            if (acc.balance > 0) {
                acc.balanceLog.add(o("id", s.nextId++, "desp", "余额充值", "create_time", StubServer.now(System.currentTimeMillis() - 7 * DAY),
                        "in_out_flag", 1, "amount_txt", "+" + money(acc.balance), "redirect_url", ""));
            }
        }
        s.route("/coupon/myList", r -> {
            List<JsonObject> hits = new ArrayList<>();
            for (JsonObject c : r.acc.coupons) {
                if (status(c) == r.i("status")) {
                    hits.add(couponInfo(c, status(c) == 1));
                }
            }
            return o("couponList", arr(CatalogEndpoints.page(hits, Math.max(1, r.i("pageNo")), 10)));
        });
        s.route("/coupon/rule", r -> o("content", AccountEndpoints.text(s, "coupon_rule")));
        s.route("/coupon/bind", r -> {
            JsonObject c = s.find("coupons", "couponCode", r.s("code").trim().toUpperCase());
            if (c == null || !str(c, "user_id").isEmpty()) {
                throw new Fail(FAIL, "优惠券码无效");
            }
            if (coupon(r.acc, str(c, "couponCode")) != null) {
                throw new Fail(FAIL, "您已领取过该优惠券");
            }
            r.acc.coupons.add(issue(c));
            return null;
        });
        s.route("/coupon/couponListV2", r -> checkoutCoupons(s, r, "cart"));
        s.route("/coupon/fastCouponList", r -> checkoutCoupons(s, r, "fast"));
        s.route("/coupon/dailySeckillingCouponList", r -> checkoutCoupons(s, r, "daily"));

        s.route("balance/getBalanceList", r -> {
            List<JsonObject> hits = new ArrayList<>();
            for (int i = r.acc.balanceLog.size() - 1; i >= 0; i--) {
                JsonObject e = r.acc.balanceLog.get(i);
                if (r.i("last_id") <= 0 || num(e, "id") < r.i("last_id")) {
                    hits.add(e);
                }
            }
            List<JsonObject> page = hits.subList(0, Math.min(10, hits.size()));
            return o("total_balance", money(r.acc.balance), "rule_url", AccountEndpoints.text(s, "recharge_rule"),
                    "max_id", hits.size() > 10 ? (int) num(page.get(9), "id") : -1, "balance_list", arr(page));
        });
        s.route("balance/submitRechargeRequest", r -> {
            if (r.d("recharge_money") <= 0 || r.s("card_name").trim().isEmpty() || !r.s("card_num").replace(" ", "").matches("\\d{12,19}")) {
                throw new Fail(FAIL, "请填写正确的充值金额和银行卡信息");
            }
            if (r.s("upload_pic").isEmpty()) {
                throw new Fail(FAIL, "请上传转账凭证");
            }
            r.acc.applications.add(o("id", s.newId("ap"), "card_name", r.s("card_name").trim(), "card_num", r.s("card_num").replace(" ", ""),
                    "money", r.s("recharge_money").trim(), "request_time", StubServer.now(System.currentTimeMillis()), "status", 0,
                    "status_txt", "审核中", "upload_pic", r.s("upload_pic"), "recharge_result", "等待财务审核"));
            return null;
        });
        s.route("balance/getRechargeRequestList", r -> {
            List<JsonObject> newest = new ArrayList<>();
            for (int i = r.acc.applications.size() - 1; i >= 0; i--) {
                newest.add(r.acc.applications.get(i));
            }
            return o("total_balance", money(r.acc.balance), "rule_url", AccountEndpoints.text(s, "recharge_rule"),
                    "recharge_request_list", arr(CatalogEndpoints.page(newest, Math.max(1, r.i("page")), 10)));
        });

        s.route("/vip/rebateBill", r -> bill(s, r.acc, r.i("year"), r.i("quarter")));
        s.route("/vip/rebateBillHistory", r -> {
            Map<Integer, JsonArray> years = new LinkedHashMap<>();
            Calendar now = Calendar.getInstance();
            long first = System.currentTimeMillis();
            for (JsonObject order : r.acc.orders) {
                first = Math.min(first, (long) num(order, "created"));
            }
            Calendar q = Calendar.getInstance();
            q.setTimeInMillis(first);
            for (int y = now.get(Calendar.YEAR); y >= q.get(Calendar.YEAR); y--) {
                for (int quarter = 4; quarter >= 1; quarter--) {
                    int index = y * 4 + quarter;
                    if (index <= now.get(Calendar.YEAR) * 4 + now.get(Calendar.MONTH) / 3 + 1 && index >= q.get(Calendar.YEAR) * 4 + q.get(Calendar.MONTH) / 3 + 1) {
                        JsonObject bill = bill(s, r.acc, y, quarter);
                        JsonObject general = bill.getAsJsonObject("general");
                        years.computeIfAbsent(y, k -> new JsonArray()).add(o("quarter", quarter, "year", y,
                                "is_current", index == now.get(Calendar.YEAR) * 4 + now.get(Calendar.MONTH) / 3 + 1 ? 1 : 0,
                                "rebate_total", num(general, "rebate_total"), "title", str(bill, "title"),
                                "description", str(general, "description"), "level_label", str(general, "level_label")));
                    }
                }
            }
            JsonArray list = new JsonArray();
            for (Map.Entry<Integer, JsonArray> e : years.entrySet()) {
                list.add(o("year", String.valueOf(e.getKey()), "quarter_list", e.getValue()));
            }
            return o("year_list", list);
        });
        s.route("/vip/rebateOrderList", r -> {
            List<JsonObject> hits = new ArrayList<>();
            for (Object[] pair : rebateOrders(s, r.acc, r.i("year"), r.i("quarter"), r.i("item_child_type"), r.s("user_id"))) {
                JsonObject order = (JsonObject) pair[1];
                if (r.i("min_id") <= 0 || num(order, "id") < r.i("min_id")) {
                    double rate = (double) pair[2];
                    hits.add(o("id", str(order, "id"), "rid", str(order, "id"), "order_id", str(order, "superiorCode"),
                            "order_status_desc", OrderEndpoints.STATUS[(int) num(order, "status")], "year", r.i("year"), "quarter", r.i("quarter"),
                            "rebate_date", StubServer.now((long) num(order, "paid")).substring(0, 10),
                            "rebate_time", StubServer.now((long) num(order, "paid")).substring(11),
                            "order_detail", ((Account) pair[0]).user.get("store_name").getAsString() + " 共" + (int) num(order, "qty") + "件",
                            "sale_amount", num(order, "payAllPrice"), "comm_amount", round(num(order, "payAllPrice") * rate)));
                }
            }
            List<JsonObject> page = hits.subList(0, Math.min(10, hits.size()));
            return o("order_list", arr(page), "min_id", hits.size() > 10 ? (int) num(page.get(9), "id") : -1);
        });
        s.route("/vip/rebateOrderDetail", r -> {
            for (Object[] pair : rebateOrders(s, r.acc, r.i("year"), r.i("quarter"), r.i("item_child_type"), "")) {
                JsonObject order = (JsonObject) pair[1];
                if (str(order, "superiorCode").equals(r.s("order_id"))) {
                    JsonArray items = new JsonArray();
                    for (JsonElement e : order.getAsJsonArray("lines")) {
                        JsonObject l = e.getAsJsonObject();
                        double price = num(l, "salePrice") * num(l, "quantity");
                        items.add(o("list_image_url", str(l, "pic"), "title", str(l, "name"), "rebate", round(price * (double) pair[2]),
                                "price", round(price), "item_id", str(l, "itemId"), "order_item_status", OrderEndpoints.STATUS[(int) num(order, "status")]));
                    }
                    return o("item_list", items);
                }
            }
            throw new Fail(FAIL, "订单不存在");
        });
        s.route("/vip/rebateUserList", r -> {
            List<JsonObject> hits = new ArrayList<>();
            int type = r.i("item_child_type"); // 0: the shop's own purchases, 1: its invited members'
            for (Account member : s.accounts.values()) {
                if ((type == 0 ? member == r.acc : str(member.user, "inviter").equals(r.acc.id()))
                        && (r.d("min_id") <= 0 || Long.parseLong(member.id()) < r.d("min_id"))) {
                    double amount = 0;
                    for (Object[] pair : rebateOrders(s, r.acc, r.i("year"), r.i("quarter"), type, member.id())) {
                        amount += num((JsonObject) pair[1], "payAllPrice");
                    }
                    hits.add(o("id", member.id(), "user_id", member.id(), "user_name", str(member.user, "store_name"),
                            "logo", str(member.user, "icon"), "level_label", level(amount), "order_amount", round(amount)));
                }
            }
            hits.sort((a, b) -> str(b, "user_id").compareTo(str(a, "user_id")));
            List<JsonObject> page = hits.subList(0, Math.min(10, hits.size()));
            return o("user_list", arr(page), "min_id", hits.size() > 10 ? Long.parseLong(str(page.get(9), "user_id")) : -1);
        });
    }

    private static JsonObject issue(JsonObject c) {
        long now = System.currentTimeMillis();
        long start = Math.min(now, now + (long) (num(c, "days") * DAY) - 30 * DAY);
        JsonObject coupon = c.deepCopy();
        coupon.remove("user_id");
        coupon.addProperty("start", start);
        coupon.addProperty("end", now + (long) (num(c, "days") * DAY));
        return coupon;
    }

    /** 1 unused, 2 used, 3 expired (the app's coupon list tabs). */
    static int status(JsonObject c) {
        return num(c, "used") == 1 ? 2 : System.currentTimeMillis() > num(c, "end") ? 3 : 1;
    }

    static boolean usable(JsonObject c, double amount) {
        return status(c) == 1 && amount >= num(c, "min_price");
    }

    static JsonObject coupon(Account acc, String code) {
        for (JsonObject c : acc.coupons) {
            if (!code.isEmpty() && str(c, "couponCode").equals(code)) {
                return c;
            }
        }
        return null;
    }

    private static JsonObject couponInfo(JsonObject c, boolean usable) {
        return o("id", str(c, "couponCode"), "couponCode", str(c, "couponCode"), "couponWords", str(c, "couponWords"),
                "useRang", str(c, "useRang"), "useStartTime", StubServer.now((long) num(c, "start")).substring(0, 10),
                "useEndTime", StubServer.now((long) num(c, "end")).substring(0, 10), "batchCode", str(c, "batchCode"),
                "ifUsable", usable ? 1 : 0, "min_price", num(c, "min_price"), "value", num(c, "value"), "canGroupon", 0,
                "isShowSearchLink", status(c) == 1 ? 1 : 0);
    }

    /** The unused coupons for a checkout, usable ones first, judged by the checkout's amount. */
    private static Object checkoutCoupons(StubServer s, StubServer.Req r, String kind) {
        r.p.remove("couponCode");
        JsonObject q = OrderEndpoints.quote(s, r, kind);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : r.acc.coupons) {
            if (status(c) == 1) {
                boolean ok = usable(c, num(q, "sale") - num(q, "reduce"));
                list.add(couponInfo(c, ok));
            }
        }
        list.sort((a, b) -> (int) (num(b, "ifUsable") - num(a, "ifUsable")));
        return o("couponList", arr(list));
    }

    /** Adds to (negative) or takes off the balance, with a ledger entry. */
    static void spend(StubServer s, Account acc, double amount, String what) {
        acc.balance = round(acc.balance - amount);
        acc.balanceLog.add(o("id", s.nextId++, "desp", what, "create_time", StubServer.now(System.currentTimeMillis()),
                "in_out_flag", amount < 0 ? 1 : 0, "amount_txt", (amount < 0 ? "+" : "-") + money(Math.abs(amount)), "redirect_url", ""));
    }

    /** Paid orders of a quarter counted for rebate: {account, order, rate}; own orders (type 0) or invited members' (type 1). */
    private static List<Object[]> rebateOrders(StubServer s, Account acc, int year, int quarter, int type, String userId) {
        List<Object[]> out = new ArrayList<>();
        for (Account who : s.accounts.values()) {
            boolean own = who == acc, member = str(who.user, "inviter").equals(acc.id());
            if ((type == 0 ? own : member) && (userId.isEmpty() || who.id().equals(userId))) {
                for (int i = who.orders.size() - 1; i >= 0; i--) {
                    JsonObject order = who.orders.get(i);
                    Calendar c = Calendar.getInstance();
                    c.setTimeInMillis((long) num(order, "paid"));
                    if (num(order, "isPaid") == 1 && num(order, "status") != OrderEndpoints.CANCELLED
                            && c.get(Calendar.YEAR) == year && c.get(Calendar.MONTH) / 3 + 1 == quarter) {
                        out.add(new Object[]{who, order, own ? OWN_RATE : MEMBER_RATE});
                    }
                }
            }
        }
        return out;
    }

    private static JsonObject bill(StubServer s, Account acc, int year, int quarter) {
        Map<String, double[]> brands = new LinkedHashMap<>();
        double total = 0, members = 0, memberRebate = 0;
        for (Object[] pair : rebateOrders(s, acc, year, quarter, 0, "")) {
            for (JsonElement e : ((JsonObject) pair[1]).getAsJsonArray("lines")) {
                JsonObject l = e.getAsJsonObject();
                double amount = num(l, "salePrice") * num(l, "quantity");
                double[] sum = brands.computeIfAbsent(str(l, "brandName"), k -> new double[2]);
                sum[0] += amount;
                sum[1] += amount * OWN_RATE;
                total += amount * OWN_RATE;
            }
        }
        for (Object[] pair : rebateOrders(s, acc, year, quarter, 1, "")) {
            members += num((JsonObject) pair[1], "payAllPrice");
            memberRebate += num((JsonObject) pair[1], "payAllPrice") * MEMBER_RATE;
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<String, double[]> e : brands.entrySet()) {
            list.add(o("id", e.getKey(), "brand_id", e.getKey(), "brand_name", e.getKey(), "rebate", round(e.getValue()[1]),
                    "rebate_title", "返点" + (int) (OWN_RATE * 100) + "%", "rebate_intro", "进货额¥" + money(e.getValue()[0]),
                    "show_right_block", 1, "item_child_type", 0, "amount", round(e.getValue()[0])));
        }
        list.add(o("id", "members", "brand_name", "邀请的门店", "rebate", round(memberRebate), "rebate_title", "返点" + (int) (MEMBER_RATE * 100) + "%",
                "rebate_intro", "门店进货额¥" + money(members), "show_right_block", 1, "item_child_type", 1, "amount", round(members)));
        total += memberRebate;
        Calendar now = Calendar.getInstance();
        boolean current = now.get(Calendar.YEAR) == year && now.get(Calendar.MONTH) / 3 + 1 == quarter;
        return o("title", year + "年第" + quarter + "季度返点", "general", o("description", current ? "本季度返点预估" : "本季度返点",
                "rebate_total", round(total), "level_label", level(total / OWN_RATE), "rebate_status", current ? "进行中" : "已结算"),
                "detail", o("description", "按品牌统计", "list", list));
    }

    private static String level(double amount) {
        return amount >= 5000 ? "金牌" : amount >= 1000 ? "银牌" : "普通";
    }
}
