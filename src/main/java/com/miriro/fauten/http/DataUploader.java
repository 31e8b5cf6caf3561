/*
 * Uploads customer data to the server as a JSON file and reports the outcome to a
 * ListErrorCallback. upload reads the last sync time from the "vip" preferences, then works on a
 * new thread. There it asks CustomerDao for the customer map, writes it as JSON through
 * ConfigFileWriter, and posts the file with the session token as a multipart form to the host's
 * /api/Sqlite/dataFile path. Code 200 in the reply stores a new sync time, clears deleted records
 * and reports success with an empty list. Code 100 reports an empty error string, and every other
 * outcome reports "1". The class passes itself to CustomerDao as its ListCallback.
 */
package com.miriro.fauten.http;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.miriro.fauten.callback.ListCallback;
import com.miriro.fauten.callback.ListErrorCallback;
import com.miriro.fauten.data.UserSession;
import com.miriro.fauten.database.CustomerDao;
import com.miriro.fauten.http.model.Codemodel;
import com.miriro.fauten.utils.ConfigFileWriter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class DataUploader implements ListCallback {
    CustomerDao packer;
    ListErrorCallback listener;

    public DataUploader(ListErrorCallback listener) {
        this.listener = listener;
    }

    /**
     * The lock is held only while the thread is set up and started; the upload itself runs after
     * upload returns, and each call replaces packer with a new CustomerDao.
     */
    public synchronized void upload(final Context context, final String lastTime, final String userId) {
        packer = new CustomerDao(this);
        final SharedPreferences msettings = context.getSharedPreferences("vip", 0);
        // "time" holds the millisecond value stored as a string by the last successful upload, or
        // "" before the first one.
        final String lastUpdataTime = msettings.getString("time", "");
        new Thread(new Runnable() {
            @Override
            public void run() {
                final HashMap<String, Object> map = packer.getCustomerMap(lastUpdataTime, userId);
                try {
                    String configFileName = ConfigFileWriter.saveConfigToFile(new Gson().toJson(map).toString());
                    File file = new File(configFileName);
                    // Connect, read and write timeouts of 600 seconds each leave room for a large
                    // file.
                    OkHttpClient client = new OkHttpClient.Builder()
                            .connectTimeout(600, TimeUnit.SECONDS)
                            .readTimeout(600, TimeUnit.SECONDS)
                            .writeTimeout(600, TimeUnit.SECONDS)
                            .build();
                    MediaType MEDIA_TYPE_MARKDOWN = MediaType.parse("json/plain");
                    RequestBody requestBody = new MultipartBody.Builder()
                            .setType(MultipartBody.FORM)
                            .addFormDataPart("token",UserSession.getInstance().getToken())
                            .addFormDataPart("json", file.getName(),
                                    RequestBody.create(MEDIA_TYPE_MARKDOWN, file))
                            .build();
                    Request request = new Request.Builder()
                            .url(HostProvider.getHost() + "/api/Sqlite/dataFile")
                            .post(requestBody)
                            .build();
                    Call call = client.newCall(request);
                    // The callbacks run on OkHttp's threads, so the listener is called off the
                    // thread that called upload.
                    call.enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            listener.showErrorInfo("1");
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            String res = response.body().string();
                            Gson gson = new Gson();
                            try {
                                Codemodel codemodel = gson.fromJson(res, Codemodel.class);
                                // An empty body makes Gson return null, so getCode throws and the
                                // catch below reports "1".
                                if (codemodel.getCode() == 200) {
                                    SharedPreferences msettings = context.getSharedPreferences("vip", 0);
                                    SharedPreferences.Editor sharedata = msettings.edit();
                                    long mupdataTime = System.currentTimeMillis();
                                    sharedata.putLong("updatatime", mupdataTime);
                                    sharedata.putString("time", String.valueOf(mupdataTime));
                                    // commit writes synchronously, so the new time is stored
                                    // before the deleted records are cleared and success is
                                    // reported.
                                    sharedata.commit();
                                    packer.clearDeleted();
                                    listener.success(new ArrayList<HashMap<String, String>>());
                                } else if (codemodel.getCode() == 100) {
                                    listener.showErrorInfo("");
                                } else {
                                    listener.showErrorInfo("1");
                                }
                            } catch (Exception e) {
                                listener.showErrorInfo("1");
                            }
                        }
                    });
                } catch (Exception e) {
                    listener.showErrorInfo("1");
                }
            }
        }).start();
    }

    /**
     * Does nothing; the outcome reaches the caller through listener instead.
     */
    @Override
    public void success(ArrayList<HashMap<String, String>> result) {

    }

    @Override
    public void showErrorInfo() {

    }
}
