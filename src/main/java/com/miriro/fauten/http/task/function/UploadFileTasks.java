/*
 * Builds a file-upload POST request for the document upload endpoint, whose callback result type
 * is String. Each addFile call hands one file to addParam under the key excel[].
 */
package com.miriro.fauten.http.task.function;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.ixdevo.http.callback.HttpCallback;
import com.ixdevo.http.type.Method;
import com.miriro.fauten.http.AppRequest;

import java.io.File;

/**
 * desc 上传
 */
public class UploadFileTasks extends AppRequest<String, Void> {

    private static final String API = "v1/excel/upload_doc";

    public UploadFileTasks(@NonNull Activity activity, HttpCallback<String, Void> callback) {
        super(activity, API, callback);
    }

    /**
     * A null file is ignored. Any other file is passed to addParam under the same excel[] key on
     * every call.
     */
    public void addFile(File path) {
        if (path == null )
            return;
        addParam("excel[]",path);
    }


    @Override
    public Method getRequestMethod() {
        return Method.POST_FILE;
    }
}
