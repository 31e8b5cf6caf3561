// Stand-in for the Hyphenate chat SDK (com.hyphenate / EaseUI), because it is not served by any registry.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

/**
 * One chat, with a user (Chat) or a group (GroupChat), holding its messages in time order.
 */
public class EMConversation {

    public enum EMConversationType {
        Chat,
        GroupChat
    }

    private final String id;
    private final EMConversationType type;
    private final List<EMMessage> messages = new ArrayList<>();

    EMConversation(String id, EMConversationType type) {
        this.id = id;
        this.type = type;
    }

    public String conversationId() {
        return id;
    }

    public EMConversationType getType() {
        return type;
    }

    public synchronized EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    /**
     * A copy of the messages, oldest first.
     */
    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<>(messages);
    }

    public synchronized int getUnreadMsgCount() {
        int count = 0;
        for (EMMessage message : messages) {
            if (message.isUnread()) {
                count++;
            }
        }
        return count;
    }

    /** Marks the messages read, here and on the chat service. */
    public void markAllMessagesAsRead() {
        EMMessage last;
        synchronized (this) {
            last = getUnreadMsgCount() == 0 ? null : getLastMessage();
            for (EMMessage message : messages) {
                message.setUnread(false);
            }
        }
        if (last != null) {
            EMClient.getInstance().chatManager().mark(id, last, false);
        }
    }

    synchronized void appendMessage(EMMessage message) {
        messages.add(message);
    }

    synchronized void clearAllMessages() {
        messages.clear();
    }
}
