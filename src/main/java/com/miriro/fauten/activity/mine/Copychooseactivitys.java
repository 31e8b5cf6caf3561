package com.miriro.fauten.activity.mine;

import com.miriro.fauten.R;
import com.miriro.fauten.http.model.Xtchoosemodel;
import com.miriro.fauten.utils.UserDisplayNames;

/**
 * 拷贝设置: picks the team whose captain receives a copy of new customers, or none. Same extras
 * and saving as {@link Copychooseactivity}; each row shows the captain and the team.
 */
public class Copychooseactivitys extends Copychooseactivity {

    @Override
    protected int listStep() {
        return 2;
    }

    @Override
    protected int titleRes() {
        return R.string.title_copy_choose;
    }

    @Override
    protected String label(Xtchoosemodel team) {
        return UserDisplayNames.getUserNameFirstDisplayName(team) + "(" + team.getName() + ")";
    }
}
