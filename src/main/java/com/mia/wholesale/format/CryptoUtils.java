/*
 * Hashing and encoding helpers for signing request URLs. signUrl combines the URL's MD5 digest
 * with the Base64 form of the logged-in user's id from UserSession.
 */
package com.mia.wholesale.format;

import android.text.TextUtils;
import android.util.Base64;

import com.mia.wholesale.api.UserSession;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

public class CryptoUtils {

    public static String base64Encode(String str) {
        // Null or empty input returns null. NO_WRAP keeps the output on one line, so no newline
        // ends up in a URL.
        if (str == null || str.length() == 0) {
            return null;
        }
        try {
            byte[] bytes = str.getBytes("UTF-8");
            String encoded = new String(Base64.encode(bytes, 0, bytes.length, Base64.NO_WRAP), "UTF-8");
            return encoded;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String md5(String input) {
        // Starts as the input, so a null input or a failed hash returns the input unchanged.
        String result = input;
        if (input != null) {
            try {
                MessageDigest md = MessageDigest.getInstance("MD5");
                md.update(input.getBytes("UTF-8"));
                byte[] b = md.digest();
                int i;
                StringBuilder buf = new StringBuilder();
                for (byte aB : b) {
                    // Each byte becomes two lowercase hex digits: -1 becomes 255, giving "ff", and
                    // 10 gives "0a". The result is 32 characters.
                    i = aB;
                    if (i < 0)
                        i += 256;
                    if (i < 16)
                        buf.append("0");
                    buf.append(Integer.toHexString(i));
                }
                result = buf.toString();
            } catch (Exception e) {
            }
        }
        return result;
    }

    public static String signUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        // Logged-out users get the URL unchanged. A logged-in user with an empty id gets null.
        if (!UserSession.isLoggedIn()) {
            return url;
        }

        String md5 = md5(url);
        // The last seven hex digits, uppercased: a digest ending "abc1234" gives "ABC1234".
        String md5Part = md5.substring(md5.length() - 7, md5.length()).toUpperCase();

        String userId = UserSession.getUserId();
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        final String signedUserId = CryptoUtils.base64Encode(userId);
        String quote = "";
        // The sign value is the seven-character hash tail followed directly by the Base64 user id.
        // The separator depends on whether the URL already has a query string.
        quote = url.contains("?")? "&sign=": "?sign=";
        String ret = url + quote + md5Part + signedUserId;
        return ret;
    }
}
