/*
 * Runs a one-time download of the account's customer data. startSync sends SqliteFileRequest with
 * the uid stored in the "vip" preferences. When it succeeds, a background thread writes each list
 * through CustomerDao. onSaved then runs on the UI thread, records completion, notifies the
 * registered handler and closes. When the request fails, showFailure shows the message with retry
 * and later buttons. The syncing flag blocks the back key from the start of a request until it
 * fails or the data is saved.
 */
package com.miriro.fauten.activity.dialog;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ixdevo.http.callback.SimpleHttpCallback;
import com.miriro.fauten.R;
import com.miriro.fauten.base.BaseActivity;
import com.miriro.fauten.callback.ListCallback;
import com.miriro.fauten.database.CustomerDao;
import com.miriro.fauten.fragment.customer.classify.CustomerFragment;
import com.miriro.fauten.http.model.Getsqletdetamodel;
import com.miriro.fauten.http.model.sqlet.ClientComImageSqlBean;
import com.miriro.fauten.http.model.sqlet.ClientComMsgBean;
import com.miriro.fauten.http.model.sqlet.ClientCustomMsgBean;
import com.miriro.fauten.http.model.sqlet.ClientFollowImageSqlBean;
import com.miriro.fauten.http.model.sqlet.ClientFollowMsgBean;
import com.miriro.fauten.http.model.sqlet.ClientGroupMsg;
import com.miriro.fauten.http.model.sqlet.ClientSharpMsgBean;
import com.miriro.fauten.http.model.sqlet.ClientmessageBean;
import com.miriro.fauten.http.user.SqliteFileRequest;
import com.miriro.fauten.listener.DebouncedClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Dialog-styled screen that downloads the account's customer data after a login and stores it in
 * the local database. On success "isfirst" in the "vip" preferences becomes true, so the home
 * screen stops opening this screen, the customer list is marked for reload and the registered
 * handler receives a message whose bundle holds "hehe" = "1".
 */
public class SqchangedialogActivity extends BaseActivity implements ListCallback {

    /**
     * This handler is static, so it outlives any single screen. The last handler registered
     * through setHandler receives the message; when it is null, no message is sent.
     */
    private static Handler sHandler;

    private ProgressBar progressBar;
    private TextView messageText;
    private View buttonLayout;
    /**
     * Set true in startSync and false in showFailure and onSaved; onBackPressed reads it.
     */
    private boolean syncing;

    /**
     * The customer list registers its reload handler here.
     */
    public static void setHandler(Handler handler) {
        sHandler = handler;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The dialog theme is set before super.onCreate so it applies when the window is created.
        setTheme(R.style.Theme_SqchangeDialog);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sqchange_dialog);
        // Touching outside the dialog does not close it, so the download cannot be cut short that
        // way.
        setFinishOnTouchOutside(false);

        progressBar = findViewById(R.id.progress_bar);
        messageText = findViewById(R.id.tv_message);
        buttonLayout = findViewById(R.id.ll_buttons);
        Button retryButton = findViewById(R.id.btn_right);
        Button laterButton = findViewById(R.id.btn_left);
        retryButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View v) {
                // Retry repeats the whole request, resetting the progress view and hiding the
                // buttons again.
                startSync();
            }
        });
        laterButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View v) {
                // Closing with "later" leaves "isfirst" unchanged and sends no message.
                finish();
            }
        });
        startSync();
    }

    @Override
    public void onBackPressed() {
        // The download cannot be abandoned half way; once it failed, back closes the screen.
        if (!syncing) {
            super.onBackPressed();
        }
    }

    private void startSync() {
        syncing = true;
        progressBar.setVisibility(View.VISIBLE);
        buttonLayout.setVisibility(View.GONE);
        messageText.setText(R.string.sqchange_syncing);

        String uid = getSharedPreferences("vip", Context.MODE_PRIVATE).getString("uid", "");
        new SqliteFileRequest(this, uid, new SimpleHttpCallback<Getsqletdetamodel, Void>() {
            @Override
            public void onSuccess(Getsqletdetamodel resp, Void extra, String msg) {
                // A null response or null data skips the database writes but still reaches
                // onSaved.
                saveInBackground(resp == null ? null : resp.getData());
            }

            @Override
            public void onFail(String errCode, String msg) {
                showFailure(msg);
            }
        }).execute();
    }

    private void showFailure(String msg) {
        syncing = false;
        progressBar.setVisibility(View.GONE);
        buttonLayout.setVisibility(View.VISIBLE);
        // The server message is placed into the failure text; a null message becomes an empty
        // string.
        messageText.setText(getString(R.string.f_sqchange_fail, msg == null ? "" : msg));
    }

    private void saveInBackground(final Getsqletdetamodel.DataBean data) {
        // The database writes run off the main thread. onSaved is posted back to the UI thread
        // because it updates views, posts a toast and finishes the activity.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (data != null) {
                    save(data);
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onSaved();
                    }
                });
            }
        }).start();
    }

    /**
     * Stores every list of the download. A row that fails is skipped so the rest still lands.
     */
    private void save(Getsqletdetamodel.DataBean data) {
        CustomerDao dao = new CustomerDao(this);
        // Every row of this download is stored with the same timestamp.
        long time = System.currentTimeMillis();
        // The lists are written in a fixed order: messages, groups, follow-ups, follow-up images,
        // custom fields, company info, company images, then the last list. An exception on a row
        // is printed and the loop moves on to the next row.
        for (ClientmessageBean bean : nonNull(data.getClientmessage())) {
            try {
                dao.saveClientMessage(bean, time);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        for (ClientGroupMsg bean : nonNull(data.getClientGroupMsg())) {
            try {
                dao.saveClientGroup(bean, time);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        for (ClientFollowMsgBean bean : nonNull(data.getClientFollowMsg())) {
            try {
                dao.saveFollowMsg(bean, time);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        for (ClientFollowImageSqlBean bean : nonNull(data.getClientFollowImageSql())) {
            try {
                // The follow-up image's id is converted to text before it is stored.
                dao.saveFollowImage(bean.getCid(), bean.getGid(), bean.getCreate_time(), bean.getUrl(),
                        String.valueOf(bean.getId()), time);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        for (ClientCustomMsgBean bean : nonNull(data.getClientCustomMsg())) {
            try {
                dao.saveCustomMsg(bean, bean.getCid(), time);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        for (ClientComMsgBean bean : nonNull(data.getClientComMsg())) {
            try {
                // The cid, industry and update time are converted to text with String.valueOf
                // before storing.
                dao.saveCompanyInfoAt(String.valueOf(bean.getCid()), bean.getAddress(), bean.getName(),
                        String.valueOf(bean.getIndustry()), bean.getUrl(), String.valueOf(bean.getUpdateTime()), time);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        for (ClientComImageSqlBean bean : nonNull(data.getClientComImageSql())) {
            try {
                dao.saveCompanyImageAt(String.valueOf(bean.getCid()), String.valueOf(bean.getCreate_time()),
                        bean.getUrl(), String.valueOf(bean.getId()), time);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        for (ClientSharpMsgBean bean : nonNull(data.getClientSharpMsg())) {
            try {
                dao.saveSharpMsg(bean, time);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static <T> List<T> nonNull(List<T> list) {
        // A list missing from the response becomes empty, so its loop simply does nothing.
        return list == null ? new ArrayList<T>() : list;
    }

    private void onSaved() {
        // Cleared first, so back works again if finishing is delayed.
        syncing = false;
        SharedPreferences.Editor editor = getSharedPreferences("vip", Context.MODE_PRIVATE).edit();
        // Setting "isfirst" to true records that the download is done.
        editor.putBoolean("isfirst", true);
        editor.apply();

        CustomerFragment.setForceRefresh();
        if (sHandler != null) {
            // The message uses the default what value; its bundle carries "hehe" set to "1".
            Message msg = new Message();
            Bundle bundle = new Bundle();
            bundle.putSerializable("hehe", "1");
            msg.setData(bundle);
            sHandler.sendMessage(msg);
        }
        showToast(R.string.sqchange_done);
        finish();
    }

    @Override
    public void success(ArrayList<HashMap<String, String>> result) {
    }

    @Override
    public void showErrorInfo() {
    }
}
