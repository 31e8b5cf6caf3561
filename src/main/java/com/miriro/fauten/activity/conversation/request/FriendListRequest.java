/*
 * Fetches the contact list from the friend_list endpoint, either one page at a time or as a
 * keyword search, then drops every contact whose mobile is already in ChatMemberSelector's id
 * list. The parser reads that shared singleton at parse time, so ChatMemberSelector.initMembers
 * must run before the request for the filter to match the current group; otherwise ids left over
 * from an earlier call apply.
 */
package com.miriro.fauten.activity.conversation.request;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.ixdevo.http.api.ResponseParser;
import com.ixdevo.http.callback.HttpCallback;
import com.ixdevo.utils.GsonUtils;
import com.miriro.fauten.activity.conversation.model.ChatMember;
import com.miriro.fauten.activity.conversation.selection.ChatMemberSelector;
import com.miriro.fauten.http.AppRequest;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 获取联系人列表的请求
 */
public class FriendListRequest extends AppRequest<List<ChatMember>, Void> {

    private static final String FRIEND_LIST_PATH = "v1/Im/friend_list";

    /**
     * Paged form: p is the page number and list_rows the page size. Filtering happens after
     * paging, so a page can come back shorter than rows.
     */
    public FriendListRequest(@NonNull Activity context, int page, int rows, HttpCallback<List<ChatMember>, Void> callback) {
        super(context, FRIEND_LIST_PATH, callback);

        addParam("p", page);
        addParam("list_rows", rows);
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

                // 过滤掉已在成员列表中的联系人
                List<ChatMember> retList = new ArrayList<>();
                ChatMemberSelector selector = ChatMemberSelector.getInstance();
                for (ChatMember member : list) {
                    // Example: with selected ids [own IM name, A] and response [A, B], the result
                    // is [B].
                    if (!selector.containsId(member.getMobile())) {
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

    /**
     * Search form: sends dest as key and asks for page 1 with up to 100 rows.
     */
    public FriendListRequest(@NonNull Activity context, String dest, HttpCallback<List<ChatMember>, Void> callback) {
        super(context, FRIEND_LIST_PATH, callback);

        addParam("p", 1);
        addParam("list_rows", 100);
        addParam("key", dest);
    }
}
