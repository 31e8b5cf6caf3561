// Stand-in for the Hyphenate chat SDK (com.hyphenate / EaseUI), because it is not served by any registry.
package com.hyphenate.chat;

/**
 * One chat message. Only text messages are made by this stand-in.
 */
public class EMMessage {

    public enum ChatType {
        Chat,
        GroupChat
    }

    public enum Direct {
        SEND,
        RECEIVE
    }

    /** The chat service's number of the message (0 for one made here to be sent). */
    final long id;
    private String from;
    private String to;
    private ChatType chatType = ChatType.Chat;
    private Direct direct;
    private EMMessageBody body;
    private long msgTime;
    private boolean unread;

    private EMMessage() {
        id = 0;
    }

    /** A text message as the chat service gave it. */
    EMMessage(long id, String from, String to, ChatType chatType, Direct direct, String text, long msgTime, boolean unread) {
        this.id = id;
        this.from = from;
        this.to = to;
        this.chatType = chatType;
        this.direct = direct;
        this.body = new EMTextMessageBody(text);
        this.msgTime = msgTime;
        this.unread = unread;
    }

    /**
     * A text message from this device to the user or group named by to, for sendMessage.
     */
    public static EMMessage createTxtSendMessage(String content, String to) {
        EMMessage message = new EMMessage();
        message.to = to;
        message.direct = Direct.SEND;
        message.body = new EMTextMessageBody(content);
        message.msgTime = System.currentTimeMillis();
        message.unread = false;
        return message;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType == null ? ChatType.Chat : chatType;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public Direct direct() {
        return direct;
    }

    public EMMessageBody getBody() {
        return body;
    }

    public long getMsgTime() {
        return msgTime;
    }

    boolean isUnread() {
        return unread;
    }

    void setUnread(boolean unread) {
        this.unread = unread;
    }
}
