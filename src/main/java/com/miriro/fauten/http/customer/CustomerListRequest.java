/*
 * Loads the customer list from v1/client/client and builds a CustomerResult from it. Four
 * constructors build different parameter sets: full filters, name search, default, and one preset
 * filter. Each constructor records the sort mode that the parser needs. With SORT_DEFAULT, the
 * response's list object holds one array per group key, and the parser flattens these arrays into
 * one list while recording where each group starts. Any other sort reads one flat array from
 * list.info instead. The top-level intention and gradeCount numbers and the optional data object
 * are carried into the result on both paths.
 */
package com.miriro.fauten.http.customer;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.ixdevo.http.api.ResponseParser;
import com.ixdevo.http.callback.SimpleHttpCallback;
import com.ixdevo.utils.GsonUtils;
import com.miriro.fauten.http.AppRequest;
import com.miriro.fauten.http.model.CustomerItem;
import com.miriro.fauten.http.model.CustomerResult;
import com.miriro.fauten.http.model.RedBagRainItem;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * 获取用户列表
 */
public class CustomerListRequest extends AppRequest<CustomerResult, Void> {

    public static final int SORT_BY_NAME = 1;
    public static final int SORT_BY_CREATE = 2;
    public static final int SORT_BY_LAST = 3;
    public static final int SORT_BY_LAST_FOLLOW = 3;
    public static final int SORT_BY_FOLLOW = 2;
    public static final int SORT_BY_VISIT = 4;
    public static final int SORT_DEFAULT = 0;//分组排序
    public static final int SORT_NONE = -1;
    private static final String PATH = "v1/client/client";
    /**
     * Kept so the parser knows whether to expect grouped or flat data; every constructor assigns
     * it.
     */
    private int sort;


    /**
     * Sends all filters plus sort. The sort value given here also decides which parser branch
     * runs.
     */
    public CustomerListRequest(@NonNull Activity activity, int sort, @FilterOption String status, String level, String from, String area, String cstCustomId, String salesId,
                               SimpleHttpCallback<CustomerResult, Void> callback) {
        super(activity, PATH, callback);
        addParam("status", status);
        addParam("grade", level);
        addParam("source", from);
        addParam("address", area);
        addParam("sort", sort);
        addParam("custom_id", cstCustomId);
        addParam("tuid", salesId);
        this.sort = sort;
    }


    @Override
    public ResponseParser<CustomerResult> getRespParser() {
        return new ResponseParser<CustomerResult>() {
            @Override
            public CustomerResult parse(Context context, String respText, Type respType) throws Exception {
                List<CustomerItem> list = new ArrayList<>();
                List<String> index = new ArrayList<>();
                HashMap<String, Integer> sectionMap = new HashMap<>();
                // getJSONObject throws a JSONException when list is missing, which fails the
                // parse. optInt yields 0 for a missing count, and optJSONObject yields null for a
                // missing data object.
                JSONObject jsonObject = new JSONObject(respText);
                JSONObject jsonObject2 = jsonObject.getJSONObject("list");
                int intention = jsonObject.optInt("intention");
                int gradeStat = jsonObject.optInt("gradeCount");
                JSONObject jsonObject3 = jsonObject.optJSONObject("data");
                RedBagRainItem dataItem = GsonUtils.fromJson(jsonObject3 == null ? null : jsonObject3.toString(), RedBagRainItem.class);

                if (sort == SORT_DEFAULT) {//分组排序
                    Iterator<String> key = jsonObject2.keys();
                    String[] keys = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
                    // Groups are taken in the iterator's key order, and null or empty groups are
                    // skipped without an index entry. Example: A with 3 items, then B with 2,
                    // gives index [A,B] and sectionMap A→0, B→3. The items at positions 0 and 3
                    // are marked as the first of their group.
                    while (key != null && key.hasNext()) {
                        String type = key.next();
                        List<CustomerItem> resultBeans = GsonUtils.fromJson(jsonObject2.optString(type), respType);
                        if (resultBeans != null && !resultBeans.isEmpty()) {
                            int offset = list.size();
                            index.add(type);
                            sectionMap.put(type, offset);
                            resultBeans.get(0).setFirst(true);
                            list.addAll(resultBeans);
                        }
                    }
                } else {
                    // A null decode becomes an empty list, so the result never holds a null list.
                    // sectionMap and index stay empty on this path.
                    list = GsonUtils.fromJson(jsonObject2.optString("info"), respType);
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                }
                return new CustomerResult(list, sectionMap, index, intention, gradeStat, dataItem);
            }
        };
    }

    @Override
    public Type getRespType() {
        return new TypeToken<List<CustomerItem>>() {
        }.getType();
    }

    //搜索
    public CustomerListRequest(@NonNull Activity activity, String key, SimpleHttpCallback<CustomerResult, Void> callback) {
        super(activity, PATH, callback);
        addParam("sort", SORT_DEFAULT);
        addParam("name", key);
        sort = SORT_DEFAULT;
    }

    //默认
    public CustomerListRequest(@NonNull Activity activity, SimpleHttpCallback<CustomerResult, Void> callback) {
        super(activity, PATH, callback);
        addParam("sort", SORT_DEFAULT);
        sort = SORT_DEFAULT;
    }

    /**
     * Here sort picks a preset filter, not an order: 2 sends grade=2, 1 sends status=2, and any
     * other value sends no filter. The list is still requested in default grouped order.
     */
    public CustomerListRequest(@NonNull Activity activity, int sort, SimpleHttpCallback<CustomerResult, Void> callback) {
        super(activity, PATH, callback);
        Integer filterValue = 2;
        if (sort == 2) {
            addParam("grade", filterValue);
        } else if (sort == 1) {
            addParam("status", filterValue);
        }
        addParam("sort", SORT_DEFAULT);
        this.sort = SORT_DEFAULT;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface SortOption {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface FilterOption {
    }
}
