package com.miriro.fauten.activity.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.ixdevo.http.callback.HttpCallback;
import com.miriro.fauten.R;
import com.miriro.fauten.base.BaseActivity;
import com.miriro.fauten.data.UserSession;
import com.miriro.fauten.http.model.Xtchoosemodel;
import com.miriro.fauten.http.system.SetUserConfig;
import com.miriro.fauten.http.system.SmallTeamList;
import com.miriro.fauten.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 协同设置: picks the team that new customers are shared with for joint follow-up, or none.
 * The extras are "id" (the setting's id) and "list" (its current value, a team id or "0" for
 * off). A pick is saved at once with v2/System/userConfig and the screen closes; the settings
 * screen reloads the configuration when it comes back.
 */
public class Copychooseactivity extends BaseActivity {

    /** Value of the setting when it is switched off. */
    protected static final String VALUE_OFF = "0";

    private String configId;
    private String currentValue;
    private ListView listView;
    private final List<String> labels = new ArrayList<>();
    private final List<String> values = new ArrayList<>();

    /** Which list v2/Team/smallTeamList returns: 1 teams for joint follow-up, 2 for copying. */
    protected int listStep() {
        return 1;
    }

    @StringRes
    protected int titleRes() {
        return R.string.title_xietong_choose;
    }

    protected String label(Xtchoosemodel team) {
        return team.getName();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_copy_choose);
        ((TitleBar) findViewById(R.id.title_bar)).setTitle(titleRes());
        configId = getIntent().getStringExtra("id");
        currentValue = getIntent().getStringExtra("list");
        if (TextUtils.isEmpty(currentValue)) {
            currentValue = VALUE_OFF;
        }
        listView = findViewById(R.id.lv_choose);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                save(values.get(position));
            }
        });
        loadTeams();
    }

    private void loadTeams() {
        showLoadingDialog();
        new SmallTeamList(this, 0, listStep(), new HttpCallback<List<Xtchoosemodel>, Void>() {
            @Override
            public void onSuccess(List<Xtchoosemodel> teams, Void extra, String msg) {
                dismissLoadingDialog();
                bind(teams);
            }

            @Override
            public void onFail(Void extra, String errCode, String msg) {
                dismissLoadingDialog();
                showToast(msg);
                // Switching off stays possible without the team list.
                bind(null);
            }
        }).execute();
    }

    private void bind(List<Xtchoosemodel> teams) {
        labels.clear();
        values.clear();
        labels.add(getString(R.string.not_open));
        values.add(VALUE_OFF);
        if (teams != null) {
            int myUid = UserSession.getInstance().getUid();
            // Only active teams led by someone else can receive the customers.
            for (Xtchoosemodel team : teams) {
                if (team.getStatus() == 0 && team.getCaptain_uid() != myUid) {
                    labels.add(label(team));
                    values.add(String.valueOf(team.getId()));
                }
            }
        }
        listView.setAdapter(new ArrayAdapter<>(this,
                android.R.layout.simple_list_item_single_choice, labels));
        int checked = values.indexOf(currentValue);
        if (checked >= 0) {
            listView.setItemChecked(checked, true);
        }
    }

    private void save(final String value) {
        if (TextUtils.isEmpty(configId)) {
            finish();
            return;
        }
        showLoadingDialog();
        new SetUserConfig(this, configId, value, new HttpCallback<String, Void>() {
            @Override
            public void onSuccess(String data, Void extra, String msg) {
                dismissLoadingDialog();
                currentValue = value;
                finish();
            }

            @Override
            public void onFail(Void extra, String errCode, String msg) {
                dismissLoadingDialog();
                showToast(msg);
                // Put the check back on the saved value.
                int checked = values.indexOf(currentValue);
                if (checked >= 0) {
                    listView.setItemChecked(checked, true);
                }
            }
        }).execute();
    }
}
