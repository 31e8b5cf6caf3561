package com.miriro.fauten.activity.synergismfollowup.request;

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

/**
 * Loads the customers covered by one authorization: type 0 for an authorization the user gave,
 * 1 for one given to the user (the same values as v1/client/my_accredit), uid for the other user.
 * The letter groups of the reply are flattened into one list, keeping where each group starts.
 */
public class AuthorizationCustomerRequest extends AppRequest<AuthorizationCustomerResult, Void> {

    private static final String PATH = "v1/client/accredit_client";
    private static final String[] TABS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    public AuthorizationCustomerRequest(@NonNull Activity activity, int type, int uid,
                                        HttpCallback<AuthorizationCustomerResult, Void> listener) {
        super(activity, PATH, listener);
        addParam("type", type);
        addParam("uid", uid);
    }

    @Override
    public ResponseParser<AuthorizationCustomerResult> getRespParser() {
        return new ResponseParser<AuthorizationCustomerResult>() {
            @Override
            public AuthorizationCustomerResult parse(Context context, String json, Type respType) throws Exception {
                List<AuthorizationCustomer> list = new ArrayList<>();
                List<String> letters = new ArrayList<>();
                HashMap<String, Integer> tabMap = new HashMap<>();
                JSONObject groups = new JSONObject(json).getJSONObject("list");
                for (String tab : TABS) {
                    List<AuthorizationCustomer> group = GsonUtils.fromJson(groups.optString(tab), respType);
                    if (group == null || group.isEmpty()) {
                        continue;
                    }
                    int startIndex = list.size();
                    letters.add(tab);
                    tabMap.put(tab, startIndex);
                    for (int i = 0; i < group.size(); i++) {
                        AuthorizationCustomer customer = group.get(i);
                        customer.setIndex(startIndex);
                        customer.setTabIndex(i);
                        list.add(customer);
                    }
                }
                return new AuthorizationCustomerResult(list, tabMap, letters);
            }
        };
    }

    @Override
    public Type getRespType() {
        // The type of one letter group's array, which the parser reads group by group.
        return new TypeToken<List<AuthorizationCustomer>>() {
        }.getType();
    }
}
