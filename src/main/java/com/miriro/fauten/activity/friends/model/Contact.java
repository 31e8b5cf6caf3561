package com.miriro.fauten.activity.friends.model;

import java.util.HashMap;
import java.util.List;

/**
 * The address list flattened into one list, with the letters that have entries and the position
 * where each letter's section starts.
 */
public class Contact {
    private final List<FriendContact> contacts;
    private final HashMap<String, Integer> tabPositions;
    private final List<String> tabs;

    public Contact(List<FriendContact> contacts, HashMap<String, Integer> tabPositions, List<String> tabs) {
        this.contacts = contacts;
        this.tabPositions = tabPositions;
        this.tabs = tabs;
    }

    public List<FriendContact> getContacts() {
        return contacts;
    }

    public HashMap<String, Integer> getTabPositions() {
        return tabPositions;
    }

    public List<String> getTabs() {
        return tabs;
    }
}
