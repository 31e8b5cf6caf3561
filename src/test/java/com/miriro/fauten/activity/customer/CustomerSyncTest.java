/*
 * Checks the round trip between the local customer database and the server. A customer added on
 * the phone is uploaded from the me tab, and the upload also stores a sync time in preferences.
 * The local database is then cleared, and a fresh login's download screen must bring the same
 * customer back with the server's cid. A second test sends the upload to an unreachable host and
 * waits for the failure toast and for the error callback's thread to end.
 */
package com.miriro.fauten.activity.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.miriro.fauten.R;
import com.miriro.fauten.activity.dialog.SqchangedialogActivity;
import com.miriro.fauten.activity.index.HomeTestCase;
import com.miriro.fauten.activity.index.IndexActivity;
import com.miriro.fauten.database.CustomerDao;
import com.miriro.fauten.fragment.conversation.ConversationFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Map;

import androidx.fragment.app.Fragment;

/**
 * The local customer database and the server: "数据同步" on the "me" tab uploads the customers,
 * and the download screen a later login opens brings them back to an empty phone.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerSyncTest extends CustomerTestCase {

    @Test
    public void customersUploadedFromOnePhoneComeBackOnAnEmptyOne() throws Exception {
        signIn(MOBILE, PASSWORD);
        IndexActivity index = customerTab();
        addCustomer(index, "张三", "13811112222");
        index = backToMain();

        tap(index, R.id.trb_mine);
        IndexActivity shown = index;
        // The me tab is the ConversationFragment, added only after the tab is tapped, so both it
        // and its view are awaited.
        await("the me tab", () -> mineTab(shown) != null && mineTab(shown).getView() != null);
        click(mineTab(index).getView().findViewById(R.id.ll_updatadata));
        await("the upload", () -> server.store().one("SELECT * FROM customers WHERE name = ?", "张三") != null);
        Map<String, Object> stored = server.store().one("SELECT * FROM customers WHERE name = ?", "张三");
        assertEquals("13811112222", stored.get("MOBILE"));
        // The upload also keeps a sync time under "time" in the "vip" preferences.
        await("the sync time kept", () -> !RuntimeEnvironment.getApplication()
                .getSharedPreferences("vip", Context.MODE_PRIVATE).getString("time", "").isEmpty());

        // Another phone: nothing stored locally; after a login the main screen opens the download.
        CustomerDao dao = new CustomerDao(null);
        // Clearing the local database makes this phone look like a new one before the second
        // login.
        dao.clearAll();
        assertEquals(0, dao.getCustomerCount());
        IndexActivity loggedIn = open(logInOnly(MOBILE, PASSWORD));
        // After the login the main screen starts the download screen by itself; the test waits for
        // it and opens it.
        SqchangedialogActivity download = open(HomeTestCase.awaitScreen(loggedIn, SqchangedialogActivity.class));
        await("the download", download::isFinishing);
        assertEquals(1, dao.getCustomerCount());

        tap(index, R.id.trb_customer);
        index = backToMain();
        assertEquals(Arrays.asList("张三"), shownNames(index));
        // The restored customer carries the cid the server gave it during the upload.
        assertEquals(((Number) stored.get("CID")).intValue(), shownCustomers(index).get(0).getCid());
    }

    @Test
    public void syncThatCannotReachTheServerLeavesNoThreadWaiting() throws Exception {
        signIn(MOBILE, PASSWORD);
        IndexActivity index = customerTab();
        tap(index, R.id.trb_mine);
        await("the me tab", () -> mineTab(index) != null && mineTab(index).getView() != null);
        // The upload is pointed at port 1 on the local host, where no server runs, so it fails.
        System.setProperty("fauten.host", "http://127.0.0.1:1");
        click(mineTab(index).getView().findViewById(R.id.ll_updatadata));
        await("the failure", () -> "数据备份失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        // The failure is settled only when no thread is still inside showErrorInfo.
        await("the reporting thread done", () -> Thread.getAllStackTraces().values().stream().noneMatch(stack ->
                Arrays.stream(stack).anyMatch(frame -> frame.getMethodName().equals("showErrorInfo"))));
    }

    /**
     * Finds the me tab by type among the main screen's fragments, or null before it is added.
     */
    private static ConversationFragment mineTab(IndexActivity index) {
        for (Fragment fragment : index.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ConversationFragment) {
                return (ConversationFragment) fragment;
            }
        }
        return null;
    }
}
