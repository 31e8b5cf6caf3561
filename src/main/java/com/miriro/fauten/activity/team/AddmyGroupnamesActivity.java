/*
 * Shows the team-name layout with the create title only and, on save, sends a create request for
 * the trimmed name. It reads nothing from the intent, so it always creates and never renames. The
 * back button simply finishes, and save is the only path to the request.
 */
package com.miriro.fauten.activity.team;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ixdevo.http.callback.HttpCallback;
import com.miriro.fauten.R;
import com.miriro.fauten.base.BaseActivity;
import com.miriro.fauten.fragment.group.GroupFragment;
import com.miriro.fauten.http.team.CreateTeamRequest;
import com.miriro.fauten.listener.DebouncedClickListener;

/**
 * Creates a team from the friends-and-teams screen. The team list is reloaded when the user gets
 * back to it.
 */
public class AddmyGroupnamesActivity extends BaseActivity {

    private EditText nameEdit;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_name);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.team_title_create);
        // Kept in a field because create reads its text later, at save time.
        nameEdit = findViewById(R.id.et_team_name);

        findViewById(R.id.btn_title_back).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_save).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View v) {
                create();
            }
        });
    }

    private void create() {
        // Trimmed first, so input of only spaces is rejected with a toast and no request goes out.
        String name = nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showToast(R.string.team_input_name);
            return;
        }
        hideSoftKeyboard(this);
        // Both callback branches dismiss this dialog.
        showLoadingDialog();
        new CreateTeamRequest(this, name, new HttpCallback<String, Void>() {
            @Override
            public void onSuccess(String s, Void extra, String msg) {
                dismissLoadingDialog();
                // Only a successful create sets the reload flag; a failed one leaves the flag as
                // it was and keeps this screen open with the typed name.
                GroupFragment.setForceRefresh();
                showToast(R.string.team_done);
                finish();
            }

            @Override
            public void onFail(Void extra, String code, String msg) {
                dismissLoadingDialog();
                // Shows the message passed to onFail as it is.
                showToast(msg);
            }
        }).execute();
    }
}
