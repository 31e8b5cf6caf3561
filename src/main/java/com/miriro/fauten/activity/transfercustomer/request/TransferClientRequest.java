/*
 * Requests v1/transfer/transfer_client with step 0 and the given uid, and parses the reply into a
 * flat customer list grouped by letter. The reply's list object holds one JSON array per key, A to
 * Z then #. The parser walks those keys in that order and appends each non-empty group to one
 * list. It also records each group's name and the position where that group starts. getRespType
 * describes the list shape expected for each group.
 */
package com.miriro.fauten.activity.transfercustomer.request;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.ixdevo.http.api.ResponseParser;
import com.ixdevo.http.callback.HttpCallback;
import com.ixdevo.utils.GsonUtils;
import com.miriro.fauten.activity.synergismfollowup.model.AuthorizationCustomer;
import com.miriro.fauten.activity.synergismfollowup.model.AuthorizationCustomerResult;
import com.miriro.fauten.http.AppRequest;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class TransferClientRequest extends AppRequest<AuthorizationCustomerResult, Void> {

    private static final String API_PATH = "v1/transfer/transfer_client";

    /**
     * step is always 0, and the id argument is sent as the uid parameter.
     */
    public TransferClientRequest(@NonNull Activity activity, int id, HttpCallback<AuthorizationCustomerResult, Void> listener) {
        super(activity, API_PATH, listener);
        addParam("step", 0);
        addParam("uid", id);
    }

    @Override
    public ResponseParser<AuthorizationCustomerResult> getRespParser() {
        return new ResponseParser<AuthorizationCustomerResult>() {
            @Override
            public AuthorizationCustomerResult parse(Context context, String json, Type respType) throws Exception {
                List<AuthorizationCustomer> list = new ArrayList<>();

                List<String> groups = new ArrayList<>();
                HashMap<String, Integer> groupIndexMap = new HashMap<>();
                // getJSONObject throws if the reply has no list object, and parse passes that
                // exception on.
                JSONObject jsonObject = new JSONObject(json).getJSONObject("list");
                for (String tabName : new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"}) {
                    List<AuthorizationCustomer> group = GsonUtils.fromJson(jsonObject.optString(tabName), respType);
                    // Null or empty groups are skipped, so a letter with no customers gets no tab
                    // name and no start index.
                    if (group != null && !group.isEmpty()) {

                        // startIndex is the group's offset in the flat list; if A holds 3
                        // customers and B holds 2, B starts at 3.
                        int startIndex = list.size();
                        groups.add(tabName);
                        groupIndexMap.put(tabName, startIndex);
                        for (int i = 0; i < group.size(); i++) {
                            AuthorizationCustomer c = group.get(i);
                            // Each member stores its group's start offset as index and its own
                            // position in the group as tab index; B's two customers get index 3
                            // with tab indexes 0 and 1.
                            c.setIndex(startIndex);
                            c.setTabIndex(i);
                            list.add(c);
                        }
                    }
                }
                // groups keeps key order, and groupIndexMap maps each kept key to its start offset
                // in list.
                return new AuthorizationCustomerResult(list, groupIndexMap, groups);
            }
        };
    }

    @Override
    public Type getRespType() {
        // Describes a list of AuthorizationCustomer, the shape each letter group is read as in the
        // parser.
        return new TypeToken<List<AuthorizationCustomer>>() {
        }.getType();
    }
}
