/*
 * Shows the settings for one team: it reads the team id, name and captain flag from the starting
 * intent, shows one of two settings panels according to that flag, and reloads the team's name and
 * code from the server on every resume. Each tappable row starts another team screen and passes
 * the team id. The code labels copy the code to the clipboard, and the QR images open the QR
 * screen with the code and name. Two confirm dialogs send a remove or quit request; on success
 * they mark GroupFragment for a forced refresh and close both this screen and the one held in
 * MygroupMessageactivity.instance.
 */
package com.miriro.fauten.activity.team;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixdevo.http.callback.HttpCallback;
import com.miriro.fauten.R;
import com.miriro.fauten.Zxing.GetqrcodeActivity;
import com.miriro.fauten.activity.friends.AddFriendActivity;
import com.miriro.fauten.base.BaseActivity;
import com.miriro.fauten.dialog.ConfirmDialog;
import com.miriro.fauten.dialog.QrCodeDialog;
import com.miriro.fauten.fragment.group.GroupFragment;
import com.miriro.fauten.http.team.QuitTeamRequest;
import com.miriro.fauten.http.team.GetTeamInfoRequest;
import com.miriro.fauten.http.team.RemoveTeamRequest;
import com.miriro.fauten.http.task.team.model.Teaminfomodel;

import java.util.List;

public class MygroupSetActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.btn_Group)
    ImageButton btn_Group;

    @BindView(R.id.add_peoples)
    RelativeLayout add_peoples;

    @BindView(R.id.coordination_follow)
    RelativeLayout coordination_follow;

    @BindView(R.id.coordination_follow_yes)
    RelativeLayout coordination_follow_yes;

    @BindView(R.id.group_name_change)
    RelativeLayout group_name_change;


    @BindView(R.id.add_group_name)
    RelativeLayout add_group_name;

    @BindView(R.id.remove_group_name)
    RelativeLayout remove_group_name;

    @BindView(R.id.change_captain)
    RelativeLayout change_captain;

    @BindView(R.id.add_admin)
    RelativeLayout add_admin;

    @BindView(R.id.set_admin)
    RelativeLayout set_admin;

    @BindView(R.id.exit_group)
    TextView exit_group;

    @BindView(R.id.group_name)
    TextView group_name;

    @BindView(R.id.exit_groups)
    TextView exit_groups;

    @BindView(R.id.group_code1)
    TextView group_code1;

    @BindView(R.id.group_code)
    TextView group_code;

    @BindView(R.id.group_tem_showlinner)
    LinearLayout linner1;

    @BindView(R.id.group_tem_showlinner1)
    LinearLayout linner2;

    @BindView(R.id.addqrcord)
    ImageView addqrcord;

    @BindView(R.id.addqrcord1)
    ImageView addqrcord1;

    private static String currentGroupName = "";

    /**
     * Team id from the intent's "id" extra; every request and every screen started from here
     * receives it.
     */
    private String teamId;
    /**
     * Points at the most recently created instance; it is set in onCreate and is not cleared
     * anywhere in this class.
     */
    public static MygroupSetActivity instance;
    private String teamName;
    /**
     * Value of the "iscaptain" extra, only compared in onCreate; it must be present in the intent
     * because equals is called on it.
     */
    private  String captainFlag;
    /**
     * Null until the first successful load, so copying or opening the QR screen before then passes
     * null.
     */
    private String groupCode;
    QrCodeDialog loadingDialog;

    /**
     * Loads the team info and reads only the first list element. Any exception thrown inside
     * onSuccess is swallowed, including one from an empty list. In that case the name label keeps
     * the intent's value and the code labels keep their earlier text. A failed request changes
     * nothing either.
     */
    private void getDATA() {
        new GetTeamInfoRequest(this, teamId, new HttpCallback<List<Teaminfomodel>, Void>() {
            @Override
            public void onSuccess(List<Teaminfomodel> teaminfomodel, Void aVoid, String msg) {
                try {
                    group_name.setText(teaminfomodel.get(0).getName());
                    // Kept in a static field, so it is shared by every instance of this screen. It
                    // holds the name from the intent until a load succeeds, and the QR-code screen
                    // receives it as "name".
                    MygroupSetActivity.currentGroupName = teaminfomodel.get(0).getName();
                    teamName = teaminfomodel.get(0).getName();
                    groupCode=teaminfomodel.get(0).getCode();
                    // Both code labels get the same text, and tapping either one copies groupCode.
                    group_code.setText("点击复制:"+groupCode);
                    group_code1.setText("点击复制:"+groupCode);
                }catch (Exception e){

                }

            }

            @Override
            public void onFail(Void aVoid, String code, String msg) {
            }
        }).execute();
    }

    /**
     * Opened from the exit_groups label. The left button does nothing here. The right button shows
     * the loading dialog and sends RemoveTeamRequest for teamId.
     */
    private void showLeaveGroupDialog() {
        ConfirmDialog dialog = new ConfirmDialog(getActivity(), new ConfirmDialog.ConfirmListener() {
            @Override
            public void onLeftBtnClick(View v) {

            }

            @Override
            public void onRightBtnClick(View v) {
                // The loading dialog is dismissed in both callbacks below, whatever the request's
                // outcome.
                showLoadingDialog();
                new RemoveTeamRequest(MygroupSetActivity.this, teamId,
                        new HttpCallback<String, Void>() {
                            @Override
                            public void onSuccess(String data, Void aVoid, String msg) {
                                dismissLoadingDialog();
                                // Flags GroupFragment for a forced refresh before both screens are
                                // finished.
                                GroupFragment.setForceRefresh();
                                MygroupMessageactivity.instance.finish();
                                finish();
                            }

                            @Override
                            public void onFail(Void aVoid, String code, String msg) {
                                dismissLoadingDialog();
                                // On failure the screen stays open and the message from the
                                // callback is shown as a toast.
                                showToast(msg);
                            }
                        }).execute();
            }
        });
        dialog.setContent(R.string.sure_to_delete_customer1);
        dialog.setLeftText(R.string.wrong_click);
        dialog.setRightText(R.string.confirm);
        showDialogSafety(dialog);
    }

    /**
     * Same flow as showLeaveGroupDialog, but opened from the exit_group label. It uses its own
     * content text and sends QuitTeamRequest instead of RemoveTeamRequest.
     */
    private void showDisbandGroupDialog() {
        ConfirmDialog dialog = new ConfirmDialog(getActivity(), new ConfirmDialog.ConfirmListener() {
            @Override
            public void onLeftBtnClick(View v) {

            }

            @Override
            public void onRightBtnClick(View v) {
                showLoadingDialog();
                new QuitTeamRequest(MygroupSetActivity.this, teamId,
                        new HttpCallback<String, Void>() {
                            @Override
                            public void onSuccess(String data, Void aVoid, String msg) {
                                dismissLoadingDialog();
                                GroupFragment.setForceRefresh();
                                MygroupMessageactivity.instance.finish();
                                finish();
                            }

                            @Override
                            public void onFail(Void aVoid, String code, String msg) {
                                dismissLoadingDialog();
                                showToast(msg);
                            }
                        }).execute();
            }
        });
        dialog.setContent(R.string.sure_to_delete_customer2);
        dialog.setLeftText(R.string.wrong_click);
        dialog.setRightText(R.string.confirm);
        showDialogSafety(dialog);
    }


    /**
     * Routes all sixteen bound clickable views to onClick; a view missing from this list does not
     * react to taps.
     */
    private void setClickListeners() {
        btn_Group.setOnClickListener(this);
        exit_group.setOnClickListener(this);
        exit_groups.setOnClickListener(this);
        change_captain.setOnClickListener(this);
        remove_group_name.setOnClickListener(this);
        add_group_name.setOnClickListener(this);
        group_name_change.setOnClickListener(this);
        coordination_follow_yes.setOnClickListener(this);
        coordination_follow.setOnClickListener(this);
        add_peoples.setOnClickListener(this);
        add_admin.setOnClickListener(this);
        set_admin.setOnClickListener(this);
        group_code.setOnClickListener(this);
        group_code1.setOnClickListener(this);
        addqrcord.setOnClickListener(this);
        addqrcord1.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id; most rows open another team screen and pass the team id as
        // "team_id".
        switch (v.getId()) {
            case R.id.btn_Group:
                finish();
                break;
            case R.id.exit_group:
                showDisbandGroupDialog();
                break;
            case R.id.exit_groups:
                showLeaveGroupDialog();
                break;
            case R.id.group_name_change:
                // The rename screen also gets teamName, which is the last loaded name or, before
                // any load succeeds, the intent's name.
                Intent intent11 = new Intent(this, AddmyGroupnameActivity.class);
                intent11.putExtra("team_id", teamId);
                intent11.putExtra("name", teamName);
                startActivity(intent11);
                break;
            case R.id.remove_group_name:
                Intent intent1 = new Intent(this, ContactsremovepeopleActivity.class);
                intent1.putExtra("team_id", teamId);
                startActivity(intent1);
                break;
            case R.id.add_admin:
                Intent intent2= new Intent(this, TeamAddadminActivity.class);
                intent2.putExtra("team_id", teamId);
                startActivity(intent2);
                break;
            case R.id.set_admin:
                Intent intent3= new Intent(this, TeamSetingActivity.class);
                intent3.putExtra("team_id", teamId);
                startActivity(intent3);
                break;
            case R.id.change_captain:
                Intent intent4= new Intent(this, ContactschangecanpticActivity.class);
                intent4.putExtra("team_id", teamId);
                startActivity(intent4);
                break;
            case R.id.coordination_follow_yes:
                Intent intent5= new Intent(this, ContactsfollwyesActivity.class);
                intent5.putExtra("team_id", teamId);
                startActivity(intent5);
                break;
            case R.id.coordination_follow:
                Intent intent6= new Intent(this, ContactsfollwActivity.class);
                intent6.putExtra("team_id", teamId);
                startActivity(intent6);
                break;
            // Both rows open the same add-friend screen with the team id.
            case R.id.add_group_name:
            case R.id.add_peoples:
                Intent intent7= new Intent(this, AddFriendActivity.class);
                intent7.putExtra("team_id", teamId);
                startActivity(intent7);
                break;
            // Passes the static currentGroupName rather than teamName, so the value may have been
            // set by another instance of this screen.
            case R.id.addqrcord:
                Intent intent71= new Intent(this, GetqrcodeActivity.class);
                intent71.putExtra("code",groupCode);
                intent71.putExtra("name",currentGroupName);
                startActivity(intent71);
                break;
            case R.id.addqrcord1:
                Intent intent61= new Intent(this, GetqrcodeActivity.class);
                intent61.putExtra("code",groupCode);
                intent61.putExtra("name", currentGroupName);
                startActivity(intent61);
                break;
            case R.id.group_code:
            case R.id.group_code1:
                // Any clipboard error is swallowed, and the success toast appears only when
                // setPrimaryClip returns normally.
                try {
                    ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    cmb.setPrimaryClip(ClipData.newPlainText("Label", groupCode));
                    showToast("复制成功");
                }catch (Exception e){
                }
                break;
        }
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_set_layout);
        ButterKnife.bind(this);
        // The intent must carry extras with "id", "name" and "iscaptain"; if getExtras returns
        // null, the getString calls fail.
        Intent intent = getIntent();
        instance = this;
        Bundle bundle = intent.getExtras();
        teamId = bundle.getString("id");
        teamName = bundle.getString("name");
        // Seeds the shared name so the QR screen has one before the first load finishes.
        currentGroupName = teamName;
        captainFlag=bundle.getString("iscaptain");


        // The captain gets the second settings panel, everyone else the first
        if(captainFlag.equals("队长")){
            linner1.setVisibility(View.GONE);
            linner2.setVisibility(View.VISIBLE);
        }else {
            linner1.setVisibility(View.VISIBLE);
            linner2.setVisibility(View.GONE);
        }
        // Shows the intent's name at once; a successful getDATA later replaces it with the name
        // from the server.
        group_name.setText(teamName);
        setClickListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one right after onCreate, so the name and code
        // are fetched again each time the screen comes back to the foreground.
        getDATA();
    }
}
