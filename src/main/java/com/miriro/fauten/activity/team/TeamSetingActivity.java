/*
 * Shows one checkbox for the team's "look" setting. onCreate reads team_id and loads the current
 * value: look 0 leaves the box unchecked and any other value checks it. A press sends
 * SetTeamLookRequest; success keeps the pressed state and failure puts the box back.
 */
package com.miriro.fauten.activity.team;

import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.Nullable;

import com.miriro.fauten.R;
import com.miriro.fauten.base.BaseActivity;
import com.miriro.fauten.http.team.GetTeamInfoListRequest;
import com.miriro.fauten.http.team.SetTeamLookRequest;
import com.miriro.fauten.http.task.team.model.Teaminfomodelss;
import com.ixdevo.http.callback.HttpCallback;

import java.util.List;

public class TeamSetingActivity extends BaseActivity{

 /**
  * Team id from the "team_id" extra, sent with both requests.
  */
 private String teamId;

 private CheckBox lockCheckBox;

 //信息设置可看
    private void loadLockState(){
        // Uses the first team in the response, so the list must not be empty; on failure the box
        // keeps its current state.
        showLoadingDialog();
        new GetTeamInfoListRequest(TeamSetingActivity.this,teamId, new HttpCallback<List<Teaminfomodelss>,Void>(){

            @Override
            public void onSuccess(List<Teaminfomodelss> ss,
                                  Void backData, String msg) {
                dismissLoadingDialog();

               // For example, look 0 leaves the box unchecked, while 1 or 2 checks it.
               if(ss.get(0).getLook()==0){
                   lockCheckBox.setChecked(false);
               }else {
                   lockCheckBox.setChecked(true);
               }

            }

            @Override
            public void onFail(Void backData, String msg, String errMsg) {
                dismissLoadingDialog();

            }
        }).execute();
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {

        // Back only finishes the screen; no result is set for the caller.
        finish();
    }

    @Override
    protected void onCreate(final @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_contacts10);
        teamId=getIntent().getStringExtra("team_id");

        lockCheckBox=findViewById(R.id.cb_lock);
       loadLockState();

        lockCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {

                // setChecked calls from loadLockState, onSuccess and onFail also fire this listener. Only
                // a user press goes on to send a request, which avoids a request loop.
                if(!buttonView.isPressed()) {
                    return;
                }

                // SetTeamLookRequest is built from the context and the team id only; isChecked is
                // not passed to it.
                showLoadingDialog();
                new SetTeamLookRequest(TeamSetingActivity.this,teamId, new HttpCallback<String,Void>(){

                @Override
                public void onSuccess(String letter,
                        Void backData, String msg) {
                        dismissLoadingDialog();

                    // This programmatic call is not a press, so the listener returns early and
                    // sends no second request.
                    lockCheckBox.setChecked(isChecked);

                    showToast("设置成功");
                }

                @Override
                public void onFail(Void backData, String msg, String errMsg) {
                    dismissLoadingDialog();
                    // On failure the box is reset to the state it had before the press, again
                    // without sending another request.
                    lockCheckBox.setChecked(!isChecked);
                    showToast(errMsg);
                }
                }).execute();

            }
          });
    }



    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }
}
