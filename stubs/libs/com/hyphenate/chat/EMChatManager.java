// Stand-in for the Hyphenate chat SDK (com.hyphenate / EaseUI), because it is not served by any registry.
package com.hyphenate.chat;

import com.hyphenate.EMConversationListener;
import com.miriro.fauten.http.HostProvider;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

/**
 * The signed-in user's conversations. The chat service is the app's server (its chat/... calls at
 * the app's host): messages are sent there, and the user's messages come from there each time the
 * conversations or one of them is asked for. New messages and a deleted conversation are reported
 * to the registered conversation listeners. The calls run one after another on a thread of their own.
 */
public class EMChatManager {
    private final LinkedHashMap<String, EMConversation> conversations = new LinkedHashMap<>();
    private final List<EMConversationListener> conversationListeners = new ArrayList<>();
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private String userName;
    private String password;
    /** Counts the sign-ins: what a call brings back is kept only for the sign-in that made it. */
    private int session;
    /** The newest message here; later ones are asked for. */
    private long lastId;

    EMChatManager() {
    }

    /** The user (null: none) whose conversations these are; they start empty. */
    void signIn(String userName, String password) {
        synchronized (conversations) {
            this.userName = userName;
            this.password = password;
            session++;
            lastId = 0;
            conversations.clear();
        }
    }

    /**
     * A copy of all conversations keyed by conversation id, in creation order.
     */
    public Map<String, EMConversation> getAllConversations() {
        fetch();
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
        fetch();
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
     * Removes the conversation; its messages go with it, here and (for this user) on the chat
     * service. Returns whether one was removed.
     */
    public boolean deleteConversation(String id, boolean deleteMessages) {
        EMConversation removed;
        synchronized (conversations) {
            removed = conversations.remove(id);
        }
        if (removed != null) {
            if (removed.getLastMessage() != null) {
                mark(id, removed.getLastMessage(), true);
            }
            if (deleteMessages) {
                removed.clearAllMessages();
            }
            notifyConversationUpdate();
        }
        return removed != null;
    }

    /**
     * Sends the text message to the user or group named by its receiver; it shows in the
     * conversation once the chat service has it.
     */
    public void sendMessage(EMMessage message) {
        if (message == null || message.getTo() == null) {
            return;
        }
        call("send", null, "to", message.getTo(), "group", message.getChatType() == EMMessage.ChatType.GroupChat ? "1" : "0",
                "msg", ((EMTextMessageBody) message.getBody()).getMessage());
        fetch();
    }

    /** Tells the chat service that the user has read the chat up to the message, or deleted it. */
    void mark(String chat, EMMessage upTo, boolean delete) {
        call("mark", null, "chat", chat, "to", String.valueOf(upTo.id), "delete", delete ? "1" : "0");
    }

    /** Asks the chat service for the user's messages after the newest here. */
    private void fetch() {
        int asked;
        long after;
        synchronized (conversations) {
            asked = session;
            after = lastId;
        }
        call("messages", data -> receive(asked, (JSONArray) data), "after", String.valueOf(after));
    }

    private void receive(int asked, JSONArray list) {
        boolean added = false;
        synchronized (conversations) {
            for (int i = 0; list != null && asked == session && i < list.length(); i++) {
                JSONObject item = list.optJSONObject(i);
                if (item.optLong("id") <= lastId) {
                    continue;
                }
                lastId = item.optLong("id");
                boolean group = item.optBoolean("group");
                String from = item.optString("from");
                EMMessage message = new EMMessage(lastId, from, item.optString("to"),
                        group ? EMMessage.ChatType.GroupChat : EMMessage.ChatType.Chat,
                        from.equals(userName) ? EMMessage.Direct.SEND : EMMessage.Direct.RECEIVE,
                        item.optString("msg"), item.optLong("time"), item.optBoolean("unread"));
                conversations.computeIfAbsent(item.optString("chat"), chat -> new EMConversation(chat,
                        group ? EMConversation.EMConversationType.GroupChat : EMConversation.EMConversationType.Chat))
                        .appendMessage(message);
                added = true;
            }
        }
        if (added) {
            notifyConversationUpdate();
        }
    }

    /**
     * Posts a call of the chat service (/api/chat/path, name-value pairs) as the user signed in
     * now, on the worker, and gives its data to then (null when the call failed).
     */
    private void call(String path, Consumer<Object> then, String... params) {
        StringBuilder form = new StringBuilder();
        synchronized (conversations) {
            if (userName == null) {
                return;
            }
            form.append("username=").append(URLEncoder.encode(userName, StandardCharsets.UTF_8))
                    .append("&password=").append(URLEncoder.encode(password, StandardCharsets.UTF_8));
        }
        for (int i = 0; i < params.length; i += 2) {
            form.append('&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], StandardCharsets.UTF_8));
        }
        worker.execute(() -> {
            Object data = null;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(HostProvider.getHost() + "/api/chat/" + path)
                        .openConnection();
                connection.setDoOutput(true);
                connection.getOutputStream().write(form.toString().getBytes(StandardCharsets.UTF_8));
                JSONObject reply = new JSONObject(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
                data = reply.optInt("code") == 200 ? reply.opt("data") : null;
            } catch (Exception e) {
                // No answer: as a failed call.
            }
            if (then != null) {
                then.accept(data);
            }
        });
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
