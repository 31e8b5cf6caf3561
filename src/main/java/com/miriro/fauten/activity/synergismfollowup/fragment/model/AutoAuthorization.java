/*
 * Holds two comma-separated strings, user ids and their nicknames, and pairs them position by
 * position into Selection objects.
 */
package com.miriro.fauten.activity.synergismfollowup.fragment.model;

import android.text.TextUtils;

import com.miriro.fauten.activity.choose.model.Selection;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AutoAuthorization implements Serializable {
    private String accredit_uid;
    private String nickName;

    public List<Selection> toSelections() {
        if (!isComplete()) {
            return null;
        }
        String[] uids = accredit_uid.split(",");
        String[] names = nickName.split(",");
        // Null, not an empty list, signals missing or mismatched data: "3,7" with "A,B" gives
        // (3,A) and (7,B), but "3,7" with "A" gives null.
        if (uids.length != names.length) {
            return null;
        }
        List<Selection> selections = new ArrayList<>();
        for (int i = 0; i < uids.length; i++) {
            selections.add(new Selection(uids[i], names[i]));
        }
        return selections;
    }

    public boolean isComplete() {
        return !TextUtils.isEmpty(accredit_uid) && !TextUtils.isEmpty(nickName);
    }
}
