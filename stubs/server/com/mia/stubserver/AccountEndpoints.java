/*
 * Stand-in for the app's backend (see StubServer): account, login, addresses, real-name certificates,
 * exclusive brands, version check and device token.
 */
package com.mia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import static com.mia.stubserver.StubServer.Account;
import static com.mia.stubserver.StubServer.FAIL;
import static com.mia.stubserver.StubServer.Fail;
import static com.mia.stubserver.StubServer.arr;
import static com.mia.stubserver.StubServer.num;
import static com.mia.stubserver.StubServer.o;
import static com.mia.stubserver.StubServer.str;

class AccountEndpoints {
    static final int BAD_LOGIN = 419, BAD_CODE = 437;

    static void register(final StubServer s) {
        for (JsonObject u : s.list("users")) {
            Account acc = new Account();
            acc.user = o("user_id", str(u, "user_id"), "cell_phone", str(u, "cell_phone"), "username", str(u, "username"),
                    "nickname", str(u, "nickname"), "icon", s.base + "/img/u" + str(u, "user_id") + ".png", "user_type", 1,
                    "b2b_identity_type", 1, "wholesale_type", 1, "b2b_user_status", 1, "owner_name", str(u, "owner_name"),
                    "store_id", str(u, "store_id"), "store_name", str(u, "store_name"), "store_type", u.get("store_type"),
                    "store_type_name", str(u, "store_type_name"), "inviter", str(u, "inviter"));
            acc.password = str(u, "password");
            acc.balance = num(u, "balance");
            s.accounts.put(str(u, "cell_phone"), acc);
        }
        for (JsonObject a : s.list("addresses")) {
            Account acc = byId(s, str(a, "user_id"));
            JsonObject address = a.deepCopy();
            address.remove("user_id");
            address.addProperty("id", s.newId("a"));
            named(s, address);
            acc.addresses.add(address);
        }

        s.openRoute("/account/login/", r -> {
            Account acc = s.accounts.get(r.s("mobile"));
            String pw;
            try {
                pw = new String(Base64.getDecoder().decode(r.s("password")), StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                pw = "";
            }
            if (acc == null || !pw.equals(StubServer.PASSWORD_SALT + acc.password)) {
                throw new Fail(BAD_LOGIN, "手机号或密码错误");
            }
            return login(s, acc);
        });
        s.openRoute("/account/getLoginVerifyCode/", r -> sendCode(s, r.s("mobile")));
        s.openRoute("/account/smsLogin/", r -> {
            Account acc = s.accounts.get(r.s("mobile"));
            checkCode(s, r.s("mobile"), r.s("verify_code"));
            if (acc == null) {
                throw new Fail(BAD_LOGIN, "该手机号未开通批发账号");
            }
            return login(s, acc);
        });
        s.route("/account/logOut/", r -> {
            s.sessions.remove(r.form.get("auth_session"));
            return null;
        });
        s.route("/account/detail/", r -> o("btn_invite_url", text(s, "invite") + "?uid=" + r.acc.id(),
                "about_us_url", text(s, "about"), "service_url", text(s, "service"), "service_id", "cs" + r.acc.id(),
                "store_info", store(s, r.acc), "user_info", r.acc.user,
                "my_services", o("help_url", text(s, "help"), "is_show_balance", 1)));
        s.route("/account/getUpdatePasswordVerifyCode/", r -> {
            mine(r.acc, r.s("mobile"));
            return sendCode(s, r.s("mobile"));
        });
        s.route("/account/checkUpdatePasswordVerifyCode/", r -> {
            mine(r.acc, r.s("mobile"));
            checkCode(s, r.s("mobile"), r.s("verify_code"));
            r.acc.checkedCodeFor = r.s("mobile");
            return null;
        });
        s.route("/account/updatePassword/", r -> {
            if (r.acc.checkedCodeFor == null) {
                throw new Fail(BAD_CODE, "请先验证手机号");
            }
            if (r.s("newpassword").length() < 6) {
                throw new Fail(FAIL, "密码至少6位");
            }
            r.acc.password = r.s("newpassword");
            r.acc.checkedCodeFor = null;
            return null;
        });
        s.route("/account/updateUserIcon/", r -> {
            r.acc.user.addProperty("icon", r.s("icon"));
            return o("user_info", r.acc.user);
        });
        s.route("/account/updateOwnerName/", r -> {
            if (r.s("owner_name").trim().isEmpty()) {
                throw new Fail(FAIL, "姓名不能为空");
            }
            r.acc.user.addProperty("owner_name", r.s("owner_name").trim());
            return null;
        });

        // addresses: /address/lists (UserApi) and /address/getAddressList (cart) answer the same list
        StubServer.Endpoint addressList = r -> o("address_list", arr(r.acc.addresses));
        s.route("/address/lists", addressList);
        s.route("/address/getAddressList", addressList);
        s.route("/address/update", r -> {
            if (r.s("name").isEmpty() || r.s("cell").isEmpty() || r.s("address").isEmpty() || r.i("prov") == 0) {
                throw new Fail(FAIL, "请填写完整的收货地址");
            }
            JsonObject a = StubServer.address(r.acc, r.s("id"));
            if (a == null || !str(a, "id").equals(r.s("id"))) {
                a = o("id", s.newId("a"), "is_default", r.acc.addresses.isEmpty() ? 1 : 0);
                r.acc.addresses.add(a);
            }
            for (String k : new String[]{"prov", "city", "area", "town"}) {
                a.addProperty(k + "_id", r.i(k));
            }
            for (String k : new String[]{"name", "cell", "address"}) {
                a.addProperty(k, r.s(k));
            }
            named(s, a);
            return o("address_id", str(a, "id"));
        });
        s.route("/address/delete", r -> {
            JsonObject a = owned(r.acc, r.s("id"));
            r.acc.addresses.remove(a);
            return null;
        });
        s.route("/address/setDefault", r -> {
            JsonObject a = owned(r.acc, r.s("id"));
            for (JsonObject other : r.acc.addresses) {
                other.addProperty("is_default", other == a ? 1 : 0);
            }
            return null;
        });

        // real-name certificates
        s.route("/account/getMyVerifyList", r -> o("verify_list", arr(r.acc.certs), "max_count", 5));
        s.route("/account/getMyVerifyDesp/", r -> o("content", text(s, "certify_rule")));
        s.route("/account/addMyVerify", r -> {
            String id = r.s("id_card");
            if (r.s("truename").trim().length() < 2 || !id.matches("\\d{15}|\\d{17}[\\dXx]")) {
                throw new Fail(FAIL, "姓名或身份证号不正确");
            }
            // the app sends "" when the photos are optional and none were taken; a pair otherwise
            JsonArray pics = r.arr("id_card_pic");
            if (pics.size() != 0 && pics.size() != 2) {
                throw new Fail(FAIL, "请上传身份证正反面照片");
            }
            JsonObject cert = r.s("my_verify_id").isEmpty() ? null : ownedCert(r.acc, r.s("my_verify_id"));
            if (cert == null) {
                if (r.acc.certs.size() >= 5) {
                    throw new Fail(FAIL, "最多添加5个身份证");
                }
                cert = o("my_verify_id", s.newId("v"), "is_default", r.acc.certs.isEmpty() ? 1 : 0);
                r.acc.certs.add(cert);
            }
            cert.addProperty("truename", r.s("truename").trim());
            cert.addProperty("id_card", id);
            if (pics.size() == 2 || !cert.has("id_card_pic")) {
                cert.add("id_card_pic", pics);
            }
            return cert;
        });
        s.route("/account/setMyVerifyDefault", r -> {
            JsonObject cert = ownedCert(r.acc, r.s("my_verify_id"));
            for (JsonObject other : r.acc.certs) {
                other.addProperty("is_default", other == cert ? 1 : 0);
            }
            return null;
        });
        s.route("/account/deleteMyVerify", r -> {
            JsonObject cert = ownedCert(r.acc, r.s("my_verify_id"));
            r.acc.certs.remove(cert);
            if (num(cert, "is_default") == 1 && !r.acc.certs.isEmpty()) {
                r.acc.certs.get(0).addProperty("is_default", 1);
            }
            return null;
        });

        // exclusive brands
        s.route("/brandJoin/index", r -> {
            JsonArray brands = new JsonArray();
            for (JsonObject b : s.list("brands")) {
                if (num(b, "exclusive") == 1) {
                    brands.add(o("id", str(b, "id"), "brand_id", str(b, "id"), "pic", StubServer.image(str(b, "pic"))));
                }
            }
            return o("banner_info", StubServer.image(s.base + "/img/brand_banner.png"), "brand_list", brands);
        });
        s.route("/brandJoin/apply", r -> {
            JsonObject b = s.find("brands", "id", r.s("brand_id"));
            if (b == null || num(b, "exclusive") != 1) {
                throw new Fail(FAIL, "品牌不存在");
            }
            for (JsonObject a : r.acc.brandApplications) {
                if (str(a, "brand_id").equals(r.s("brand_id"))) {
                    return o("prompt", "您已申请过" + str(b, "name") + "，请耐心等待");
                }
            }
            r.acc.brandApplications.add(o("brand_id", r.s("brand_id")));
            return o("prompt", str(b, "name") + "：" + text(s, "brand_join_prompt"));
        });

        s.openRoute("/index/checkVersion/", r -> {
            JsonObject v = s.seed.getAsJsonObject("version");
            String mine = r.form.getOrDefault("version", "");
            boolean upgrade = !mine.isEmpty() && compare(str(v, "version"), mine) > 0;
            return o("upgrade", upgrade, "download_url", str(v, "download_url"), "notice_title", str(v, "notice_title"),
                    "notice_content", str(v, "notice_content"), "type", v.get("force"));
        });
        s.route("/index/deviceToken/", r -> {
            String provider = "1".equals(r.s("push_provider")) ? "xiaomi" : "2".equals(r.s("push_provider")) ? "umeng" : ""; // PushManager's codes
            if (provider.isEmpty() || r.s("device_token").isEmpty()) {
                throw new Fail(FAIL, "推送设备信息不完整");
            }
            r.acc.user.addProperty("device_token", r.s("device_token"));
            r.acc.user.addProperty("push_provider", provider);
            return null;
        });
    }

    static Account byId(StubServer s, String userId) {
        for (Account acc : s.accounts.values()) {
            if (acc.id().equals(userId)) {
                return acc;
            }
        }
        return null;
    }

    private static JsonObject login(StubServer s, Account acc) {
        String session = StubServer.md5(acc.id() + System.nanoTime() + s.random.nextLong());
        s.sessions.put(session, acc);
        JsonObject user = acc.user.deepCopy();
        user.addProperty("auth_session", session);
        return o("user_info", user);
    }

    private static Object sendCode(StubServer s, String mobile) {
        if (!mobile.matches("1\\d{10}")) {
            throw new Fail(FAIL, "手机号格式不正确");
        }
        String code = String.format("%06d", s.random.nextInt(1000000));
        s.verifyCodes.put(mobile, code);
        System.out.println("stub server: verify code for " + mobile + " is " + code);
        return null;
    }

    private static void checkCode(StubServer s, String mobile, String code) {
        if (code.isEmpty() || !code.equals(s.verifyCodes.get(mobile))) {
            throw new Fail(BAD_CODE, "验证码错误");
        }
        s.verifyCodes.remove(mobile);
    }

    private static void mine(Account acc, String mobile) {
        if (!mobile.equals(str(acc.user, "cell_phone"))) {
            throw new Fail(FAIL, "手机号与当前账号不符");
        }
    }

    private static JsonObject owned(Account acc, String id) {
        for (JsonObject a : acc.addresses) {
            if (str(a, "id").equals(id)) {
                return a;
            }
        }
        throw new Fail(FAIL, "地址不存在");
    }

    private static JsonObject ownedCert(Account acc, String id) {
        for (JsonObject c : acc.certs) {
            if (str(c, "my_verify_id").equals(id)) {
                return c;
            }
        }
        throw new Fail(FAIL, "证件不存在");
    }

    /** Fills the region names and the one-line address from the ids. */
    private static void named(StubServer s, JsonObject a) {
        StringBuilder full = new StringBuilder();
        for (String k : new String[]{"prov", "city", "area", "town"}) {
            String name = s.regionName((int) num(a, k + "_id"));
            a.addProperty(k, name);
            if (!full.toString().endsWith(name)) {
                full.append(name);
            }
        }
        a.addProperty("address_in_pop", full + str(a, "address"));
    }

    static String text(StubServer s, String key) {
        return str(s.seed.getAsJsonObject("texts"), key);
    }

    private static JsonObject store(StubServer s, Account acc) {
        double total = 0, month = 0;
        long monthStart = System.currentTimeMillis() - 30L * 24 * 3600 * 1000;
        for (JsonObject order : acc.orders) {
            if (num(order, "isPaid") == 1) {
                total += num(order, "payAllPrice");
                month += num(order, "created") >= monthStart ? num(order, "payAllPrice") : 0;
            }
        }
        JsonObject u = acc.user;
        return o("id", str(u, "store_id"), "store_id", str(u, "store_id"), "store_name", str(u, "store_name"),
                "owner_name", str(u, "owner_name"), "store_type", u.get("store_type"), "store_type_name", str(u, "store_type_name"),
                "total_cost", StubServer.round(total), "month_cost", StubServer.round(month),
                "my_wholesale_url", s.base + "/wholesale.html?uid=" + acc.id());
    }

    private static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length && x[i].matches("\\d+") ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length && y[i].matches("\\d+") ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }
}
