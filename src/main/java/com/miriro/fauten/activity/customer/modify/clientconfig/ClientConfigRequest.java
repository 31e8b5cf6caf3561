/*
 * Builds the client config request for one customer id and turns its response into two results.
 * The constructor fixes the request parameters. The main parser reads the response as a list of
 * lists and keeps only the second inner list of import config items. The extra parser reads the
 * response as a JSON object and copies status, grade, source, city, province and address into a
 * string map, with defaults for missing numeric fields.
 */
package com.miriro.fauten.activity.customer.modify.clientconfig;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.ixdevo.http.api.ResponseParser;
import com.ixdevo.http.callback.SimpleHttpCallback;
import com.ixdevo.utils.GsonUtils;
import com.miriro.fauten.R;
import com.miriro.fauten.http.AppRequest;
import com.miriro.fauten.http.model.ImportConfigItem;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ClientConfigRequest extends AppRequest<List<ImportConfigItem>,Map<String,String>> {

    private static final String CONFIG_PATH = "v1/client/client_config";

    /**
     * Every request sends step=1, phone="edit" and the given cid; only cid varies between
     * instances.
     */
    public ClientConfigRequest(@NonNull Activity activity, int cid,  SimpleHttpCallback<List<ImportConfigItem>, Map<String,String>> callback) {
        super(activity, CONFIG_PATH, callback);
        addParam("step", 1);
        addParam("phone", "edit");
        addParam("cid", cid);
    }

    @Override
    public Type getRespType() {
        // The declared type is a flat list, but the parser below deserialises with its own
        // list-of-lists type and never reads its type argument.
        return new TypeToken<List<ImportConfigItem>>() {
        }.getType();
    }

    @Override
    public ResponseParser<Map<String, String>> getExtraParser() {
        return new ResponseParser<Map<String, String>>() {
            @Override
            public Map<String, String> parse(Context context, String result, Type type) throws Exception {
                // Each value is stored as a string, so a numeric id comes back as, for example,
                // "3".
                Map<String, String> extraData = new HashMap<>();
                // Any parse failure is caught and printed, so the caller still gets a map: empty
                // if the text is not a JSON object, or partly filled if a later step throws.
                try {
                    JSONObject object = new JSONObject(result);
                    // Missing status, grade and source ids default to 1, while missing city and
                    // province ids default to 0; for example, a response without cityId yields
                    // "cityId" -> "0".
                    extraData.put("clientStatus", String.valueOf(object.optInt("clientStatusId", 1)));
                    extraData.put("clientGrade", String.valueOf(object.optInt("clientGradeId", 1)));
                    extraData.put("clientSource", String.valueOf(object.optInt("clientSourceId", 1)));
                    extraData.put("cityId", String.valueOf(object.optInt("cityId", 0)));
                    extraData.put("provinceId", String.valueOf(object.optInt("provinceId", 0)));
                    String address = object.optString("address");
                    // The address is kept only when it is non-empty and differs from the localized
                    // "please select" placeholder, so a missing "address" key means there is no
                    // real address.
                    if (!TextUtils.isEmpty(address) && !TextUtils.equals(context.getString(R.string.please_select), address)) {
                        extraData.put("address", address);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return extraData;
            }
        };
    }

    @Override
    public ResponseParser<List<ImportConfigItem>> getRespParser() {
        return new ResponseParser<List<ImportConfigItem>>() {
            @Override
            public List<ImportConfigItem> parse(Context context, String result, Type type) throws Exception {
                // the response is a list of lists; the second entry holds the config items
                List<List<ImportConfigItem>> items = GsonUtils.fromJson(result, new TypeToken<List<List<ImportConfigItem>>>() {
                }.getType());
                // Only the second inner list is returned: [[a],[b,c]] gives [b,c]. A null parse or
                // fewer than two entries gives a new empty list, so callers never receive null
                // from this path.
                if (items != null && items.size() >= 2) {
                    return items.get(1);
                }
                return new ArrayList<>();
            }
        };
    }
}
