/*
 * Package-private storage for device identifiers. It keeps the IMEI and MAC address under fixed
 * keys in one private SharedPreferences file. Getters return null for a key that was never
 * written, and setters save in the background through apply().
 */
package com.mia.commons.display;

import android.content.Context;
import android.content.SharedPreferences;

import com.mia.commons.AppContext;

/**
 * Wrappers over SharedPreferences
 */
class PrefsStore {
    static String getImei() {
        return getPrefs().getString("imei", null);
    }

    static void setImei(final String imei) {
        getEditor().putString("imei", imei).apply();
    }

    static String getMacAddress() {
        return getPrefs().getString("mac_address", null);
    }

    static void setMacAddress(final String macAddress) {
        getEditor().putString("mac_address", macAddress).apply();
    }

    private static SharedPreferences getPrefs() {
        return AppContext.getContext().getSharedPreferences("mia_commons_pref", Context.MODE_PRIVATE);
    }

    private static SharedPreferences.Editor getEditor() {
        return getPrefs().edit();
    }
}
