/*
 * Static helpers for device and app facts: IMEI and Wi-Fi MAC address, the Android ID, the version
 * name, the SDK level, network state, and a clipboard copy. IMEI and MAC are read from PrefsStore
 * first, and a value is fetched from the system only while nothing non-empty is stored. The
 * version name is kept in a static field after the first successful lookup. The lookup methods
 * that catch errors return an empty string or false instead of throwing.
 */
package com.mia.commons.display;

import android.annotation.TargetApi;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.mia.commons.AppContext;

public class DeviceInfo {
    /**
     * Null until getVersionName finds package info; it is read and written only inside that
     * synchronized method.
     */
    private static String versionNameCache;

    public static String getImei() {
        String imei = PrefsStore.getImei();
        try {
            // An empty stored value sends the lookup to the system. Only a non-empty result is
            // saved, so an empty one is retried on the next call.
            if (TextUtils.isEmpty(imei)) {
                imei = ((TelephonyManager) AppContext.getContext().
                        getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
                if (!TextUtils.isEmpty(imei)) {
                    PrefsStore.setImei(imei);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // After an exception, imei keeps the stored value or null, and null becomes "".
        return (imei == null ? "" : imei);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void copyToClipboard(final String text) {
        ClipboardManager clipboard = (ClipboardManager) DisplayUtils.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText(text);
    }

    public static String getMacAddress() {
        try {
            String macAddress = PrefsStore.getMacAddress();
            if (TextUtils.isEmpty(macAddress)) {
                WifiManager wifiManager = (WifiManager) AppContext.getContext().
                        getSystemService(Context.WIFI_SERVICE);
                WifiInfo wInfo = wifiManager.getConnectionInfo();
                macAddress = wInfo.getMacAddress();
                if (!TextUtils.isEmpty(macAddress)) {
                    PrefsStore.setMacAddress(macAddress);
                }
            }
            // Any failure in the Wi-Fi lookup lands in the catch, returns "" and stores nothing.
            return macAddress == null ? "" : macAddress;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAndroidId() {
        try {
            // Not cached: each call queries the settings provider again.
            return Settings.Secure.getString(AppContext.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Synchronized so the cache check and the fill happen under the class lock.
     */
    public synchronized static String getVersionName() {
        // try read from cache
        if (versionNameCache != null) {
            return versionNameCache;
        }
        PackageManager manager = AppContext.getContext().getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(AppContext.getContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String versionName = "";
        // The cache is filled only when package info was found, so a failed lookup returns "" and
        // is tried again later.
        if (info != null) {
            versionName = info.versionName;
            // fill in cache
            versionNameCache = versionName;
        }
        return versionName;
    }

    public static int getSdkVersion() {
        return android.os.Build.VERSION.SDK_INT;
    }

    public static boolean isNetworkConnected() {
        try {
            ConnectivityManager cm =
                    (ConnectivityManager) DisplayUtils.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo ni = cm.getActiveNetworkInfo();
            // No active network, where the result is null, counts as not connected.
            return ni != null && ni.isConnected();
        } catch (Exception e) {
            return false;
        }
    }
}
