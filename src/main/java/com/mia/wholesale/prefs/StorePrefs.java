/*
 * Persists store data in the "user_number" file. The store info is kept as JSON via GsonUtils, and
 * the service, about-us and invite URLs as plain strings. The getters return null for anything
 * never saved.
 */
package com.mia.wholesale.prefs;

import android.text.TextUtils;

import com.mia.wholesale.format.GsonUtils;
import com.mia.wholesale.model.StoreInfo;

@PrefName(value = "user_number")
public class StorePrefs extends BasePrefs {

    public static void saveStoreInfo(StoreInfo storeInfo) {
        getEditor().putString("user_store_info", GsonUtils.toJson(storeInfo)).commit();
    }

    public static void saveServiceUrl(String url) {
        getEditor().putString("service_url", url).commit();
    }

    public static void saveAboutUsUrl(String url) {
        getEditor().putString("about_us_url", url).commit();
    }

    public static void clearStoreInfo() {
        // clearAll wipes the whole file, so the three URLs are removed along with the store info.
        clearAll();
    }

    public static void saveInviteUrl(String inviteUrl) {
        getEditor().putString("invite_url", inviteUrl).commit();
    }

    public static StoreInfo getStoreInfo() {
        String storeInfoStr = getDefaultPrefs().getString("user_store_info", null);
        // Missing or empty JSON returns null, and GsonUtils also returns null for unparseable
        // JSON.
        return !TextUtils.isEmpty(storeInfoStr) ? GsonUtils.fromJson(storeInfoStr, StoreInfo.class) : null;
    }

    public static String getServiceUrl() {
        return getDefaultPrefs().getString("service_url", null);
    }

    public static String getAboutUsUrl() {
        return getDefaultPrefs().getString("about_us_url", null);
    }

    public static String getInviteUrl() {
        return getDefaultPrefs().getString("invite_url", null);
    }
}
