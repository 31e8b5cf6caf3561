/*
 * Joins a team in two steps: search() looks up the trimmed code with a SearchTeamRequest and, on
 * success, fills the team card and records the code in foundCode; join() then sends a
 * JoinTeamRequest with foundCode only. A failed lookup or a null team hides the card and clears
 * foundCode, so join does nothing until a lookup succeeds again. Back, search and join share one
 * debounced click listener.
 */
package com.miriro.fauten.activity.team;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixdevo.fresco.FrescoImageLoader;
import com.ixdevo.http.callback.HttpCallback;
import com.miriro.fauten.R;
import com.miriro.fauten.base.BaseActivity;
import com.miriro.fauten.fragment.group.GroupFragment;
import com.miriro.fauten.http.team.JoinTeamRequest;
import com.miriro.fauten.http.team.SearchTeamRequest;
import com.miriro.fauten.http.task.team.model.Teaminfomodels;
import com.miriro.fauten.listener.DebouncedClickListener;
import com.miriro.fauten.utils.UserDisplayNames;

/**
 * Joins a team by its invitation code: the code is looked up first, the team is shown, and the
 * user confirms. An intent extra "code" (e.g. from a scanned QR code) fills in and looks up the
 * code at once.
 */
public class IntoGroupnameActivity extends BaseActivity {

    private EditText codeEdit;
    private LinearLayout teamLayout;
    private SimpleDraweeView avatarView;
    private TextView teamNameText;
    private TextView captainText;
    private TextView countText;
    private Button joinButton;
    /**
     * The code of the team shown, so a code edited after the lookup is not joined unseen.
     */
    private String foundCode;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_join);
        codeEdit = findViewById(R.id.et_code);
        teamLayout = findViewById(R.id.ll_team_info);
        avatarView = findViewById(R.id.iv_avatar);
        teamNameText = findViewById(R.id.tv_team_name);
        captainText = findViewById(R.id.tv_team_captain);
        countText = findViewById(R.id.tv_team_count);
        joinButton = findViewById(R.id.btn_join);
        // Hidden until a lookup returns a team.
        teamLayout.setVisibility(View.GONE);

        DebouncedClickListener clicks = new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View v) {
                int id = v.getId();
                if (id == R.id.btn_title_back) {
                    finish();
                } else if (id == R.id.btn_search) {
                    search();
                } else if (id == R.id.btn_join) {
                    join();
                }
            }
        };
        findViewById(R.id.btn_title_back).setOnClickListener(clicks);
        findViewById(R.id.btn_search).setOnClickListener(clicks);
        joinButton.setOnClickListener(clicks);

        // A non-empty code extra is put in the box and looked up at once, just as if search had
        // been tapped.
        String code = getIntent().getStringExtra("code");
        if (!TextUtils.isEmpty(code)) {
            codeEdit.setText(code);
            search();
        }
    }

    private void search() {
        // Spaces typed or pasted around the code are dropped before the check and the request.
        final String code = codeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            showToast(R.string.team_input_code);
            return;
        }
        // The keyboard is hidden so it does not cover the team card that the answer fills in.
        hideSoftKeyboard(this);
        showLoadingDialog();
        new SearchTeamRequest(this, code, new HttpCallback<Teaminfomodels, Void>() {
            @Override
            public void onSuccess(Teaminfomodels team, Void extra, String msg) {
                dismissLoadingDialog();
                // A success with no team is handled like a code that matched nothing.
                if (team == null) {
                    teamLayout.setVisibility(View.GONE);
                    foundCode = null;
                    showToast(R.string.team_not_found);
                    return;
                }
                // The code from the response is kept when present; otherwise the trimmed code that
                // was searched for is stored.
                foundCode = TextUtils.isEmpty(team.getCode()) ? code : team.getCode();
                teamNameText.setText(team.getName());
                captainText.setText(getString(R.string.f_team_captain, UserDisplayNames.getTeamInfoDisplayName(team)));
                countText.setText(getString(R.string.f_team_member_count, team.getCount()));
                FrescoImageLoader.loadUri(avatarView, team.getImage());
                teamLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFail(Void extra, String errCode, String msg) {
                dismissLoadingDialog();
                teamLayout.setVisibility(View.GONE);
                // Clearing the code here keeps join from using a team that the last lookup did not
                // confirm.
                foundCode = null;
                showToast(msg);
            }
        }).execute();
    }

    private void join() {
        // Join uses foundCode, not the text box, so text edited after a lookup still joins the
        // team on the card until a new search runs.
        if (TextUtils.isEmpty(foundCode)) {
            return;
        }
        showLoadingDialog();
        new JoinTeamRequest(this, foundCode, new HttpCallback<String, Void>() {
            @Override
            public void onSuccess(String s, Void extra, String msg) {
                dismissLoadingDialog();
                // After joining, GroupFragment.setForceRefresh is called before the screen closes.
                GroupFragment.setForceRefresh();
                showToast(R.string.team_join_done);
                finish();
            }

            @Override
            public void onFail(Void extra, String code, String msg) {
                dismissLoadingDialog();
                showToast(msg);
            }
        }).execute();
    }
}
