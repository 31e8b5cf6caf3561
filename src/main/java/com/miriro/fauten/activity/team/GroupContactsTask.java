/*
 * Runs on a worker thread started by ContactsFetchCallback. It asks CustomerDao for the contacts
 * matching the collected mobiles, already split by letter key, and flattens the groups in A to Z
 * order with "Z1" last into one list. It also records where each letter starts for the letter bar.
 * Results go back either as contacts when searchMode is 0 or as searchResults otherwise, and
 * messageHandler carries the update to the main thread.
 */
package com.miriro.fauten.activity.team;

import android.os.Handler;
import android.text.TextUtils;

import com.miriro.fauten.R;
import com.miriro.fauten.http.model.ContactItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Groups the loaded contacts by initial letter and hands the result to the activity.
 */
class GroupContactsTask implements Runnable {
    GroupContactsTask(ContactsFetchCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        HashMap<String, List<ContactItem>> groups = this.callback.activity.contactSource.getContactMap(this.callback.mobiles);
        final List<String> letterList = new ArrayList<>();
        final HashMap<String, Integer> letterPositions = new HashMap<>();
        // Any map key outside these 27 is skipped by the loop.
        String[] keys = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S",
                "T", "U", "V", "W", "X", "Y", "Z", "Z1"};
        List<ContactItem> sorted = new ArrayList<>();
        for (String key : keys) {
            List<ContactItem> group = groups.get(key);
            if (group != null && !group.isEmpty()) {
                // size is the group's start index in sorted. For example, A with 3 contacts
                // followed by C with 2 gives A at 0 and C at 3, and B is left off the bar.
                int size = sorted.size();
                // "Z1" holds the contacts that are listed under "#"
                if (key.equals("Z1")) {
                    letterPositions.put("#", size);
                    letterList.add("#");
                } else {
                    letterPositions.put(key, size);
                    letterList.add(key);
                }
                for (int i = 0; i < group.size(); i++) {
                    ContactItem item = group.get(i);
                    // Every item in a group gets the group's start index, not its own position;
                    // tabIndex holds its offset within the group.
                    item.setIndex(size);
                    item.setTabIndex(i);
                    if (key.equals("Z1")) {
                        item.setTab("#");
                    } else {
                        item.setTab(key);
                    }
                    // Runs on each pass, which marks item 0 of every non-empty group as first.
                    group.get(0).setFirst(true);
                    sorted.add(item);
                }
            }
        }
        // 0 is MODE_NONE, a plain load.
        if (this.callback.activity.searchMode == 0) {
            if (sorted.size() == 0) {
                Handler messageHandler = this.callback.activity.messageHandler;
                messageHandler.sendMessage(messageHandler.obtainMessage(0, ""));
            } else {
                // Views are changed only on the main thread, so the letter bar update is posted.
                this.callback.activity.messageHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.activity.letterBar.reset(letterList, letterPositions);
                    }
                });
                ContactspublicActivity activity = this.callback.activity;
                // Replaced before the message is sent, so the handler sees the new list when it
                // calls setData.
                activity.contacts = sorted;
                Handler messageHandler = activity.messageHandler;
                messageHandler.sendMessage(messageHandler.obtainMessage(0, ""));
            }
        } else if (sorted.size() == 0) {
            // In search mode with no results, a no-data status view is posted and searchResults is
            // emptied.
            this.callback.activity.messageHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.activity.statusView.reset();
                    callback.activity.statusView.setIcon(R.drawable.ic_no_data);
                    callback.activity.statusView.setMessage(R.string.search_contacts_fail);
                }
            });
            if (!TextUtils.isEmpty("没有搜索到相关数据")) {
                this.callback.activity.searchResults = new ArrayList<>();
                Handler messageHandler = this.callback.activity.messageHandler;
                messageHandler.sendMessage(messageHandler.obtainMessage(1, ""));
            }
        } else {
            // In search mode with results, searchResults becomes the full sorted list, not only
            // the keyword matches.
            this.callback.activity.searchResults = sorted;
            Handler messageHandler = this.callback.activity.messageHandler;
            messageHandler.sendMessage(messageHandler.obtainMessage(1, ""));
        }
    }

    final ContactsFetchCallback callback;
}
