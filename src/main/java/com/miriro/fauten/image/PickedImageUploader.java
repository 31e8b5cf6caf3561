package com.miriro.fauten.image;

import android.content.Intent;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.ixdevo.http.callback.HttpCallback;
import com.miriro.fauten.R;
import com.miriro.fauten.base.BaseActivity;
import com.miriro.fauten.http.task.function.Imagemodels;
import com.miriro.fauten.http.task.function.UploadFileTask;
import com.miriro.fauten.utils.UriPathUtils;
import com.wgd.gdcp.gdcplibrary.CompressImage;
import com.wgd.gdcp.gdcplibrary.CompressImageListener;
import com.wgd.gdcp.gdcplibrary.CompressOptions;

import java.io.File;
import java.util.Collections;

/**
 * One picture of a form (a business card, an ID card): picked from the gallery, compressed to at
 * most 720 x 1280 and uploaded, under the screen's loading dialog. A failure is shown as a toast.
 */
public final class PickedImageUploader {

    public interface Callback {
        /** The upload's answer, and the compressed file that was uploaded (to show it). */
        void onUploaded(@Nullable Imagemodels result, File file);
    }

    private PickedImageUploader() {
    }

    /** Opens the gallery; its answer comes back to the screen's onActivityResult. */
    public static void pick(BaseActivity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    /** Compresses and uploads the picture the gallery answered with. */
    public static void upload(final BaseActivity activity, Intent data, final Callback callback) {
        String path = UriPathUtils.getPath(activity, data.getData());
        if (TextUtils.isEmpty(path)) {
            activity.showToast(R.string.image_read_fail);
            return;
        }
        activity.showLoadingDialog();
        new CompressImage(activity, new CompressOptions()
                .setPath(path)
                .setKeepOriginal(false)
                .setWidth(720)
                .setHeight(1280),
                new CompressImageListener() {
                    @Override
                    public void onSuccess(String compressed) {
                        uploadFile(activity, new File(compressed), callback);
                    }

                    @Override
                    public void onError(int code, String errorMsg) {
                        activity.dismissLoadingDialog();
                        activity.showToast(R.string.image_read_fail);
                    }
                });
    }

    private static void uploadFile(final BaseActivity activity, final File file, final Callback callback) {
        UploadFileTask task = new UploadFileTask(activity, new HttpCallback<Imagemodels, Void>() {
            @Override
            public void onSuccess(Imagemodels result, Void extra, String msg) {
                activity.dismissLoadingDialog();
                callback.onUploaded(result, file);
            }

            @Override
            public void onFail(Void extra, String errCode, String msg) {
                activity.dismissLoadingDialog();
                activity.showToast(msg);
            }
        });
        task.addFile(Collections.singletonList(file));
        task.execute();
    }
}
