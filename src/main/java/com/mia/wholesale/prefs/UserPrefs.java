/*
 * Caches the current user as JSON in the "current_user" file. getUser returns null when nothing is
 * stored or parsing fails.
 */
package com.mia.wholesale.prefs;

import android.text.TextUtils;

import com.mia.wholesale.format.GsonUtils;
import com.mia.wholesale.model.MYUser;

@PrefName(value = "current_user")
public class UserPrefs extends BasePrefs {

    public static void saveUser(MYUser userInfo) {
        getEditor().putString("user_json", GsonUtils.toJson(userInfo)).commit();
    }

    public static void clearUser() {
        // apply() writes in the background, unlike the commit() used when saving.
        getEditor().clear().apply();
    }

    public static MYUser getUser() {
        String userStr = getDefaultPrefs().getString("user_json", null);
        return !TextUtils.isEmpty(userStr) ? GsonUtils.fromJson(userStr, MYUser.class) : null;
    }

}
