package com.miriro.fauten.activity.statistics;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.google.gson.Gson;
import com.ixdevo.http.callback.SimpleHttpCallback;
import com.ixdevo.http.type.Method;
import com.miriro.fauten.R;
import com.miriro.fauten.activity.customer.CustomerTestCase;
import com.miriro.fauten.activity.index.IndexActivity;
import com.miriro.fauten.callback.ListCallback;
import com.miriro.fauten.database.CustomerDao;
import com.miriro.fauten.data.UserSession;
import com.miriro.fauten.http.AppRequest;
import com.miriro.fauten.utils.ConfigFileWriter;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The statistics screen and the customer map read what the user's phone has uploaded: customers
 * and follow-ups are stored on the phone as the add screens store them, then sent as "数据同步"
 * packs them; the statistics open from the customer tab.
 */
public abstract class StatisticsTestCase extends CustomerTestCase {
    private static final ListCallback NO_CALLBACK = new ListCallback() {
        @Override
        public void success(ArrayList<HashMap<String, String>> result) {
        }

        @Override
        public void showErrorInfo() {
        }
    };

    /** Stores a customer on the phone as the add screen does (stage 1-9, address may be empty); gives its id. */
    protected static int customer(String name, String mobile, String address, int stage) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("name", name);
        data.put("address", address);
        data.put("clientStatus", String.valueOf(stage));
        return new CustomerDao(NO_CALLBACK).addCustomer(RuntimeEnvironment.getApplication(), "clientmessage", data, mobile).getId();
    }

    /**
     * Stores a follow-up as the follow-up screen does: made `daysAgo` days ago, the next one
     * planned `nextInDays` days from now (0: none).
     */
    protected static void followup(int gid, int cid, int stage, int daysAgo, int nextInDays) {
        long now = System.currentTimeMillis() / 1000;
        long next = nextInDays == 0 ? 0 : now + nextInDays * 86_400L;
        new CustomerDao(NO_CALLBACK).saveCustomer(String.valueOf(gid), String.valueOf(cid), stage, "跟进" + gid,
                String.valueOf(now - daysAgo * 86_400L), "1", String.valueOf(next), "");
    }

    /**
     * Sends what the phone stores to the server, as "数据同步" on the "me" tab packs it (the
     * customer DAO's changes as a JSON file). The tab's own uploader sends no sign, which the
     * server refuses ("签名错误"); here the same file goes through the app's signed request.
     */
    protected void sync(Activity activity) throws Exception {
        HashMap<String, Object> changes = new CustomerDao(NO_CALLBACK).getCustomerMap("",
                String.valueOf(UserSession.getInstance().getUid()));
        File json = new File(ConfigFileWriter.saveConfigToFile(new Gson().toJson(changes)));
        String[] result = new String[1];
        AppRequest<String, Void> upload = new AppRequest<String, Void>(activity, "Sqlite/dataFile",
                new SimpleHttpCallback<String, Void>() {
                    @Override
                    public void onSuccess(String resp, Void extra, String msg) {
                        result[0] = "ok";
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        result[0] = msg;
                    }
                }) {
            @Override
            public Method getRequestMethod() {
                return Method.POST_FILE;
            }

            @Override
            public Type getRespType() {
                return String.class;
            }
        };
        upload.addParam("token", UserSession.getInstance().getToken());
        upload.addParam("json", json);
        upload.execute();
        await("the upload", () -> result[0] != null);
        assertEquals("ok", result[0]);
    }

    /** The statistics screen, opened by the customer tab's statistics button. */
    protected StatisticsActivity openStatistics(IndexActivity index) throws Exception {
        click(customerFragments(index).getView().findViewById(R.id.btn_Group));
        return open(awaitStarted(index));
    }
}
