/*
 * Writes a configuration string to data.json in a fengcheng folder at the root of external
 * storage, creating the folder when it is absent and replacing any earlier file. It returns the
 * file's path on success and "" on any exception, and logs either outcome under the RecordApp tag.
 */
package com.miriro.fauten.utils;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class ConfigFileWriter {
    public static String saveConfigToFile(String configStr) {
        String path = "";
        File folder = new File(Environment.getExternalStorageDirectory()
                + "/fengcheng/");
        try
        {
            if (!folder.exists())
            {
                folder.mkdirs();
            }
            File file = new File(folder,"data.json");
            OutputStream outputStream = new FileOutputStream(file);
            try
            {
                // getBytes() encodes with the platform default charset.
                outputStream.write(configStr.getBytes());
            }
            finally
            {
                outputStream.close();
            }
            path = file.getPath();
            Log.e("RecordApp", "保存Config成功 path:" + path);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Log.e("RecordApp","Config保存失败");
        }
        return path;
    }
}
