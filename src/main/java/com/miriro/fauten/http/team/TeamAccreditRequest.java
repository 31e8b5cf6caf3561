/*
 * Requests v2/Team/teamAccredit for a team_id and uid, then flattens the keyed groups of
 * CustomerItem in the reply into one CustomerResult. getRespType supplies a List<CustomerItem>
 * type, and the parser from getRespParser decodes each group with its type argument, records where
 * each group starts and also reads intention, gradeCount and an optional data object.
 */
package com.miriro.fauten.http.team;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.ixdevo.http.api.ResponseParser;
import com.ixdevo.http.callback.HttpCallback;
import com.ixdevo.utils.GsonUtils;
import com.miriro.fauten.http.AppRequest;
import com.miriro.fauten.http.model.CustomerItem;
import com.miriro.fauten.http.model.CustomerResult;
import com.miriro.fauten.http.model.RedBagRainItem;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class TeamAccreditRequest extends AppRequest<CustomerResult, Void> {
    private static final String PATH = "v2/Team/teamAccredit";

    public TeamAccreditRequest(@NonNull Activity activity, @NonNull String team_id, String uid, HttpCallback<CustomerResult, Void> callback) {
        super(activity, PATH, callback);
        addParam("team_id", team_id);
        addParam("uid", uid);
    }

    @Override
    public Type getRespType() {
        return new TypeToken<List<CustomerItem>>() {
        }.getType();
    }

    @Override
    public ResponseParser<CustomerResult> getRespParser() {
        return new ResponseParser<CustomerResult>() {
            @Override
            public CustomerResult parse(Context context, String response, Type type) throws Exception {
                List<CustomerItem> customerItems = new ArrayList<>();
                List<String> keys = new ArrayList<>();
                HashMap<String, Integer> keyIndexes = new HashMap<>();

                String[] firstChars = new String[]{"A", "B", "C", "D", "E", "F",
                        "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q",
                        "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

                JSONObject serverResult = new JSONObject(response);
                JSONObject list = serverResult.getJSONObject("list");
                int intention = serverResult.optInt("intention");
                int gradeCount = serverResult.optInt("gradeCount");

                JSONObject redPackageObj = serverResult.optJSONObject("data");
                RedBagRainItem redPackage = GsonUtils.fromJson(redPackageObj != null ? redPackageObj.toString() : null, RedBagRainItem.class);

                // Groups are visited in the order list.keys() yields them; each value's text is
                // decoded with the type argument, and null or empty groups are skipped, getting no
                // key or index.
                Iterator<String> iterator = list.keys();
                while (iterator != null && iterator.hasNext()) {
                    String key = iterator.next();
                    List<CustomerItem> itemList = GsonUtils.fromJson(list.optString(key), type);
                    if (itemList != null && !itemList.isEmpty()) {
                        // A group's start index is the flat list's size before appending: for list
                        // {A:[a1,a2], B:[], C:[c1]} the result is items [a1,a2,c1], keys [A,C] and
                        // indexes A=0, C=2.
                        int indexes = customerItems.size();
                        keys.add(key);
                        keyIndexes.put(key, indexes);

                        List<CustomerItem> items = itemList;
                        // Only the first item of each kept group is flagged with setFirst(true).
                        items.get(0).setFirst(true);

                        customerItems.addAll(items);
                    }
                }

                return new CustomerResult(customerItems, keyIndexes, keys, intention, gradeCount, redPackage);
            }
        };
    }
}
