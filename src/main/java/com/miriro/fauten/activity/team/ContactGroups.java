package com.miriro.fauten.activity.team;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.miriro.fauten.http.model.ContactItem;
import com.miriro.fauten.http.task.team.model.Hightsealistmodel;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Contacts laid out under letter tabs, A to Z then "#": the flat list, the letters that have
 * contacts and the list position where each letter starts (for the letter bar).
 */
final class ContactGroups {
    static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    final List<ContactItem> items = new ArrayList<>();
    final List<String> letters = new ArrayList<>();
    final HashMap<String, Integer> positions = new HashMap<>();

    private ContactGroups() {
    }

    /**
     * Flattens the groups in letter order. A tab that is not a letter (including "Z1" and null)
     * is listed under "#". Every item gets its group's start as index, its place in the group as
     * tabIndex, and the first of each group is flagged.
     */
    static ContactGroups of(HashMap<String, List<ContactItem>> groups) {
        HashMap<String, List<ContactItem>> byLetter = new HashMap<>();
        List<String> known = Arrays.asList(LETTERS);
        for (String key : groups.keySet()) {
            List<ContactItem> group = groups.get(key);
            if (group == null) {
                continue;
            }
            String letter = key != null && known.contains(key) ? key : "#";
            List<ContactItem> target = byLetter.get(letter);
            if (target == null) {
                target = new ArrayList<>();
                byLetter.put(letter, target);
            }
            target.addAll(group);
        }
        ContactGroups result = new ContactGroups();
        for (String letter : LETTERS) {
            List<ContactItem> group = byLetter.get(letter);
            if (group == null || group.isEmpty()) {
                continue;
            }
            int start = result.items.size();
            result.positions.put(letter, start);
            result.letters.add(letter);
            for (int i = 0; i < group.size(); i++) {
                ContactItem item = group.get(i);
                item.setIndex(start);
                item.setTabIndex(i);
                item.setTab(letter);
                item.setFirst(i == 0);
                result.items.add(item);
            }
        }
        return result;
    }

    /**
     * Reads a high-seas list: a JSON object whose values are arrays of customers (keyed by their
     * letter). "[]" or an empty body gives no contacts. Each contact's uid is the customer id and
     * its tid a running number, so selections can tell them apart.
     */
    static ContactGroups fromHighSeas(String body) {
        HashMap<String, List<ContactItem>> groups = new HashMap<>();
        if (!TextUtils.isEmpty(body) && !body.trim().equals("[]")) {
            try {
                JSONObject object = new JSONObject(body);
                java.util.Iterator<String> keys = object.keys();
                Gson gson = new Gson();
                int tid = 0;
                while (keys.hasNext()) {
                    String key = keys.next();
                    List<Hightsealistmodel> list = gson.fromJson(object.optString(key),
                            new TypeToken<List<Hightsealistmodel>>() {
                            }.getType());
                    if (list == null) {
                        continue;
                    }
                    List<ContactItem> group = new ArrayList<>();
                    for (Hightsealistmodel model : list) {
                        group.add(toContact(model, tid++));
                    }
                    groups.put(key, group);
                }
            } catch (JSONException | RuntimeException e) {
                e.printStackTrace();
            }
        }
        return of(groups);
    }

    private static ContactItem toContact(Hightsealistmodel model, int tid) {
        ContactItem item = new ContactItem();
        String name = model.getName() == null ? "" : model.getName();
        item.setName(name);
        if (!TextUtils.isEmpty(model.getFirst_name())) {
            item.setFirstName(model.getFirst_name());
        } else {
            item.setFirstName(name.length() > 0 ? name.substring(0, 1) : "");
        }
        List<String> mobiles = new ArrayList<>();
        if (!TextUtils.isEmpty(model.getMobile())) {
            mobiles.addAll(Arrays.asList(model.getMobile().split(",")));
        }
        item.setMobile(mobiles);
        item.setCompanyduty((model.getDuty() == null ? "" : model.getDuty()) + "/"
                + (model.getCompany() == null ? "" : model.getCompany()));
        item.setuName(model.getuName());
        item.setTid(tid);
        try {
            item.setUid(Integer.parseInt(model.getCid()));
        } catch (NumberFormatException e) {
            item.setUid(0);
        }
        return item;
    }

    /**
     * The uids of the items joined with commas, e.g. "12,34".
     */
    static String joinUids(List<ContactItem> items) {
        StringBuilder builder = new StringBuilder();
        for (ContactItem item : items) {
            if (builder.length() > 0) {
                builder.append(',');
            }
            builder.append(item.getUid());
        }
        return builder.toString();
    }

    /**
     * Keeps the contacts whose name, numbers or company/duty contain the keyword.
     */
    static List<ContactItem> filter(List<ContactItem> contacts, String keyword) {
        List<ContactItem> result = new ArrayList<>();
        for (ContactItem contact : contacts) {
            StringBuilder mobiles = new StringBuilder();
            if (contact.getMobile() != null) {
                for (String mobile : contact.getMobile()) {
                    mobiles.append(mobile).append(',');
                }
            }
            String name = contact.getName() == null ? "" : contact.getName();
            String duty = contact.getCompanyduty() == null ? "" : contact.getCompanyduty();
            if (name.contains(keyword) || mobiles.toString().contains(keyword) || duty.contains(keyword)) {
                result.add(contact);
            }
        }
        return result;
    }
}
