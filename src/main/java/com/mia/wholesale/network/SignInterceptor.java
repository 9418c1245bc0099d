/*
 * Rewrites each request bound for the configured API host into a signed form POST. The original
 * form fields are folded into one JSON string under "params", and common fields are added:
 * timestamp, client type, app version, hashed device id, session and channel. An upper-case MD5
 * signature over the sorted key=value pairs is then added as "sign". The device id is computed
 * once per process and cached in a static field.
 */
package com.mia.wholesale.network;

import android.os.Build;
import android.text.TextUtils;

import com.mia.commons.display.DeviceInfo;
import com.mia.wholesale.api.UserSession;
import com.mia.wholesale.format.ChannelUtils;
import com.mia.wholesale.format.CryptoUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeSet;
import java.util.UUID;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SignInterceptor implements Interceptor {

    /**
     * Filled by the first deviceId call and returned unchanged afterwards.
     */
    private static String cachedDeviceId;

    /** Host of the configured API base address; only requests to it are signed. */
    private static final String API_HOST = HttpUrl.get(RetrofitClient.BASE_URL).host();

    /**
     * 构建签名
     *
     * @param sign_params 按照key-value排序
     */
    private static String sign(Map<String, String> sign_params) {
        // A TreeSet orders the joined "key=value" strings as whole strings, so {timestamp:1700,
        // client_type:1} gives "client_type=1&timestamp=1700&" before the fixed key pair is
        // appended. Identical strings would collapse into one entry.
        TreeSet<String> sorted_params = new TreeSet<>();

        Iterator iter = sign_params.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            sorted_params.add(entry.getKey() + "=" + entry.getValue());
        }

        StringBuilder raw_sign_bf = new StringBuilder();
        for (String st : sorted_params) {
            raw_sign_bf.append(st).append("&");
        }
        raw_sign_bf.append("key=").append("YOUR_SIGN_KEY");
        return CryptoUtils.md5(raw_sign_bf.toString()).toUpperCase();
    }

    private static String toJsonParams(FormBody body) {
        // A missing or empty form yields null, so intercept then leaves "params" out of both the
        // signature and the form.
        if (body == null || body.size() == 0) {
            return null;
        }

        JSONObject json_params = new JSONObject();
        for (int i = 0; i < body.size(); i++) {
            // A failure on one field is swallowed so the remaining fields are still copied.
            try {
                String raw_name = body.name(i);
                // Only the last "-JSON" occurrence counts. For example, field "items-JSON" with
                // value "[1,2]" becomes key "items" holding a JSON array, while a value that
                // parses as neither object nor array is kept as a plain string.
                int json_tag_pos = raw_name.lastIndexOf("-JSON");
                if (json_tag_pos != -1) {  // name 带 -JSON 后缀时按 JSON 解析值
                    String real_name = raw_name.substring(0, json_tag_pos);
                    String value = body.value(i);
                    // value 可能是对象，也可能是数组
                    try {
                        JSONObject json_value = new JSONObject(value);
                        json_params.put(real_name, json_value);
                    } catch (JSONException e) {
                        try {
                            JSONArray json_array = new JSONArray(value);
                            json_params.put(real_name, json_array);
                        } catch (JSONException e2) {
                            json_params.put(real_name, value);
                        }
                    }
                } else {
                    // JSONObject.put replaces an earlier value under the same key, so of repeated
                    // field names only the last survives.
                    json_params.put(body.name(i), body.value(i));
                }
            } catch (Exception ignore) {
            }
        }
        return json_params.toString();
    }

    private static Map<String, String> commonParams() {
        Map<String, String> result = new HashMap<>();
        // Whole seconds since the epoch.
        result.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        result.put("client_type", "1");
        result.put("version", DeviceInfo.getVersionName());
        result.put("dvc_id", deviceId());
        result.put("auth_session", UserSession.getAuthSession());

        String channelCode = ChannelUtils.getChannelCode();
        // A null channel code becomes an empty value, so the field is still signed and sent.
        if (channelCode == null) {
            channelCode = "";
        }
        result.put("channel_code", channelCode);
        return result;
    }

    /**
     * Tries IMEI, Android id, MAC address, then Build.SERIAL, falling back to a random UUID, and
     * hashes the first non-empty one with MD5. Only the hash leaves this method. Because the cache
     * lives in memory, a UUID fallback changes with each new process.
     */
    private static String deviceId() {
        if (cachedDeviceId != null) {
            return cachedDeviceId;
        }

        String id = DeviceInfo.getImei();
        if (TextUtils.isEmpty(id)) {
            id = DeviceInfo.getAndroidId();
        }
        if (TextUtils.isEmpty(id)) {
            id = DeviceInfo.getMacAddress();
        }
        if (TextUtils.isEmpty(id)) {
            try {
                id = Build.SERIAL;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
        }
        id = CryptoUtils.md5(id);
        cachedDeviceId = id;
        return id;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();

        // Host comparison is exact, so any other host, including a subdomain, is forwarded
        // unsigned.
        if (!request.url().host().equals(API_HOST)) {
            return chain.proceed(request);
        }
        // 批发 api 添加签名
        RequestBody body = request.body();
        String params = null;
        // Only a FormBody is read. Any other body, such as JSON from the Gson converter, is not
        // carried into params and is replaced by the signed form below.
        if (body != null && body instanceof FormBody) {
            params = toJsonParams((FormBody) body);
        }

        Map<String, String> sign_params = new HashMap<>();
        if (params != null) {
            sign_params.put("params", params);
        }
        sign_params.putAll(commonParams());
        // The signature is computed before "sign" itself is added, so it covers params plus the
        // common fields.
        sign_params.put("sign", sign(sign_params));

        FormBody.Builder builder = new FormBody.Builder();
        Iterator iter = sign_params.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            Object key = entry.getKey();
            // HashMap allows a null key and null values here: a null key is skipped and a null
            // value is sent as an empty string.
            if (key == null) {
                continue;
            }
            Object val = entry.getValue();
            if (val == null) {
                val = "";
            }
            builder.add(key.toString(), val.toString());
        }

        FormBody form_body = builder.build();
        // newBuilder keeps the URL and headers, while post installs the signed form and makes the
        // method POST even for an original GET.
        Request sign_request = request.newBuilder()
                .post(form_body)
                .build();
        return chain.proceed(sign_request);
    }
}
