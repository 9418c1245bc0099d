// Stand-in for the customer-service chat SDK the app's chat strings point to; that chat service
// cannot be had. A plain chat client: it keeps who is signed in and every chat it was asked to
// open (with whom, its title and its parameters), and opens no window.
package com.mia.stubs.chat;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ChatClient {
    private static Context context;
    private static String userId;
    private static String userName;
    private static final List<Chat> openedChats = new ArrayList<>();

    public static void init(Context context) {
        ChatClient.context = context.getApplicationContext();
    }

    public static void login(String userId, String userName) {
        ChatClient.userId = userId;
        ChatClient.userName = userName;
    }

    public static void logout() {
        userId = null;
        userName = null;
    }

    public static String getUserId() {
        return userId;
    }

    public static void startChat(String settingId, String title, Map<String, String> params) {
        if (context == null) {
            throw new IllegalStateException("ChatClient.init was not called");
        }
        openedChats.add(new Chat(settingId, title, params, userId));
    }

    public static List<Chat> getOpenedChats() {
        return Collections.unmodifiableList(openedChats);
    }

    /**
     * One chat the client was asked to open.
     */
    public static class Chat {
        public final String settingId;
        public final String title;
        public final Map<String, String> params;
        /** The signed-in user, null for a guest. */
        public final String userId;

        Chat(String settingId, String title, Map<String, String> params, String userId) {
            this.settingId = settingId;
            this.title = title;
            this.params = params;
            this.userId = userId;
        }
    }
}
