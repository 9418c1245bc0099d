/*
 * Stores the install channel code with its save time and an applied flag, plus the most recent
 * login account. All of these live in the "generic" file resolved by BasePrefs.
 */
package com.mia.wholesale.prefs;

@PrefName(value = "generic")
public class ChannelPrefs extends BasePrefs {

    /**
     * Writes three keys in one commit. A null channelCode removes that key, while the time and the
     * applied flag are still written.
     */
    public static void saveChannelCode(String channelCode) {
        getEditor().putString("mia_channel_code", channelCode)
                .putLong("mia_channel_update_time", System.currentTimeMillis())
                .putBoolean("mia_channel_already_apply", true).commit();
    }

    public static void removeChannelCode() {
        // The applied flag stays, so a later initChannel never reads the code from the APK again.
        getEditor().remove("mia_channel_code").remove("mia_channel_update_time").commit();
    }

    public static String getChannelCode() {
        return getDefaultPrefs().getString("mia_channel_code", null);
    }

    public static long getChannelUpdateTime() {
        return getDefaultPrefs().getLong("mia_channel_update_time", 0);
    }

    public static boolean isChannelApplied() {
        return getDefaultPrefs().getBoolean("mia_channel_already_apply", false);
    }

    public static void saveRecentLandAccount(String mobile) {
        getEditor().putString("my_recent_land_account", mobile).commit();
    }

    public static String getRecentLandAccount() {
        return getDefaultPrefs().getString("my_recent_land_account", "");
    }

}
