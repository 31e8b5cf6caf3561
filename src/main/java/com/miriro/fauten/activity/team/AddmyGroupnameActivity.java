/*
 * Decides from the intent whether this screen creates a team or renames one: a non-empty team_id
 * means rename. onCreate sets the matching title and, when renaming, pre-fills the current name.
 * save trims and checks the name, then sends a create or rename request that shares one callback.
 * On success the callback marks the team list for reload and closes the screen.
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
import com.miriro.fauten.http.team.SetTeamNameRequest;
import com.miriro.fauten.listener.DebouncedClickListener;

/**
 * Creates a team, or renames one when the intent carries "team_id" (and its current "name").
 */
public class AddmyGroupnameActivity extends BaseActivity {

    private EditText nameEdit;
    private String teamId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_name);
        teamId = getIntent().getStringExtra("team_id");
        String name = getIntent().getStringExtra("name");

        TextView title = findViewById(R.id.tv_title);
        nameEdit = findViewById(R.id.et_team_name);
        // An empty string counts as no id, the same test save uses when it picks the request.
        if (TextUtils.isEmpty(teamId)) {
            title.setText(R.string.team_title_create);
        } else {
            title.setText(R.string.team_title_rename);
            if (name != null) {
                nameEdit.setText(name);
                // Puts the cursor after the existing name, so editing starts from its end.
                nameEdit.setSelection(name.length());
            }
        }

        findViewById(R.id.btn_title_back).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_save).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View v) {
                save();
            }
        });
    }

    private void save() {
        // Trimmed first, so a name of only spaces counts as empty; a toast is shown and no request
        // is sent.
        String name = nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showToast(R.string.team_input_name);
            return;
        }
        hideSoftKeyboard(this);
        // Each callback branch dismisses this dialog, so it closes whether the request succeeds or
        // fails.
        showLoadingDialog();
        HttpCallback<String, Void> callback = new HttpCallback<String, Void>() {
            @Override
            public void onSuccess(String s, Void extra, String msg) {
                dismissLoadingDialog();
                // Sets a flag on GroupFragment so its list reloads; finish comes after it, so the
                // screen closes only once the request has succeeded.
                GroupFragment.setForceRefresh();
                showToast(R.string.team_done);
                finish();
            }

            @Override
            public void onFail(Void extra, String code, String msg) {
                // On failure the screen stays open with the typed name, and the failure message is
                // shown.
                dismissLoadingDialog();
                showToast(msg);
            }
        };
        // teamId was read once in onCreate, so the request chosen here always matches the title
        // shown.
        if (TextUtils.isEmpty(teamId)) {
            new CreateTeamRequest(this, name, callback).execute();
        } else {
            new SetTeamNameRequest(this, teamId, name, callback).execute();
        }
    }
}
