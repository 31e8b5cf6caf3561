// Stand-in for the Hyphenate chat SDK (com.hyphenate / EaseUI), because it is not served by any registry.
package com.hyphenate.chat;

/**
 * Entry point of the chat SDK: signs the user in and out and hands out the chat manager, which
 * keeps the signed-in user's conversations.
 */
public class EMClient {
    private static final EMClient INSTANCE = new EMClient();

    private final EMChatManager chatManager = new EMChatManager();

    private EMClient() {
    }

    public static EMClient getInstance() {
        return INSTANCE;
    }

    /**
     * Signs in as the user (the chat name and password the app's login gives); the conversations
     * are then theirs.
     */
    public void login(String userName, String password) {
        chatManager.signIn(userName, password);
    }

    /** Signs out: no user, no conversations. */
    public void logout(boolean unbindToken) {
        chatManager.signIn(null, null);
    }

    public EMChatManager chatManager() {
        return chatManager;
    }
}
