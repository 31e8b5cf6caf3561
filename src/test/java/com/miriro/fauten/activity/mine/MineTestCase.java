package com.miriro.fauten.activity.mine;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.miriro.fauten.AppTestCase;
import com.miriro.fauten.R;
import com.miriro.fauten.activity.index.IndexActivity;
import com.miriro.fauten.activity.mine.service.PayResultActivity;
import com.miriro.fauten.activity.vip.Serversgoupactivity;
import com.ixdevo.http.callback.SimpleHttpCallback;
import com.miriro.fauten.fragment.conversation.ConversationFragment;
import com.miriro.fauten.http.AppRequestBuilder;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import stub.server.OrderApi;

/**
 * The "me" area from the main screen's "me" tab (the hub), against the server stand-in.
 */
public abstract class MineTestCase extends AppTestCase {
    protected static final String MOBILE = "13800138000";
    protected static final String PASSWORD = "secret123";

    @After
    public void payNormally() {
        com.alipay.sdk.app.PayTask.setResultForTesting(null);
    }

    /** The main screen on its "me" tab. */
    protected static IndexActivity hub() {
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        tap(index, R.id.trb_mine);
        return index;
    }

    /** The "me" tab's own view (the other tabs use some of the same ids). */
    protected static View tab(IndexActivity index) {
        for (Fragment fragment : index.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ConversationFragment) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no me tab");
    }

    /** Taps a link of the hub and opens the screen it starts. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T fromHub(IndexActivity index, int id) throws Exception {
        click(tab(index).findViewById(id));
        return open(awaitStarted(index));
    }

    /** The text of the screen's view ("" while the view is not shown). */
    protected static String text(Activity activity, int id) {
        TextView view = activity.findViewById(id);
        return view == null ? "" : view.getText().toString();
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The showing dialog's view with this id, or null. */
    protected static View inDialog(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog.findViewById(id) : null;
    }

    /** The list's row as its adapter draws it (header rows counted). */
    protected static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** Taps a row of a list as a finger would. */
    protected static void tapRow(ListView list, int position) {
        list.performItemClick(row(list, position), position, list.getAdapter().getItemId(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Turns the showing option picker (the picker library's stand-in) to a row and confirms. */
    protected static void pick(int row) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup root = (ViewGroup) ((ViewGroup) dialog.getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0);
        NumberPicker column = find(root, NumberPicker.class);
        column.setValue(row);
        // The bar above the wheels: cancel, title, confirm.
        click(((ViewGroup) root.getChildAt(0)).getChildAt(2));
    }

    private static <V extends View> V find(View view, Class<V> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Hands the result the started screen finished with back to the screen that started it. */
    protected static void returnResult(Activity caller, Intent started, Activity screen) {
        await("the screen to finish", screen::isFinishing);
        shadowOf(caller).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs a registered user in again on the login screen, and gives the screen it opened. */
    protected static Intent logIn(String mobile) {
        return logIn(mobile, PASSWORD);
    }

    /** A small JPEG photo in a file, as a camera or the gallery leaves one. */
    protected static File photo(File file) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 40, 40));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /**
     * Sends a request of the app's (as the screen of another area sends it) and gives its data;
     * fails on an error answer. params: name, value, name, value...
     */
    protected static String request(Activity screen, String url, Object... params) {
        String[] answer = new String[2];
        AppRequestBuilder<String, Void> builder = new AppRequestBuilder<String, Void>(screen).setUrl(url)
                .setRespType(String.class);
        for (int i = 0; i < params.length; i += 2) {
            builder.addParam((String) params[i], params[i + 1]);
        }
        builder.setListener(new SimpleHttpCallback<String, Void>() {
            @Override
            public void onSuccess(String data, Void extra, String msg) {
                answer[0] = data == null ? "" : data;
            }

            @Override
            public void onFail(String code, String msg) {
                answer[1] = msg;
            }
        }).build().execute();
        await(url, () -> answer[0] != null || answer[1] != null);
        if (answer[1] != null) {
            throw new AssertionError(url + ": " + answer[1]);
        }
        return answer[0];
    }

    /** The user's newest order as the server keeps it. */
    protected Map<String, Object> lastOrder() {
        return server.store().one("SELECT o.* FROM orders o JOIN users u ON u.uid = o.uid WHERE u.mobile = ?"
                + " ORDER BY o.oid DESC LIMIT 1", MOBILE);
    }

    /**
     * Buys the first plan of the plan list (personal VIP) with Alipay, the payment stand-in made to
     * answer paid and the payment service's notification sent to the server: the way a user becomes
     * VIP. Gives the pay result screen.
     */
    protected PayResultActivity buyAndPay(IndexActivity index) throws Exception {
        Serversgoupactivity plans = fromHub(index, R.id.ll_service_upgrade);
        ListView list = plans.findViewById(R.id.lv_serve);
        await("the plans", () -> list.getAdapter().getCount() == 3);
        Map<String, String> paid = new HashMap<>();
        paid.put("resultStatus", "9000");
        paid.put("memo", "");
        com.alipay.sdk.app.PayTask.setResultForTesting(paid);
        tap(plans, R.id.btn_pay);
        await("the order", () -> lastOrder() != null);
        // Alipay tells the server the order was paid.
        assertTrue(OrderApi.paymentReceived(server, (String) lastOrder().get("ORDER_NO"), "298.00", 1));
        return open(awaitStarted(plans));
    }
}
