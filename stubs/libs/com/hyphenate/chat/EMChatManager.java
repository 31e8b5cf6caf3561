// Stand-in for the Hyphenate chat SDK (com.hyphenate / EaseUI), because it is not served by any registry.
package com.hyphenate.chat;

import com.hyphenate.EMConversationListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the conversations and their messages in memory for the life of the process. Every change
 * (a message sent, a conversation deleted) is reported to the registered conversation listeners.
 */
public class EMChatManager {
    private final LinkedHashMap<String, EMConversation> conversations = new LinkedHashMap<>();
    private final List<EMConversationListener> conversationListeners = new ArrayList<>();

    EMChatManager() {
    }

    /**
     * A copy of all conversations keyed by conversation id, in creation order.
     */
    public Map<String, EMConversation> getAllConversations() {
        synchronized (conversations) {
            return new LinkedHashMap<>(conversations);
        }
    }

    /**
     * Returns the conversation with this id, or null if there is none and createIfNotExists is
     * false.
     */
    public EMConversation getConversation(String id, EMConversation.EMConversationType type, boolean createIfNotExists) {
        if (id == null) {
            return null;
        }
        synchronized (conversations) {
            EMConversation conversation = conversations.get(id);
            if (conversation == null && createIfNotExists) {
                conversation = new EMConversation(id, type == null ? EMConversation.EMConversationType.Chat : type);
                conversations.put(id, conversation);
            }
            return conversation;
        }
    }

    /**
     * Removes the conversation; its messages go with it. Returns whether one was removed.
     */
    public boolean deleteConversation(String id, boolean deleteMessages) {
        EMConversation removed;
        synchronized (conversations) {
            removed = conversations.remove(id);
        }
        if (removed != null) {
            if (deleteMessages) {
                removed.clearAllMessages();
            }
            notifyConversationUpdate();
        }
        return removed != null;
    }

    /**
     * Stores the message in the conversation named by its receiver, which is created when
     * missing.
     */
    public void sendMessage(EMMessage message) {
        if (message == null || message.getTo() == null) {
            return;
        }
        EMConversation.EMConversationType type = message.getChatType() == EMMessage.ChatType.GroupChat
                ? EMConversation.EMConversationType.GroupChat : EMConversation.EMConversationType.Chat;
        EMConversation conversation = getConversation(message.getTo(), type, true);
        conversation.appendMessage(message);
        notifyConversationUpdate();
    }

    public void addConversationListener(EMConversationListener listener) {
        synchronized (conversationListeners) {
            if (listener != null && !conversationListeners.contains(listener)) {
                conversationListeners.add(listener);
            }
        }
    }

    public void removeConversationListener(EMConversationListener listener) {
        synchronized (conversationListeners) {
            conversationListeners.remove(listener);
        }
    }

    private void notifyConversationUpdate() {
        List<EMConversationListener> copy;
        synchronized (conversationListeners) {
            copy = new ArrayList<>(conversationListeners);
        }
        for (EMConversationListener listener : copy) {
            listener.onCoversationUpdate();
        }
    }
}
