/*
 * Rebroadcasts each conversation update as a sticky NEW_CONVERSATION event, so subscribers that
 * register later still receive the latest one.
 */
package com.miriro.fauten.im;

import com.hyphenate.EMConversationListener;

import org.greenrobot.eventbus.EventBus;

public class ConversationListener implements EMConversationListener{
    @Override
    public void onCoversationUpdate() {
        EventBus.getDefault().postSticky(ImEvent.NEW_CONVERSATION);
    }
}
