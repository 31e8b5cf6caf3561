package com.miriro.fauten.activity.friends.request;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;

import com.ixdevo.http.api.HttpClient;
import com.ixdevo.http.api.Response2;
import com.ixdevo.http.api.ResponseParser;
import com.ixdevo.http.callback.HttpCallback;
import com.ixdevo.utils.GsonUtils;
import com.ixdevo.utils.io.IoUtils;
import com.miriro.fauten.data.ContactsDbHelper;
import com.miriro.fauten.http.AppRequest;
import com.miriro.fauten.http.model.Result;
import com.miriro.fauten.http.utils.ResultProcessor;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Fetches the phone book the server already holds for this user (name to list of mobiles) and
 * stores it in the contacts_host table, so that the next sync uploads only the difference.
 */
public class ImportContactsRequest extends AppRequest<Void, Void> {

    private static final String PATH = "v1/system/get_import_address_list";

    public ImportContactsRequest(@NonNull Activity activity, HttpCallback<Void, Void> callback) {
        super(activity, PATH, callback);
    }

    @Override
    public ResponseParser<Void> getRespParser() {
        return new ResponseParser<Void>() {
            @Override
            public Void parse(Context context, String resp, Type type) throws Exception {
                // The table is rewritten as a whole: the server copy replaces what was there.
                SQLiteDatabase db = ContactsDbHelper.getInstance().getWritableDatabase();
                db.beginTransaction();
                try {
                    db.delete(ContactsDbHelper.HOST_TABLE, null, null);
                    JSONObject json = resp == null || resp.trim().isEmpty() ? new JSONObject() : new JSONObject(resp);
                    Iterator<String> names = json.keys();
                    while (names.hasNext()) {
                        String name = names.next();
                        List<String> mobiles = new ArrayList<>();
                        JSONArray array = json.optJSONArray(name);
                        if (array != null) {
                            for (int i = 0; i < array.length(); i++) {
                                String mobile = array.optString(i);
                                if (!mobile.isEmpty()) {
                                    mobiles.add(mobile);
                                }
                            }
                        } else if (!json.optString(name).isEmpty()) {
                            mobiles.add(json.optString(name));
                        }
                        if (mobiles.isEmpty()) {
                            continue;
                        }
                        ContentValues values = new ContentValues();
                        values.put(ContactsDbHelper.NAME, name);
                        // Stored as a JSON array string, as ContactsManager reads it back.
                        values.put(ContactsDbHelper.MOBILE, GsonUtils.toJson(mobiles));
                        db.insert(ContactsDbHelper.HOST_TABLE, null, values);
                    }
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                    IoUtils.closeQuietly(db);
                }
                return null;
            }
        };
    }

    /**
     * Stores the phone book as the answer is read, then hands the callback no result: it takes
     * none (Void), and the request would otherwise pass it the answer's raw text.
     */
    @Override
    public HttpClient getRespProcessor() {
        return new HttpClient() {
            @Override
            public Response2 fetch(String body) throws Exception {
                Result result = (Result) ResultProcessor.getInstance().fetch(body);
                if (result.isSuccess()) {
                    getRespParser().parse(getContext(), result.getResp(), getRespType());
                    result.setResp(null);
                }
                return result;
            }
        };
    }
}
