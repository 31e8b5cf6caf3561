/*
 * Checks the settings screen opened from the hub against the server's user_config rows, and the
 * screens it starts. Each picker and the days list writes one config row, which is read back by
 * the row's id. Local preferences are then cleared to show that the values come back from the
 * server. Other tests join a colleague's team for the collaboration and copy choices, log out to
 * the start screen, follow about us into the web view and its share bridge, check account masking,
 * and post feedback through the add dialog.
 */
package com.miriro.fauten.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.miriro.fauten.R;
import com.miriro.fauten.activity.account.IdentifyCodeActivity;
import com.miriro.fauten.activity.account.LoginActivity;
import com.miriro.fauten.activity.function.WebActivitys;
import com.miriro.fauten.activity.index.IndexActivity;
import com.miriro.fauten.activity.mine.settings.AboutUsActivity;
import com.miriro.fauten.activity.mine.settings.account.AccountAndSafetyActivity;
import com.miriro.fauten.activity.mine.tucao.MyTucaoActivity;
import com.miriro.fauten.activity.mine.tucao.Settingselectdays;
import com.miriro.fauten.activity.splash.SplashActivity;
import com.miriro.fauten.view.TabRadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/**
 * The settings screen from the hub: the options kept on the server (user_config), log out, about
 * us with its web pages, account and safety, and feedback.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends MineTestCase {

    /**
     * Looks up one user_config row by the user's mobile and the option id; the tests pair 3 with
     * sort order, 4 with start page, 5 with no-follow days and 6 with the customer tab. If no row
     * matches, row is null and the get throws.
     */
    private String config(int id) {
        Map<String, Object> row = server.store().one("SELECT c.config_value FROM user_config c JOIN users u"
                + " ON u.uid = c.uid WHERE u.mobile = ? AND c.id = ?", MOBILE, id);
        return (String) row.get("CONFIG_VALUE");
    }

    @Test
    public void optionsAreKeptOnTheServerAndGiveTheStartPage() throws Exception {
        signIn(MOBILE, PASSWORD);
        SettingsActivity settings = fromHub(hub(), R.id.ll_settings);
        // Defaults before any change: one week of no-follow days and sorting by letter A-Z.
        await("the settings", () -> "一周".equals(text(settings, R.id.no_follow_coustomter_days)));
        assertEquals("按字母A-Z排序", text(settings, R.id.px_text));

        tap(settings, R.id.px_text);
        // pick turns the picker's wheel to a row and presses confirm; the row index is the value
        // stored, so row 2 saves "2" under id 3 and later reads as sorting by follow-up time,
        // newest first.
        pick(2);
        await("the sort order saved", () -> "2".equals(config(3)));
        tap(settings, R.id.first_show_view);
        // Start page row 1 later shows the customer label and makes the main screen open on the
        // customer tab.
        pick(1);
        await("the start page saved", () -> "1".equals(config(4)));
        tap(settings, R.id.second_show_view);
        pick(3);
        await("the customer tab saved", () -> "3".equals(config(6)));

        tap(settings, R.id.no_follow_coustomter_days);
        Intent started = awaitStarted(settings);
        Settingselectdays days = open(started);
        // The days list is a screen of its own: clicking the inner layout of row 3 finishes it,
        // and returnResult hands its result back to settings, because Robolectric does not deliver
        // activity results by itself. Row 3 is saved as 30 and shown as one month.
        row((ListView) days.findViewById(R.id.lv_days), 3).findViewById(R.id.linners).performClick();
        returnResult(settings, started, days);
        await("the days saved", () -> "30".equals(config(5)));

        // Another phone reads them from the server.
        RuntimeEnvironment.getApplication().getSharedPreferences("vip", Context.MODE_PRIVATE).edit().clear().commit();
        SettingsActivity again = fromHub(hub(), R.id.ll_settings);
        await("the saved settings", () -> "一个月".equals(text(again, R.id.no_follow_coustomter_days)));
        assertEquals("按跟进时间倒序", text(again, R.id.px_text));
        assertEquals("客户", text(again, R.id.first_show_view));
        assertEquals("未跟进", text(again, R.id.second_show_view));
        // The next login opens the main screen on the chosen start page.
        logIn(MOBILE);
        IndexActivity index = org.robolectric.Robolectric.buildActivity(IndexActivity.class).setup().get();
        assertEquals(true, ((TabRadioButton) index.findViewById(R.id.trb_customer)).isChecked());
    }

    @Test
    public void collaborationAndCopyNameATeam() throws Exception {
        // A colleague's team, which the user joins by its code (as the team screens do).
        signIn("13900000002", PASSWORD);
        IndexActivity colleague = hub();
        // The colleague creates the only team; its join code is then read straight from the store.
        request(colleague, "v2/Team/createTeam", "name", "销售一部");
        String code = (String) server.store().one("SELECT code FROM teams").get("CODE");
        signIn(MOBILE, PASSWORD);
        IndexActivity index = hub();
        // Joining by code makes the colleague's team the second row of both choice lists.
        request(index, "v2/Team/joinTeam", "code", code);

        SettingsActivity settings = fromHub(index, R.id.ll_settings);
        // Collaboration starts switched off, shown as not enabled.
        await("the settings", () -> "未开启".equals(text(settings, R.id.xt_text)));
        tap(settings, R.id.xietong_choose);
        Copychooseactivity collaboration = open(awaitStarted(settings));
        ListView teams = collaboration.findViewById(R.id.lv_choose);
        // The adapter may still be null when polling starts, hence the guard; the team is the
        // second of two rows.
        await("the teams", () -> teams.getAdapter() != null && teams.getAdapter().getCount() == 2);
        assertEquals("销售一部", ((android.widget.TextView) row(teams, 1)).getText().toString());
        tapRow(teams, 1);
        await("the collaboration saved", collaboration::isFinishing);

        tap(settings, R.id.copy_choose);
        Copychooseactivitys copy = open(awaitStarted(settings));
        ListView captains = copy.findViewById(R.id.lv_choose);
        await("the captains", () -> captains.getAdapter() != null && captains.getAdapter().getCount() == 2);
        // A captain row shows the colleague's masked mobile, 13900000002 as 139****0002, followed
        // by the team name in brackets.
        assertEquals("139****0002(销售一部)", ((android.widget.TextView) row(captains, 1)).getText().toString());
        tapRow(captains, 1);
        await("the copy saved", copy::isFinishing);

        SettingsActivity again = fromHub(index, R.id.ll_settings);
        // A fresh settings screen shows the team's name for both the collaboration and the copy
        // choice.
        await("the team named", () -> "销售一部".equals(text(again, R.id.xt_text)) && "销售一部".equals(text(again, R.id.copy_text)));
    }

    @Test
    public void logOutReturnsToLogin() throws Exception {
        signIn(MOBILE, PASSWORD);
        SettingsActivity settings = fromHub(hub(), R.id.ll_settings);
        tap(settings, R.id.btn_login_out);
        // The right button of the confirm dialog is the one that logs out.
        click(inDialog(R.id.btn_right));
        Intent splash = awaitStarted(settings);
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        // Signed out, the start screen offers the login.
        SplashActivity start = open(splash);
        tap(start, R.id.btn_login_register);
        assertEquals(LoginActivity.class.getName(), awaitStarted(start).getComponent().getClassName());
        // After logging out, the user has no session row left in the store.
        assertNull(server.store().one("SELECT s.token FROM sessions s JOIN users u ON u.uid = s.uid WHERE u.mobile = ?", MOBILE));
    }

    @Test
    public void aboutUsAndAccountScreens() throws Exception {
        signIn(MOBILE, PASSWORD);
        SettingsActivity settings = fromHub(hub(), R.id.ll_settings);
        tap(settings, R.id.ll_about);
        AboutUsActivity about = open(awaitStarted(settings));
        assertEquals("版本 1.0", text(about, R.id.tv_version));
        tap(about, R.id.ll_user_agreement);
        Intent page = awaitStarted(about);
        assertEquals("使用协议", page.getStringExtra("title"));
        WebActivitys web = open(page);
        // The agreement is shown in a WebView that is the first child of fl_container, loading
        // /page/agreement from the server's base url.
        assertEquals(server.baseUrl() + "/page/agreement",
                shadowOf((android.webkit.WebView) ((android.view.ViewGroup) web.findViewById(R.id.fl_container)).getChildAt(0))
                        .getLastLoadedUrl());

        tap(settings, R.id.ll_account_and_safety);
        AccountAndSafetyActivity account = open(awaitStarted(settings));
        assertEquals("138****8000", text(account, R.id.tv_account));
        tap(account, R.id.ll_change_password);
        Intent change = awaitStarted(account);
        assertEquals(IdentifyCodeActivity.class.getName(), change.getComponent().getClassName());
        // Changing the password goes through the code screen, with the account's mobile passed
        // along.
        assertEquals(MOBILE, change.getStringExtra("mobile"));
    }

    @Test
    public void pageSharedToWeChatGoesToTheShareSheet() throws Exception {
        signIn(MOBILE, PASSWORD);
        SettingsActivity settings = fromHub(hub(), R.id.ll_settings);
        tap(settings, R.id.ll_about);
        AboutUsActivity about = open(awaitStarted(settings));
        tap(about, R.id.ll_user_agreement);
        WebActivitys web = open(awaitStarted(about));
        android.webkit.WebView page = (android.webkit.WebView) ((android.view.ViewGroup) web.findViewById(R.id.fl_container)).getChildAt(0);
        // The page's bridge is registered under the JavaScript name Share, and the test calls
        // postMessage on it as a page script would.
        WebActivitys.JsShareBridge bridge = (WebActivitys.JsShareBridge) shadowOf(page).getJavascriptInterface("Share");
        String message = "{\"type\":\"wx\",\"title\":\"使用协议\",\"content\":\"请阅读\",\"url\":\"/page/agreement\"}";
        // Permissions the share path may check, granted before either message is posted.
        shadowOf(web.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_NETWORK_STATE,
                android.Manifest.permission.ACCESS_WIFI_STATE, android.Manifest.permission.READ_PHONE_STATE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.INTERNET,
                android.Manifest.permission.GET_TASKS);

        bridge.postMessage(message);
        // While no com.tencent.mm package is installed, a wx share only shows the install prompt.
        assertEquals(web.getString(R.string.please_install_wx), ShadowToast.getTextOfLatestToast());

        android.content.pm.PackageInfo weChat = new android.content.pm.PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Once the package manager knows that package, the same message starts a chooser.
        shadowOf(web.getPackageManager()).installPackage(weChat);
        bridge.postMessage(message);
        Intent sheet = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, sheet.getAction());
        Intent send = sheet.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is title, content and url on three lines, with the relative
        // /page/agreement url made absolute by the server's base url.
        assertEquals("使用协议\n请阅读\n" + server.baseUrl() + "/page/agreement", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void sendFeedback() throws Exception {
        signIn(MOBILE, PASSWORD);
        SettingsActivity settings = fromHub(hub(), R.id.ll_settings);
        tap(settings, R.id.ll_i_want_tucao);
        MyTucaoActivity tucao = open(awaitStarted(settings));
        await("the empty list", () -> tucao.getString(R.string.tucao_list_empty).equals(text(tucao, R.id.tv_message)));

        tap(tucao, R.id.btn_add_tucao);
        // The add dialog is an AlertDialog. Its positive button with both fields empty shows the
        // please-input toast, and the same dialog is reused for the second try.
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        click(dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE));
        assertEquals(tucao.getString(R.string.please_input_tucao), ShadowToast.getTextOfLatestToast());
        ((android.widget.EditText) dialog.findViewById(R.id.et_title)).setText("客户导入");
        ((android.widget.EditText) dialog.findViewById(R.id.et_content)).setText("希望支持导入Excel");
        click(dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE));

        ListView list = tucao.findViewById(R.id.lv_tucao);
        // The new feedback shows up as the only row once the list reloads.
        await("the feedback in the list", () -> list.getAdapter().getCount() == 1);
        assertEquals("客户导入", text(row(list, 0), R.id.tv_title));
    }

    @Test
    public void accountScreenMasksOnlyTheMiddleDigits() throws Exception {
        // The middle four digits of this mobile match its last four, so 13812341234 must show as
        // 138****1234: only digits four to seven are masked.
        signIn("13812341234", PASSWORD);
        SettingsActivity settings = fromHub(hub(), R.id.ll_settings);
        tap(settings, R.id.ll_account_and_safety);
        AccountAndSafetyActivity account = open(awaitStarted(settings));
        assertEquals("138****1234", text(account, R.id.tv_account));
    }
}
