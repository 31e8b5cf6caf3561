/*
 * Fetches message details of one kind from v1/index/message_details. The caller picks the kind
 * with an int sent as the type parameter, and the reply is parsed into a list of MessageItem for
 * the callback.
 */
package com.miriro.fauten.http.message;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.ixdevo.http.callback.SimpleHttpCallback;
import com.miriro.fauten.http.AppRequest;
import com.miriro.fauten.http.model.MessageItem;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Type;
import java.util.List;

/**
 *Message details
 */
public class MessageDetails extends AppRequest<List<MessageItem>, Void> {
    private final static String path = "v1/index/message_details";

    /**
     * Kept only in source, so it marks the constructor's int argument but leaves nothing in the
     * compiled class.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface MessageType{}

    /**
     * Values for the type argument are sent unchanged; for example, TYPE_3 sends type=3.
     */
    public final static int TYPE_1 = 1;
    public final static int TYPE_2 = 2;
    public final static int TYPE_3 = 3;
    public final static int TYPE_4 = 4;
    public final static int TYPE_5 = 5;

    public MessageDetails(@NonNull Activity activity, @MessageType int type, SimpleHttpCallback<List<MessageItem>, Void> callback) {
        super(activity, path, callback);
        addParam("type", type);
    }

    /**
     * An anonymous TypeToken subclass captures List<MessageItem>, a generic type that a class
     * literal cannot express.
     */
    @Override
    public Type getRespType() {
        return new TypeToken<List<MessageItem>>() {
        }.getType();
    }
}
