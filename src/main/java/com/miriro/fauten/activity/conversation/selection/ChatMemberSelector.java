/*
 * Process-wide singleton that tracks two separate sets while members are picked: ids to exclude
 * (the current IM user plus the members passed to initMembers) and members the user has toggled
 * on, keyed by mobile. initMembers resets both, so calling it starts a new picking session.
 * FriendListRequest filters server results against the excluded ids.
 */
package com.miriro.fauten.activity.conversation.selection;

import com.miriro.fauten.activity.conversation.model.ChatMember;
import com.miriro.fauten.data.UserSession;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 聊天成员的选择器
 */
public class ChatMemberSelector {

    private static final ChatMemberSelector INSTANCE = new ChatMemberSelector();

    /**
     * LinkedHashMap keeps insertion order, so getSelectedMembers returns members in the order they
     * were toggled on; toggling a member off and on again moves it to the end.
     */
    private final LinkedHashMap<String, ChatMember> selectedMembers = new LinkedHashMap<>();
    private final List<String> selectedIds = new ArrayList<>();

    private ChatMemberSelector() {

    }

    public static ChatMemberSelector getInstance() {
        return INSTANCE;
    }

    public void initMembers(List<ChatMember> members) {
        selectedMembers.clear();
        selectedIds.clear();
        String userName = UserSession.getInstance().getImUserName();
        selectedIds.add(userName);
        if (members != null && !members.isEmpty()) {
            for (ChatMember member : members) {
                selectedIds.add(member.getMobile());
            }
        }
    }

    public boolean isSelected(String userName) {
        if (userName == null) {
            return false;
        }

        return selectedMembers.containsKey(userName);
    }

    public List<ChatMember> getSelectedMembers() {
        return new ArrayList<>(selectedMembers.values());
    }

    /**
     * Returns the live list, not a copy, so any change a caller makes alters what containsId
     * reports.
     */
    public List<String> getSelectedIds() {
        return selectedIds;
    }

    public void toggleMember(ChatMember member) {
        if (member == null) {
            return;
        }

        if (selectedMembers.containsKey(member.getMobile())) {
            selectedMembers.remove(member.getMobile());
        } else {
            selectedMembers.put(member.getMobile(), member);
        }
    }

    public int getSelectedCount() {
        return selectedMembers.size();
    }

    public boolean containsId(String id) {
        return selectedIds.indexOf(id) != -1;
    }
}
