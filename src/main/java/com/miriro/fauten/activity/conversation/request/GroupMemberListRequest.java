/*
 * Fetches the members of one group from the flock_friend_list endpoint and removes the logged-in
 * user from the result, so callers get only the other members. The raw body is parsed with the
 * TypeToken from getRespType. A null or empty parse becomes a new empty list rather than null.
 */
package com.miriro.fauten.activity.conversation.request;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.ixdevo.http.api.ResponseParser;
import com.ixdevo.http.callback.HttpCallback;
import com.ixdevo.utils.GsonUtils;
import com.miriro.fauten.activity.conversation.model.ChatMember;
import com.miriro.fauten.data.UserSession;
import com.miriro.fauten.http.AppRequest;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 获取群成员的请求
 */
public class GroupMemberListRequest extends AppRequest<List<ChatMember>, Void> {

    private static final String FLOCK_FRIEND_LIST_PATH = "v1/Im/flock_friend_list";

    public GroupMemberListRequest(@NonNull Activity context, String groupId, HttpCallback<List<ChatMember>, Void> callback) {
        super(context, FLOCK_FRIEND_LIST_PATH, callback);

        addParam("group_id", groupId);
    }

    @Override
    public ResponseParser<List<ChatMember>> getRespParser() {
        return new ResponseParser<List<ChatMember>>() {
            @Override
            public List<ChatMember> parse(Context context, String s, Type type) throws Exception {
                List<ChatMember> list = (List<ChatMember>) GsonUtils.fromJson(s, type);
                if (list == null || list.isEmpty()) {
                    return new ArrayList<>();
                }

                // 过滤掉当前登录用户自己
                List<ChatMember> retList = new ArrayList<>();
                String userName = UserSession.getInstance().getImUserName();
                for (ChatMember member : list) {
                    // Members are matched by mobile against the IM user name. TextUtils.equals
                    // also treats two nulls as equal, so a null name removes members whose mobile
                    // is null.
                    if (!TextUtils.equals(userName, member.getMobile())) {
                        retList.add(member);
                    }
                }
                return retList;
            }
        };
    }

    @Override
    public Type getRespType() {
        return new TypeToken<List<ChatMember>>() {
        }.getType();
    }
}
