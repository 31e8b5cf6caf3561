/*
 * Handles the reply to the team contact request. On failure it hides the loading dialog and toasts
 * the server message. On success it parses the JSON object and appends each model's mobile from
 * every key's array into the shared mobiles list. It then starts GroupContactsTask on a new
 * thread, which reaches the activity and that list through this callback's fields.
 */
package com.miriro.fauten.activity.team;

import com.google.gson.Gson;
import com.ixdevo.http.callback.HttpCallback;
import com.miriro.fauten.http.task.team.model.Hightsealistmodel;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class ContactsFetchCallback implements HttpCallback<String, Void> {
    ContactsFetchCallback(ContactspublicActivity activity, List mobiles) {
        this.activity = activity;
        this.mobiles = mobiles;
    }

    @Override
    public void onFail(Void response, String errorCode, String errorMessage) {
        this.activity.dismissLoadingDialog();
        this.activity.showToast(errorMessage);
    }

    @Override
    public void onSuccess(String result, Void response, String message) {
        this.activity.dismissLoadingDialog();
        // A reply of exactly "[]" is an empty array rather than an object, so parsing is skipped
        // and grouping runs with an empty list.
        if (!result.equals("[]")) {
            try {
                JSONObject object = new JSONObject(result);
                Iterator<String> iterator = object.keys();

                while (iterator != null && iterator.hasNext()) {
                    String key = iterator.next();
                    // optString gives each key's value as JSON text, which Gson reads as a List of
                    // Hightsealistmodel through the captured type.
                    List list = (List) new Gson().fromJson(object.optString(key), new HightsealTypeToken(this).getType());
                    if (list != null && !list.isEmpty()) {
                        for (int i = 0; i < list.size(); i++) {
                            String mobile = ((Hightsealistmodel) list.get(i)).getMobile();
                            this.mobiles.add(mobile);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Runs even after a JSONException or an empty reply, so every successful request ends in
        // grouping; onFail never starts it.
        new Thread(new GroupContactsTask(this)).start();
    }

    final ContactspublicActivity activity;
    final List mobiles;
}
