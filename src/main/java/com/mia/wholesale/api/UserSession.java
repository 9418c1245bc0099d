/*
 * Keeps the signed-in user in one static field. The field is loaded from UserPrefs when the class
 * first loads and written back on every setUser. setUser, clear and the getters all work on that
 * field, and clear also wipes the stored user and store data.
 */
package com.mia.wholesale.api;

import com.mia.wholesale.prefs.StorePrefs;
import com.mia.wholesale.prefs.UserPrefs;
import com.mia.wholesale.model.MYUser;

public class UserSession extends BaseApi {

    /**
     * Read only once, at class load; this class sees no later changes made to UserPrefs elsewhere
     * until setUser or clear runs.
     */
    private static MYUser currentUser = UserPrefs.getUser();

    public static void clear() {
        currentUser = null;
        UserPrefs.clearUser();
        StorePrefs.clearStoreInfo();
    }

    /**
     * Passing a null user logs out in memory and hands null on to UserPrefs.saveUser.
     */
    public static void setUser(MYUser user) {
        // Keep the current session token when the new user object comes without one.
        if (currentUser != null && currentUser.auth_session != null && user != null &&user.auth_session == null) {
            user.auth_session = currentUser.auth_session;
        }
        currentUser = user;
        UserPrefs.saveUser(user);
    }

    public static boolean isLoggedIn() {
        return currentUser != null;
    }

    public static MYUser getUser() {
        return getCurrentUser();
    }

    public static MYUser getCurrentUser() {
        return currentUser;
    }

    public static String getUserId() {
        return currentUser != null ? currentUser.user_id : null;
    }

    /**
     * Returns "" when there is no user, but null when the user has no auth_session.
     */
    public static String getAuthSession() {
        return currentUser != null ? currentUser.auth_session : "";
    }

}
