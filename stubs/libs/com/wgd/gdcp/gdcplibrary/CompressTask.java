// Stand-in for the image compressor library (com.wgd.gdcp.gdcplibrary), because it is not served by any registry.
package com.wgd.gdcp.gdcplibrary;

import android.content.Context;

import java.io.File;
import java.util.List;

/**
 * Compresses several images one after another. Work starts on construction, on a background
 * thread; the listener is called once, on the main thread. As in the library, the context may be
 * null: the compressed files then go next to their sources instead of into the app's cache dir;
 * and as in the library, an empty or missing list is reported through OnError.
 */
public class CompressTask {

    public CompressTask(Context context, final List<CompressItem> items, final CompressListener listener) {
        final File cacheDir = context == null ? null : context.getApplicationContext().getCacheDir();
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean allDone = true;
                if (items != null) {
                    for (CompressItem item : items) {
                        try {
                            File dir = cacheDir;
                            if (dir == null && item.getInput().getPath() != null) {
                                dir = new File(item.getInput().getPath()).getAbsoluteFile().getParentFile();
                            }
                            String out = CompressImage.compress(dir, item.getInput());
                            CompressOptions in = item.getInput();
                            item.setOutput(new CompressOptions()
                                    .setPath(out)
                                    .setKeepOriginal(in.isKeepOriginal())
                                    .setWidth(in.getWidth())
                                    .setHeight(in.getHeight()));
                            item.errCode = 0;
                            item.errMsg = null;
                        } catch (CompressImage.Failure f) {
                            item.setOutput(null);
                            item.errCode = f.code;
                            item.errMsg = f.getMessage();
                            allDone = false;
                        }
                    }
                }
                final boolean success = allDone && items != null && !items.isEmpty();
                CompressImage.MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener == null) {
                            return;
                        }
                        if (success) {
                            listener.OnSuccess(items);
                        } else {
                            listener.OnError(items);
                        }
                    }
                });
            }
        }, "CompressTask").start();
    }
}
