/*
 * Asks the returnFile endpoint for the given uid and decodes the response into Getsqletdetamodel.
 * Unlike most requests here, it extends BaseRequest rather than AppRequest.
 */
package com.miriro.fauten.http.user;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.ixdevo.http.callback.SimpleHttpCallback;
import com.miriro.fauten.http.model.Getsqletdetamodel;
import com.miriro.fauten.http.utils.BaseRequest;

import java.lang.reflect.Type;

public class SqliteFileRequest extends BaseRequest<Getsqletdetamodel, Void> {

    private static final String PATH = "v1/Sqlite/returnFile";

    public SqliteFileRequest(@NonNull Activity context, String uid, SimpleHttpCallback<Getsqletdetamodel, Void> callback) {
        super(context, PATH, callback);
        // The uid comes from the caller, not from UserSession as in the user-info requests.
        addParam("uid",uid);
    }

    @Override
    public void onSuccess(Getsqletdetamodel data, Void respExtra, String msg) {
        // Only delegates; no local state is changed on success.
        super.onSuccess(data, respExtra, msg);
    }


    @Override
    public Type getRespType() {
        // A plain class is enough here because the model is not generic.
        return Getsqletdetamodel.class;
    }
}
