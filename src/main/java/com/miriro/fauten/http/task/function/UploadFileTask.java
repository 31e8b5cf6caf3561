/*
 * Builds a file-upload POST request for the image upload endpoint and reports Imagemodels as its
 * response type. Callers create the task with an activity and callback, then add files through
 * addFile.
 */
package com.miriro.fauten.http.task.function;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.ixdevo.http.callback.HttpCallback;
import com.ixdevo.http.type.Method;
import com.miriro.fauten.http.AppRequest;

import java.io.File;
import java.lang.reflect.Type;
import java.util.List;

/**
 * desc 上传
 */
public class UploadFileTask extends AppRequest<Imagemodels, Void> {

    private static final String API = "v1/system/image_upload";

    public UploadFileTask(@NonNull Activity activity, HttpCallback<Imagemodels, Void> callback) {
        super(activity, API, callback);
    }

    /**
     * A null or empty list adds nothing. A single file goes under the key image[], while two or
     * more get indexed keys.
     */
    public void addFile(List<File> path) {
        if (path == null || path.isEmpty())
            return;
        int size = path.size();
        if (size == 1) {
            // When the only element is null, an empty string is passed in its place.
            addParam("image[]", path.get(0) == null ? "" : path.get(0));
            return;
        }
        // With three files the keys are image[0], image[1] and image[2]; here a null element is
        // passed on as null.
        for (int i = 0; i < size; i++) {
            File file = path.get(i);
            addParam(String.format("image[%s]", String.valueOf(i)), file);
        }
    }

    @Override
    public Type getRespType() {
        return Imagemodels.class;
    }

    @Override
    public Method getRequestMethod() {
        return Method.POST_FILE;
    }
}
