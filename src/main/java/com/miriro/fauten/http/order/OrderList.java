/*
 * Loads orders with a given status from v1/order/order_list and turns the reply into a list of
 * OrderItem. The constructor adds the status, getRespType supplies the generic list type, and
 * getRespParser unwraps the list before that type is applied.
 */
package com.miriro.fauten.http.order;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.ixdevo.http.api.ResponseParser;
import com.ixdevo.http.callback.SimpleHttpCallback;
import com.ixdevo.utils.GsonUtils;
import com.miriro.fauten.http.AppRequest;
import com.miriro.fauten.http.model.OrderItem;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

/**
 *Order list
 */
public class OrderList extends AppRequest<List<OrderItem>, Void> {
    private final static String path = "v1/order/order_list";

    /**
     * Status values are sent as-is; for example, STATUS_2 sends status=2.
     */
    public final static int STATUS_0 = 0;
    public final static int STATUS_1 = 1;
    public final static int STATUS_2 = 2;

    @Retention(RetentionPolicy.SOURCE)
    public @interface OrderStatus {
    }

    public OrderList(@NonNull Activity activity, @OrderStatus int status, SimpleHttpCallback<List<OrderItem>, Void> callback) {
        super(activity, path, callback);
        addParam("status", status);
    }

    @Override
    public Type getRespType() {
        return new TypeToken<List<OrderItem>>() {
        }.getType();
    }

    /**
     * Supplies a parser that receives the raw response text and the type from getRespType. new
     * JSONObject throws if the text is not a JSON object, and parse lets that exception propagate.
     */
    @Override
    public ResponseParser<List<OrderItem>> getRespParser() {
        return new ResponseParser<List<OrderItem>>() {
            @Override
            public List<OrderItem> parse(Context context, String resp, Type type) throws Exception {
                // The orders are nested under the "list" key of the response
                JSONObject json = new JSONObject(resp);
                // optString returns the value under "list" as JSON text. For example,
                // {"list":[{...}]} yields "[{...}]", which GsonUtils then reads as
                // List<OrderItem>. A missing key gives an empty string.
                String data = json.optString("list");
                return GsonUtils.fromJson(data, type);
            }
        };
    }
}
