/*
 * Lists the user's feedback with replies and lets the user send new feedback. loadFeedback runs on
 * create, when the status view is tapped, and after a successful submit. It fills the adapter,
 * then either hides the status view or shows the empty state, and opens the red bag dialog when
 * the response carries red bags. Tapping a row opens a read-only detail dialog. The add button
 * opens a form whose confirm button checks the input before submitFeedback posts it to
 * URL_ADD_FEEDBACK.
 */
package com.miriro.fauten.activity.mine.tucao;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ixdevo.http.callback.HttpCallback;
import com.ixdevo.http.callback.RequestCallback;
import com.miriro.fauten.R;
import com.miriro.fauten.activity.mine.MyRedBagActivity;
import com.miriro.fauten.activity.vip.Serversgoupactivity;
import com.miriro.fauten.adapter.TucaoAdapter;
import com.miriro.fauten.adapter.TucaoReplyAdapter;
import com.miriro.fauten.base.BaseActivity;
import com.miriro.fauten.dialog.RedBagRainDialog;
import com.miriro.fauten.http.AppRequestBuilder;
import com.miriro.fauten.http.feedback.FeedbackListTask;
import com.miriro.fauten.http.model.RedBagRainItem;
import com.miriro.fauten.http.model.TucaoItem;
import com.miriro.fauten.listener.DebouncedClickListener;
import com.miriro.fauten.view.StatusView;

import java.util.List;

/**
 * 我要吐槽: the user's feedback with the replies, and a form to send new feedback. Red bags
 * granted for adopted feedback come with the list and are shown once in the red bag dialog.
 */
public class MyTucaoActivity extends BaseActivity {

    /**
     * Relative path of the submit request only; the list itself is fetched by FeedbackListTask.
     */
    private static final String URL_ADD_FEEDBACK = "v1/system/add_feedback";

    private ListView listView;
    private TucaoAdapter adapter;
    private StatusView statusView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_tucao);
        listView = findViewById(R.id.lv_tucao);
        adapter = new TucaoAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showDetail(adapter.getItem(position));
            }
        });

        statusView = new StatusView(this);
        statusView.bindContainer((FrameLayout) findViewById(R.id.fl_container));
        // The status view is only shown for the empty or error state, so tapping it acts as a
        // retry of the whole load.
        statusView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View v) {
                loadFeedback();
            }
        });

        findViewById(R.id.btn_add_tucao).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View v) {
                showAddDialog();
            }
        });
        loadFeedback();
    }

    private void loadFeedback() {
        showLoadingDialog();
        // The second type argument carries the red bags: the success callback receives them as a
        // list, while in onFail the same slot arrives as extra and is not read.
        new FeedbackListTask(this, new RequestCallback<List<TucaoItem>, List<RedBagRainItem>>() {
            @Override
            public void onSuccess(List<TucaoItem> items, List<RedBagRainItem> redBags, String msg) {
                dismissLoadingDialog();
                // The new data is handed over before the empty check, so the old rows are replaced
                // on every success, including an empty or null result.
                adapter.setData(items);
                if (items == null || items.isEmpty()) {
                    showStatus(getString(R.string.tucao_list_empty), getString(R.string.tucao_list_empty_tips));
                } else {
                    statusView.dismiss();
                }
                // Red bags are checked separately from the list, so they are shown even when the
                // feedback list is empty.
                if (redBags != null && !redBags.isEmpty()) {
                    showRedBags(redBags);
                }
            }

            @Override
            public void onFail(List<RedBagRainItem> extra, String errCode, String msg) {
                dismissLoadingDialog();
                // On failure the server message becomes the status message and the error code the
                // tips line. The adapter is not cleared, so rows from an earlier load stay
                // underneath.
                showStatus(msg, errCode);
            }
        }).execute();
    }

    /**
     * The same no-data icon is used for both the empty state and the error state; only the message
     * and the tips differ.
     */
    private void showStatus(String message, String tips) {
        statusView.show();
        statusView.reset();
        statusView.setIcon(R.drawable.ic_no_data);
        statusView.setMessage(message);
        statusView.setTips(tips);
    }

    private void showDetail(TucaoItem item) {
        // Inflated without a parent because the AlertDialog hosts the view.
        View content = LayoutInflater.from(this).inflate(R.layout.dialog_tucao_detail, null);
        ((TextView) content.findViewById(R.id.tv_title)).setText(item.getTitle());
        ((TextView) content.findViewById(R.id.tv_date)).setText(item.getCreateTime());
        ((TextView) content.findViewById(R.id.tv_content)).setText(item.getContent());
        ListView replies = content.findViewById(R.id.lv_reply);
        TextView noReply = content.findViewById(R.id.tv_no_reply);
        // Exactly one of the reply list and the "no reply" text stays visible, depending on
        // haveReply.
        if (item.haveReply()) {
            TucaoReplyAdapter replyAdapter = new TucaoReplyAdapter(this);
            replyAdapter.setData(item.getReply());
            replies.setAdapter(replyAdapter);
            noReply.setVisibility(View.GONE);
        } else {
            replies.setVisibility(View.GONE);
            noReply.setVisibility(View.VISIBLE);
        }
        // A null listener on the confirm button just closes the dialog.
        new AlertDialog.Builder(this)
                .setView(content)
                .setPositiveButton(R.string.confirm, null)
                .show();
    }

    private void showAddDialog() {
        View content = LayoutInflater.from(this).inflate(R.layout.dialog_add_tucao, null);
        final EditText titleEdit = content.findViewById(R.id.et_title);
        final EditText contentEdit = content.findViewById(R.id.et_content);
        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.i_want_tucao)
                .setView(content)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.submit, null)
                .create();
        // AlertDialog.getButton returns null until the dialog has been shown, so show() must come
        // before the listener is attached.
        dialog.show();
        // Set after show so an incomplete form keeps the dialog open.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View v) {
                String title = titleEdit.getText().toString().trim();
                String text = contentEdit.getText().toString().trim();
                // Both fields are trimmed first, so input made only of spaces counts as empty. The
                // toast appears and the dialog stays open.
                if (TextUtils.isEmpty(title) || TextUtils.isEmpty(text)) {
                    showToast(R.string.please_input_tucao);
                    return;
                }
                // The form closes before the request starts. On failure only a toast is shown, and
                // the typed text is not kept.
                dialog.dismiss();
                submitFeedback(title, text);
            }
        });
    }

    private void submitFeedback(String title, String content) {
        showLoadingDialog();
        // The response body is read as a String and there is no extra (Void). A success shows a
        // toast and reloads the list so the new entry appears.
        new AppRequestBuilder<String, Void>(this)
                .setUrl(URL_ADD_FEEDBACK)
                .addParam("title", title)
                .addParam("content", content)
                .setRespType(String.class)
                .setListener(new HttpCallback<String, Void>() {
                    @Override
                    public void onSuccess(String data, Void extra, String msg) {
                        dismissLoadingDialog();
                        // The server message is preferred; an empty one falls back to the local
                        // tucao_submitted text.
                        showToast(TextUtils.isEmpty(msg) ? getString(R.string.tucao_submitted) : msg);
                        loadFeedback();
                    }

                    @Override
                    public void onFail(Void extra, String errCode, String msg) {
                        dismissLoadingDialog();
                        showToast(msg);
                    }
                })
                .build()
                .execute();
    }

    private void showRedBags(List<RedBagRainItem> items) {
        // Cancel does nothing. "Look" opens MyRedBagActivity. "Use" opens Serversgoupactivity
        // whichever item was chosen, since the item argument is not read.
        RedBagRainDialog dialog = new RedBagRainDialog(this, new RedBagRainDialog.RedBagRainListener() {
            @Override
            public void onCancelClick() {
            }

            @Override
            public void onLookClick() {
                startActivity(MyRedBagActivity.class);
            }

            @Override
            public void onUseClick(RedBagRainItem item) {
                startActivity(Serversgoupactivity.class);
            }
        });
        dialog.setItems(items);
        showDialogSafety(dialog);
    }
}
