/*
 * Supplies EaseUI with user profiles from ImUserDatabase, and posts a QueryImUserEvent when a user
 * is unknown or flagged for update.
 */
package com.miriro.fauten.im;

import android.text.TextUtils;

import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;
import com.miriro.fauten.im.model.ImUserInfo;

import org.greenrobot.eventbus.EventBus;

public class UserProfileProvider implements EaseUI.EaseUserProfileProvider {

    @Override
    public EaseUser getUser(String username) {
        if(!TextUtils.isEmpty(username)) {
            ImUserDatabase database = ImUserDatabase.getInstance();
            ImUserInfo user = database.findUser(username);
            if(null != user) {
                // The stale data is still returned at once; the event only asks for a refresh.
                if(user.isNeedUpdate()) {
                    // 更新缓存
                    EventBus.getDefault()
                            .post(new QueryImUserEvent(username));
                }

                return user.toEaseUser();
            } else {
                // An unknown user gets null now plus an event to fetch it; an empty name returns
                // null with no event.
                EventBus.getDefault()
                        .post(new QueryImUserEvent(username));
            }
        }

        return null;
    }
}
