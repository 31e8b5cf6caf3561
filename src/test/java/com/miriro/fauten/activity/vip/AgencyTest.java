/*
 * Tests the hub's representative entry, goto_daili, which leads to a different place depending on
 * the user's state. A free user gets an upgrade prompt that opens the service plans. A VIP user
 * gets the application form, and after applying the form shows the application on file. A
 * representative gets the income screen. The MineTestCase helpers sign users in, open the hub, pay
 * for VIP and send raw requests, while server state such as the agency row and the paid order is
 * written or reported straight to the server.
 */
package com.miriro.fauten.activity.vip;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import com.miriro.fauten.R;
import com.miriro.fauten.activity.index.IndexActivity;
import com.miriro.fauten.activity.mine.MineTestCase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * The customer representative (agency) pages from the hub: a free user is asked to upgrade
 * first, a VIP user applies, and a representative sees the rebate on the orders of the users
 * bound to them.
 */
@RunWith(RobolectricTestRunner.class)
public class AgencyTest extends MineTestCase {
    /**
     * A second user, who binds to the representative and places the order the rebate comes from.
     */
    private static final String CUSTOMER = "13900000009";

    @Test
    public void freeUserIsAskedToUpgradeFirst() throws Exception {
        signIn(MOBILE, PASSWORD);
        IndexActivity index = hub();
        // The account text appearing shows the hub has loaded the user before the representative
        // button is tapped.
        await("the account", () -> text(tab(index), R.id.tv_account).length() > 0);
        click(tab(index).findViewById(R.id.goto_daili));
        await("the upgrade prompt", () -> inDialog(R.id.btn_right) != null);
        click(inDialog(R.id.btn_right));
        assertEquals(Serversgoupactivity.class.getName(), awaitStarted(index).getComponent().getClassName());
    }

    @Test
    public void vipUserAppliesToBeARepresentative() throws Exception {
        signIn(MOBILE, PASSWORD);
        IndexActivity index = hub();
        // buyAndPay makes the user VIP; a fresh hub is then opened so the button reflects that
        // state.
        buyAndPay(index);
        Agentactivity apply = fromHub(hub(), R.id.goto_daili);
        ListView plans = apply.findViewById(R.id.lv_agent_plan);
        await("the plans", () -> plans.getAdapter() != null && plans.getAdapter().getCount() == 3);
        tap(apply, R.id.btn_submit);
        // Submitting without a chosen plan only toasts.
        assertEquals(apply.getString(R.string.please_choose_agency_plan), ShadowToast.getTextOfLatestToast());
        row(plans, 0).findViewById(R.id.agent_money_choose).performClick();
        type(apply, R.id.et_name, "王小明");
        type(apply, R.id.et_id_card, "110101199003070011");
        tap(apply, R.id.iv_id_card);
        // The ID card tap starts a gallery pick; the test answers it with a local file Uri, as a
        // picker would.
        Intent gallery = shadowOf(apply).getNextStartedActivity();
        File card = photo(new File(RuntimeEnvironment.getApplication().getCacheDir(), "id.jpg"));
        shadowOf(apply).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(card)));
        // Both conditions are needed: the image row on the server and the upload dialog gone,
        // before submit may rely on the photo.
        await("the photo uploaded", () -> server.store().one("SELECT image_id FROM uploaded_images") != null
                && !ShadowDialog.getLatestDialog().isShowing());
        tap(apply, R.id.btn_submit);
        await("the application sent", apply::isFinishing);
        assertEquals("申请已提交，请等待审核", ShadowToast.getTextOfLatestToast());

        // Opening the entry again shows the pending status and fills the form from the stored
        // application.
        Agentactivity again = fromHub(hub(), R.id.goto_daili);
        await("the application on file", () -> again.findViewById(R.id.tv_apply_status).getVisibility() == View.VISIBLE);
        assertEquals("110101199003070011", text(again, R.id.et_id_card));
    }

    @Test
    public void representativeSeesTheRebateOnBoundUsersOrders() throws Exception {
        signIn(MOBILE, PASSWORD);
        // The operator made this user a representative (level 1, 20% rebate).
        server.store().update("INSERT INTO agencies (uid, agency_code, level, level_title, rebate, created)"
                + " SELECT uid, 'FT0001', 1, '区县代表', '20', 0 FROM users WHERE mobile = ?", MOBILE);
        signIn(CUSTOMER, PASSWORD);
        IndexActivity index = hub();
        // The customer binds to the representative by code (as the hub's add button does).
        request(index, "v2/Agency/agencyBind", "agency_code", "FT0001");
        Serversgoupactivity plans = fromHub(index, R.id.ll_service_upgrade);
        await("the plans", () -> ((ListView) plans.findViewById(R.id.lv_serve)).getAdapter().getCount() == 3);
        tap(plans, R.id.btn_pay);
        await("the order", () -> server.store().one("SELECT order_no FROM orders") != null);
        String orderNo = (String) server.store().one("SELECT order_no FROM orders").get("ORDER_NO");
        // The payment stand-in answers unpaid; the test, standing for Alipay, tells the server it was paid.
        stub.server.OrderApi.paymentReceived(server, orderNo, "298.00", 1);
        awaitStarted(plans);

        logIn(MOBILE);
        IndexActivity mine = hub();
        // The hub's label changes once the signed-in user is a representative, which shows the
        // agency row was read.
        await("the representative", () -> "查看收益".equals(text(tab(mine), R.id.fuwushangview)));
        Serversgoupactivitys income = fromHub(mine, R.id.goto_daili);
        // The total and today's income are both 59.60 because the single order was paid in this
        // run.
        await("the income", () -> "59.60".equals(text(income, R.id.tv_total)));
        assertEquals("59.60", text(income, R.id.tv_today));
        ListView records = income.findViewById(R.id.lv_records);
        assertEquals(1, records.getAdapter().getCount());
    }
}
