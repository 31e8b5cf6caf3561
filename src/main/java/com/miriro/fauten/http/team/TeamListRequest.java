/*
 * Builds a request to v2/Team/teamList; the constructor adds no parameters of its own, and the
 * reply is decoded into a list of Teamlistmodel.
 */
package com.miriro.fauten.http.team;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.ixdevo.http.callback.HttpCallback;
import com.miriro.fauten.http.AppRequest;
import com.miriro.fauten.http.model.Teamlistmodel;

import java.lang.reflect.Type;
import java.util.List;

public class TeamListRequest extends AppRequest<List<Teamlistmodel>, Void> {

    private static final String PATH = "v2/Team/teamList";

    public TeamListRequest(@NonNull Activity activity, HttpCallback<List<Teamlistmodel>, Void> callback) {
        super(activity, PATH, callback);
    }

    /**
     * The TypeToken keeps the List element type Teamlistmodel available for decoding.
     */
    @Override
    public Type getRespType() {
        return new TypeToken<List<Teamlistmodel>>() {
        }.getType();
    }
}
