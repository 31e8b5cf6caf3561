/*
 * Receives Xiaomi push callbacks and keeps the latest values in this instance's fields. Command
 * results (register, alias, topic, accept time) are stored only when their result code is 0. Each
 * arrived, clicked or pass-through message stores its content plus just one of topic, alias or
 * user account, checked in that order. The register result is handled both in onCommandResult and
 * in onReceiveRegisterResult, and the latter also logs the registration id.
 */
package com.miriro.fauten.push.xiaomi;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 小米推送消息接收器
 */
public class MIpushsever extends PushMessageReceiver {
    // 消息内容
    private String content;

    // 用户账号
    private String userAccount ;

    // 设置的别名
    private String alias;

    // 需要订阅的话题
    private String topic;

    // 小米推送的唯一识别号
    private String regId;

    // 允许推送的开始时间。
    private String acceptStart;

    // 允许推送的结束时间。
    private String acceptEnd;

    // 消息的附加参数。
    private String extra ;

    private String reason;

    // 消息的产生时间。
    private long timestamp = -1;

    /**
     * 用来接收客户端向服务器发送命令/注册后 服务器返回的结果
     *
     * @param miPushCommandMessage 服务器返回的结果
     * @param context              上下文
     */
    @Override
    public void onCommandResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        // 命令名称
        String command = miPushCommandMessage.getCommand();

        // 命令所携带的参数
        List<String> commandArguments = miPushCommandMessage.getCommandArguments();

        // Missing or short argument lists give null instead of throwing, e.g. a register result
        // with one argument gives cmdArg1 = the id and cmdArg2 = null.
        String cmdArg1 = ((commandArguments != null && commandArguments.size() > 0) ? commandArguments.get(0) : null);
        String cmdArg2 = ((commandArguments != null && commandArguments.size() > 1) ? commandArguments.get(1) : null);

        // Commands not matched by this chain, and any failed result, leave every field unchanged.
        if ("register".equals(command)) {
            // 结果码为0表示成功
            if (miPushCommandMessage.getResultCode() == 0L) {
                regId = cmdArg1;
            }
        } else if ("set-alias".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0L) {
                alias = cmdArg1;
            }
        } else if ("unset-alias".equals(command)) {
            // The unset result writes the same field as the set result, so alias holds the
            // argument of whichever alias command last succeeded.
            if (miPushCommandMessage.getResultCode() == 0L) {
                alias = cmdArg1;
            }
        } else if ("subscribe-topic".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0L) {
                topic = cmdArg1;
            }
        } else if ("unsubscibe-topic".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0L) {
                topic = cmdArg1;
            }
        } else if ("accept-time".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0L) {
                // Accept time is the one command that uses two arguments: the start and the end of
                // the allowed window.
                acceptStart = cmdArg1;
                acceptEnd = cmdArg2;
            }
        }
    }

    /**
     * 接收服务器推送的通知消息，记录消息内容和分组
     *
     * @param miPushMessage 推送过来的消息
     * @param context       上下文
     */
    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage miPushMessage) {
        // Content is overwritten by every message, so only the latest one is kept.
        content = miPushMessage.getContent();
        // 判断用户的分组
        if (!TextUtils.isEmpty(miPushMessage.getTopic())) {
            topic = miPushMessage.getTopic();

        } else if (!TextUtils.isEmpty(miPushMessage.getAlias())) {
            alias = miPushMessage.getAlias();

        } else if (!TextUtils.isEmpty(miPushMessage.getUserAccount())) {
            userAccount = miPushMessage.getUserAccount();
        }
    }

    /**
     * 用户点击通知栏的通知时被调用
     *
     * @param miPushMessage 含有推送通知消息信息
     * @param context       上下文
     */
    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage miPushMessage) {
        content = miPushMessage.getContent();
        // The same precedence as for arrived messages: topic, then alias, then user account.
        if (!TextUtils.isEmpty(miPushMessage.getTopic())) {
            topic = miPushMessage.getTopic();

        } else if (!TextUtils.isEmpty(miPushMessage.getAlias())) {
            alias = miPushMessage.getAlias();

        } else if (!TextUtils.isEmpty(miPushMessage.getUserAccount())) {
            userAccount = miPushMessage.getUserAccount();
        }
    }

    /**
     * 接收透传消息
     *
     * @param context       上下文
     * @param miPushMessage 含有推送消息
     */
    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage miPushMessage) {
        content = miPushMessage.getContent();
        // Pass-through messages update the fields in the same way as notifications.
        if (!TextUtils.isEmpty(miPushMessage.getTopic())) {
            topic = miPushMessage.getTopic();

        } else if (!TextUtils.isEmpty(miPushMessage.getAlias())) {
            alias = miPushMessage.getAlias();
        } else if (!TextUtils.isEmpty(miPushMessage.getUserAccount())) {
            userAccount = miPushMessage.getUserAccount();
        }
    }

    /**
     * 注册的时候调用此方法
     *
     * @param context
     * @param miPushCommandMessage
     */
    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        String command = miPushCommandMessage.getCommand();
        List<String> arguments = miPushCommandMessage.getCommandArguments();
        // Arguments are extracted as in onCommandResult; cmdArg2 is not used here.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        if ("register".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0L) {
                // Only a successful register result sets regId; the id is logged under the
                // EventBus tag.
                regId = cmdArg1;
                Log.e(EventBus.TAG,"onReceiveRegisterResult: "+regId);
            }
        }

    }
}
