// Stand-in for the Hyphenate chat SDK (com.hyphenate / EaseUI), because it is not served by any registry.
package com.hyphenate.chat;

/**
 * Entry point of the chat SDK. This stand-in only hands out the one in-memory chat manager.
 */
public class EMClient {
    private static final EMClient INSTANCE = new EMClient();

    private final EMChatManager chatManager = new EMChatManager();

    private EMClient() {
    }

    public static EMClient getInstance() {
        return INSTANCE;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }
}
