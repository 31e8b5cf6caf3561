/*
 * Requests the server's address list, optionally filtered by a name keyword, and turns the grouped
 * response into one flat FriendContact list plus tab bookkeeping. The response holds a list per
 * letter key A–Z and "#". The parser walks these keys in order, skips groups that are absent or
 * empty, and records where each group starts.
 */
package com.miriro.fauten.activity.friends.request;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.ixdevo.http.api.ResponseParser;
import com.ixdevo.http.callback.SimpleHttpCallback;
import com.ixdevo.utils.GsonUtils;
import com.miriro.fauten.activity.friends.model.Contact;
import com.miriro.fauten.activity.friends.model.FriendContact;
import com.miriro.fauten.http.AppRequest;
import com.miriro.fauten.http.model.ContactResult;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class AddressListRequest extends AppRequest<Contact, Void> {

    private static final String PATH = "v1/system/get_address_list";

    public AddressListRequest(@NonNull Activity activity, @NonNull String keyword, SimpleHttpCallback<Contact, Void> callback) {
        super(activity, PATH, callback);
        // Both constructors send type 1; only the search form adds the name keyword.
        addParam("name", keyword);
        addParam("type", 1);
    }

    public AddressListRequest(@NonNull Activity activity, SimpleHttpCallback<Contact, Void> callback) {
        super(activity, PATH, callback);
        addParam("type", 1);
    }

    @Override
    public Type getRespType() {
        return ContactResult.class;
    }

    @Override
    public ResponseParser<Contact> getRespParser() {
        return new ResponseParser<Contact>() {
            @Override
            public Contact parse(Context context, String resp, Type method) throws Exception {
                int i = 0;
                JSONObject jsonObject = new JSONObject(resp);
                // Keys are visited in this order, which fixes the order of groups in the result.
                String[] tabs2 =  new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
                List<FriendContact> friendContacts = new ArrayList<>();
                List<String> realTabs = new ArrayList<>();
                HashMap<String, Integer> tabsMap = new HashMap<>();
                String[] strArr = tabs2;
                int length = strArr.length;
                while (i < length) {
                    String tab = strArr[i];
                    List<FriendContact> friends = (List<FriendContact>) GsonUtils.fromJson(jsonObject.optString(tab), new TypeToken<List<FriendContact>>() {
                    }.getType());
                    if (friends != null && !friends.isEmpty()) {
                        // The flat list's current size is the group's start. With 2 contacts under
                        // A and 3 under C, A starts at 0 and C at 2, so tabsMap is {A=0, C=2} and
                        // realTabs is [A, C]. Each contact's index is its group start, and its
                        // tabIndex is its place within the group (0, 1 for A; 0, 1, 2 for C).
                        int index = friendContacts.size();
                        tabsMap.put(tab, index);
                        realTabs.add(tab);
                        for(int j = 0; j < friends.size(); j++){
                            FriendContact friendContact = friends.get(j);
                            friendContact.setIndex(index);
                            friendContact.setTabIndex(j);
                            friendContacts.add(friendContact);
                        }
                    }
                    i++;
                }
                return new Contact(friendContacts, tabsMap, realTabs);
            }
        };
    }
}
