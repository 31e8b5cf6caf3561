/*
 * Builds a request to v2/Team/searchUser with a required search key and a team_id, each sent under
 * its own name, and decodes the reply into one ContactItem2 rather than a list.
 */
package com.miriro.fauten.http.team;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.ixdevo.http.callback.HttpCallback;
import com.miriro.fauten.http.AppRequest;
import com.miriro.fauten.activity.friends.model.ContactItem2;

import java.lang.reflect.Type;

public class SearchUserRequest extends AppRequest<ContactItem2, Void> {

    private static final String PATH = "v2/Team/searchUser";

    public SearchUserRequest(@NonNull Activity activity, @NonNull String key, String team_id, HttpCallback<ContactItem2, Void> callback) {
        super(activity, PATH, callback);
        addParam("key", key);
        addParam("team_id", team_id);
    }

    /**
     * The response body is decoded into a single ContactItem2 object, not a list.
     */
    @Override
    public Type getRespType() {
        return ContactItem2.class;
    }
}
