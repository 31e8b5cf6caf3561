/*
 * Fetches the options for filtering customers and packs them into one FilterConditions, with
 * FilterConditionsExtra declared as the extra type. The response is a JSON array of six positional
 * entries. The custom parser maps them by index onto the setters, so the server's order must match
 * the order used here.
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
import com.miriro.fauten.http.model.Area;
import com.miriro.fauten.http.model.FilterConditions;
import com.miriro.fauten.http.model.FilterConditionsExtra;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;

public class FilterConditionsRequest extends AppRequest<FilterConditions, FilterConditionsExtra> {

    private static final String PATH = "v1/client/get_condition";

    public FilterConditionsRequest(@NonNull Activity activity, SimpleHttpCallback<FilterConditions, FilterConditionsExtra> callback) {
        super(activity, PATH, callback);
    }

    @Override
    public Type getExtraType() {
        return FilterConditionsExtra.class;
    }

    @Override
    public ResponseParser<FilterConditions> getRespParser() {
        return new ResponseParser<FilterConditions>() {
            @Override
            public FilterConditions parse(Context context, String respText, Type respType) throws Exception {
                // The JSONArray constructor throws when the text is not an array, which fails the
                // whole parse.
                JSONArray jsonArray = new JSONArray(respText);
                FilterConditions conditions = new FilterConditions();
                // With fewer than six entries no setter runs and an empty FilterConditions is
                // returned. Entries past index 5 are ignored.
                if (jsonArray.length() >= 6) {
                    // getString turns each nested array back into JSON text, which Gson then
                    // decodes. Entries 0 to 2, 4 and 5 become string lists; entry 3 becomes Area
                    // objects.
                    conditions.setStep(GsonUtils.fromJson(jsonArray.getString(0), new TypeToken<List<String>>() {
                    }.getType()));
                    conditions.setLevel(GsonUtils.fromJson(jsonArray.getString(1), new TypeToken<List<String>>() {
                    }.getType()));
                    conditions.setSource(GsonUtils.fromJson(jsonArray.getString(2), new TypeToken<List<String>>() {
                    }.getType()));
                    conditions.setArea(GsonUtils.fromJson(jsonArray.getString(3), new TypeToken<List<Area>>() {
                    }.getType()));
                    conditions.setCustom(GsonUtils.fromJson(jsonArray.getString(4),new TypeToken<List<String>>() {
                    }.getType()));
                    conditions.setTransfer(GsonUtils.fromJson(jsonArray.getString(5),new TypeToken<List<String>>() {
                    }.getType()));
                }
                return conditions;
            }
        };
    }

    @Override
    public Type getRespType() {
        return FilterConditions.class;
    }
}
