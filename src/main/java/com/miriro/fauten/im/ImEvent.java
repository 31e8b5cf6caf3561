package com.miriro.fauten.im;

/**
 * The constants carry no payload, so the receiver has to look up what changed.
 */
public enum ImEvent {
    NEW_MESSAGE, // 新的消息
    // 聊天记录更新
    NEW_CONVERSATION,// 新的会话
    UPDATE_INFO,    // 更新数据
    NEW_FRIEND,     // 新的好友
}
