package com.miriro.fauten.activity.mine.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixdevo.utils.GsonUtils;
import com.miriro.fauten.R;
import com.miriro.fauten.activity.index.IndexActivity;
import com.miriro.fauten.activity.mine.IdentifyActivity;
import com.miriro.fauten.activity.mine.MineTestCase;
import com.miriro.fauten.activity.mine.service.CashierConsoleActivity;
import com.miriro.fauten.activity.mine.service.GetServiceForFreeActivity;
import com.miriro.fauten.activity.mine.service.PayResultActivity;
import com.miriro.fauten.activity.mine.service.PurchaseServiceActivity;
import com.miriro.fauten.activity.mine.service.ServiceUpgradeActivity;
import com.miriro.fauten.activity.vip.Serversgoupactivity;
import com.miriro.fauten.dialog.ConfirmDialog;
import com.miriro.fauten.http.model.ServiceItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Plans, payment and orders: buy a plan from the hub, pay (the payment stand-ins answer unpaid
 * unless a test makes them pay), list, open and cancel orders.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderTest extends MineTestCase {

    /** The order list page of a status (0 unpaid, 1 paid, 2 canceled). */
    private static ListView orders(MyOrderActivity screen, int status) {
        for (Fragment page : screen.getSupportFragmentManager().getFragments()) {
            if (page.getArguments() != null && page.getArguments().getInt("status") == status && page.getView() != null) {
                return page.getView().findViewById(R.id.lv_order);
            }
        }
        return null;
    }

    private static int count(MyOrderActivity screen, int status) {
        ListView list = orders(screen, status);
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getCount();
    }

    @Test
    public void paidPlanMakesTheUserVipForAYear() throws Exception {
        signIn(MOBILE, PASSWORD);
        assertEquals("立即购买,立即购买,立即购买", upgradeButtons());
        IndexActivity index = hub();
        PayResultActivity result = buyAndPay(index);
        Calendar year = Calendar.getInstance();
        year.add(Calendar.YEAR, 1);
        String until = new SimpleDateFormat("yyyy-MM-dd").format(year.getTime());
        await("the term", () -> result.getString(R.string.f_pay_success_tips, until).equals(text(result, R.id.tv_tips)));
        await("the plan stored", () -> "7,4,2".equals(RuntimeEnvironment.getApplication()
                .getSharedPreferences("vip", Context.MODE_PRIVATE).getString("vipcode", "")));

        MyOrderActivity myOrders = fromHub(index, R.id.ll_my_order);
        tap(myOrders, R.id.btn_payed);
        await("the paid order", () -> count(myOrders, 1) == 1 && count(myOrders, 0) == 0);
        // The plan in force is offered for renewal.
        assertEquals("立即续费,立即购买,立即购买", upgradeButtons());
    }

    /** The buttons of the plan upgrade screen's rows (no screen of the app opens it). */
    private static String upgradeButtons() {
        ListView list = org.robolectric.Robolectric.buildActivity(ServiceUpgradeActivity.class).setup().get().findViewById(R.id.lv_service);
        await("the plans", () -> list.getAdapter().getCount() == 3);
        StringBuilder buttons = new StringBuilder();
        for (int i = 0; i < 3; i++) {
            buttons.append(i == 0 ? "" : ",").append(text(row(list, i), R.id.btn_pay));
        }
        return buttons.toString();
    }

    /** A plan bought and left unpaid (the Alipay stand-in); my orders show it under unpaid. */
    private MyOrderActivity unpaidOrderListed() throws Exception {
        signIn(MOBILE, PASSWORD);
        IndexActivity index = hub();
        Serversgoupactivity plans = fromHub(index, R.id.ll_service_upgrade);
        await("the plans", () -> ((ListView) plans.findViewById(R.id.lv_serve)).getAdapter().getCount() == 3);
        tap(plans, R.id.btn_pay);
        awaitStarted(plans);

        MyOrderActivity myOrders = fromHub(index, R.id.ll_my_order);
        await("the unpaid order", () -> count(myOrders, 0) == 1);
        return myOrders;
    }

    /** The plan left unpaid (the Alipay stand-in), then paid from its detail with WeChat Pay. */
    @Test
    public void unpaidOrderGoesToTheCashierFromItsDetail() throws Exception {
        MyOrderActivity myOrders = unpaidOrderListed();
        row(orders(myOrders, 0), 0).findViewById(R.id.rl_main).performClick();
        OrderDetailActivity detail = open(awaitStarted(myOrders));
        await("the detail", () -> detail.findViewById(R.id.ll_main).getVisibility() == View.VISIBLE);
        tap(detail, R.id.btn_pay);
        Intent started = awaitStarted(detail);
        assertEquals(lastOrder().get("ORDER_NO"), started.getStringExtra("order_no"));
        CashierConsoleActivity cashier = open(started);
        tap(cashier, R.id.ll_wxpay);
        tap(cashier, R.id.btn_pay);
        awaitStarted(cashier);
        // The server found the order and made WeChat's prepay order; WeChat (a stand-in) takes no payment.
        assertEquals(lastOrder().get("ORDER_NO"), server.store().one("SELECT order_no FROM wx_prepays").get("ORDER_NO"));
    }

    /** An order canceled after the list showed it: its detail shows it canceled, with nothing to pay. */
    @Test
    public void canceledOrderDetailOffersNoPayment() throws Exception {
        MyOrderActivity myOrders = unpaidOrderListed();
        server.store().update("UPDATE orders SET status = 2");
        row(orders(myOrders, 0), 0).findViewById(R.id.rl_main).performClick();
        OrderDetailActivity detail = open(awaitStarted(myOrders));
        await("the detail", () -> detail.findViewById(R.id.ll_main).getVisibility() == View.VISIBLE);
        assertEquals(detail.getString(R.string.canceled), text(detail, R.id.tv_order_status));
        assertEquals(View.GONE, detail.findViewById(R.id.btn_pay).getVisibility());
    }

    /**
     * The plan of the buy prompt (as the transfer screen opens it), for free: the screen reads the
     * plan id under the first commit's emptied key, so it asks for no plan and shows the server's
     * refusal, whose left button closes the screen.
     */
    @Test
    public void freePlanScreenReadsNoPlanId() throws Exception {
        signIn(MOBILE, PASSWORD);
        ServiceItem vip = GsonUtils.fromJson(RuntimeEnvironment.getApplication().getString(R.string.vip_service_item_info),
                ServiceItem.class);
        PurchaseServiceActivity purchase = open(new Intent(RuntimeEnvironment.getApplication(), PurchaseServiceActivity.class)
                .putExtra("model", vip));
        await("the free plan offer", () -> purchase.findViewById(R.id.btn_free).getVisibility() == View.VISIBLE);
        tap(purchase, R.id.btn_free);
        GetServiceForFreeActivity free = open(awaitStarted(purchase));
        await("the refusal", () -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog refusal = ShadowDialog.getLatestDialog();
        assertEquals("服务不存在", ((TextView) refusal.findViewById(R.id.tv_message)).getText().toString());
        assertEquals(View.GONE, free.findViewById(R.id.btn_get).getVisibility());
        refusal.findViewById(R.id.btn_left).performClick();
        assertTrue(free.isFinishing());
    }
}
