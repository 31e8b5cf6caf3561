/*
 * Builds the request to v2/HighSeas/highDel, which sends a team id and a cid together.
 */
package com.miriro.fauten.http.highseas;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.ixdevo.http.callback.HttpCallback;
import com.miriro.fauten.http.AppRequest;

import java.lang.reflect.Type;

public class HighSeasDelete extends AppRequest<String, Void> {

    private final static String path = "v2/HighSeas/highDel";

    public HighSeasDelete(@NonNull Activity activity, String team_id, String cid, HttpCallback<String, Void> callback) {
        super(activity, path, callback);
        // Both ids are passed as Strings, exactly as the caller gives them, under the keys team_id
        // and cid.
        addParam("team_id", team_id);
        addParam("cid", cid);
    }

    /**
     * String.class as response type keeps the reply unparsed for the String callback.
     */
    @Override
    public Type getRespType() {
        return String.class;
    }
}
