package com.mia.wholesale.chat;

import com.mia.stubs.chat.ChatClient;
import com.mia.wholesale.api.UserSession;
import com.mia.wholesale.application.AppContext;
import com.mia.wholesale.model.MYUser;

/**
 * Customer-service chat: signs the logged-in user in and out of the chat client and opens chats.
 */
public class ChatManager {

    /**
     * Start page shown in chats opened from a product.
     */
    public static String appUrl = "https://m.shop.example";

    /**
     * Runs in every process from AppContext.init; a user restored from the last start is signed in
     * again.
     */
    public static void initChat() {
        ChatClient.init(AppContext.getApplication());
        loginChat();
    }

    public static void loginChat() {
        MYUser user = UserSession.getCurrentUser();
        if (user != null) {
            ChatClient.login(user.user_id, user.username);
        }
    }

    public static void logoutChat() {
        ChatClient.logout();
    }

    /**
     * @param id    the customer-service id to talk to
     * @param title the chat window's title
     */
    public static void startChat(String id, String title, ChatParamsBuilder params) {
        ChatClient.startChat(id, title, params.build());
    }
}
