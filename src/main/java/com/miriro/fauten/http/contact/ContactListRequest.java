/*
 * Fetches the contact list, optionally filtered by a name, and flattens a response grouped by
 * letter keys into one list with index tables. The parser checks the keys "A" to "Z" and then "#"
 * in a fixed order, reads each key as a JSON array of ContactItem, and appends each non-empty
 * group to a flat list. It records where each group starts in the list and the order of the tags
 * it found. All of this is returned in a single ContactResult.
 */
package com.miriro.fauten.http.contact;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.ixdevo.http.api.ResponseParser;
import com.ixdevo.http.callback.SimpleHttpCallback;
import com.ixdevo.utils.GsonUtils;
import com.miriro.fauten.http.AppRequest;
import com.miriro.fauten.http.model.ContactItem;
import com.miriro.fauten.http.model.ContactResult;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class ContactListRequest extends AppRequest<ContactResult, Void> {
    private static final String PATH = "v1/system/get_address_list";

    public ContactListRequest(@NonNull Activity context, SimpleHttpCallback<ContactResult, Void> callback) {
        super(context, PATH, callback);
    }

    /**
     *  搜索联系人名字
     */
    public ContactListRequest(@NonNull Activity context, @NonNull String name,SimpleHttpCallback<ContactResult, Void> callback) {
        super(context, PATH, callback);
        addParam("name", name);
    }

    @Override
    public ResponseParser<ContactResult> getRespParser() {
        return new ResponseParser<ContactResult>() {
            @Override
            public ContactResult parse(Context context, String resp, Type type) throws Exception {
                // The order of this array sets the order of the groups in datas and in indexTags.
                // Keys whose group parses to null or to an empty list are skipped by the check
                // below, so they get no map entry and no tag.
                String[] tag = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q",
                        "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
                JSONObject jsonObject = new JSONObject(resp);
                List<ContactItem> datas = new ArrayList<>();
                List<String> indexTags = new ArrayList<>();
                HashMap<String, Integer> indexMap = new HashMap<>();
                for (String aTag : tag) {
                    String data = jsonObject.optString(aTag);
                    List<ContactItem> sub = GsonUtils.fromJson(data, new TypeToken<List<ContactItem>>() {
                    }.getType());
                    if (sub != null && !sub.isEmpty()) {
                        // Start offset of this group in the flat list. For example, if "A" holds 3
                        // items and "B" holds 2, then "B" maps to 3 and its items get tabIndex 0
                        // and 1.
                        int index = datas.size();
                        indexMap.put(aTag, index);
                        indexTags.add(aTag);
                        for (int j = 0; j < sub.size(); j++) {
                            ContactItem item = sub.get(j);
                            // Each item stores its group's start offset, its position within the
                            // group and its tag, so it can be placed without searching the list.
                            item.setIndex(index);
                            item.setTabIndex(j);
                            item.setTab(aTag);
                            datas.add(item);
                        }
                    }
                }
                return new ContactResult(datas, indexMap, indexTags);
            }
        };
    }

    @Override
    public Type getRespType() {
        return ContactResult.class;
    }
}
