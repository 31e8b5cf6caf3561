package com.miriro.fauten.activity.friends.model;

import android.text.TextUtils;

import com.miriro.fauten.pinyin.PinyinUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A person in an address list, with one or more numbers, filed under a letter section. It comes
 * either from the server's address list (name, mobile, reg) or from the phone book, where the
 * numbers are joined as "a,b,".
 */
public class FriendContact implements Serializable {
    private String name;
    private String mobile;
    /**
     * 1 when the person already has an account.
     */
    private int reg;
    private int status;

    private transient String mobiles;
    private transient String initial;
    private transient String tab;
    private transient int index;
    private transient int tabIndex;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * Numbers joined with commas, as "138,139,".
     */
    public void setMobiles(String mobiles) {
        this.mobiles = mobiles;
    }

    /**
     * All numbers of this person: the comma-joined list when set, otherwise the single mobile.
     */
    public List<String> getMobileList() {
        List<String> list = new ArrayList<>();
        String source = !TextUtils.isEmpty(mobiles) ? mobiles : mobile;
        if (source != null) {
            for (String item : source.split(",")) {
                String number = item.trim();
                if (!number.isEmpty() && !list.contains(number)) {
                    list.add(number);
                }
            }
        }
        return list;
    }

    /**
     * The numbers for display, separated by spaces.
     */
    public String getMobileStr() {
        return TextUtils.join(" ", getMobileList());
    }

    public int getReg() {
        return reg;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setInitial(String initial) {
        this.initial = initial;
    }

    /**
     * The character shown in the round badge: the set initial, else the first character of the
     * name.
     */
    public String getDisplayName() {
        if (!TextUtils.isEmpty(initial)) {
            return initial;
        }
        return TextUtils.isEmpty(name) ? "" : name.substring(0, 1);
    }

    public String getSortLetter() {
        return getTab();
    }

    public void setSortLetter(String sortLetter) {
        this.tab = sortLetter;
    }

    /**
     * The section letter, A to Z or "#". Worked out from the name's pinyin when none was set.
     */
    public String getTab() {
        if (tab == null) {
            tab = "#";
            if (!TextUtils.isEmpty(name)) {
                try {
                    tab = PinyinUtils.getFirstLetterOrHash(PinyinUtils.getPinyinInitial(name));
                } catch (Exception e) {
                    // A name without any letter stays under "#".
                }
            }
        }
        return tab;
    }

    /**
     * The list position of the first entry of this entry's section.
     */
    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setSectionPosition(int sectionPosition) {
        this.index = sectionPosition;
    }

    /**
     * The position of this entry inside its section.
     */
    public int getTabIndex() {
        return tabIndex;
    }

    public void setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    public void setSectionIndex(int sectionIndex) {
        this.tabIndex = sectionIndex;
    }
}
