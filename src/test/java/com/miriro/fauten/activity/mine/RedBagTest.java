/*
 * Follows a new-user reward into the red bag balance and then into a plan purchase. The test reads
 * counts and amounts from the header row of the red bag screen. It claims the first task's reward
 * on the reward screen after creating the schedule that task asks for. It then opens the buy
 * prompt with the VIP item from resources, ticks the deduction, and checks the cashier amount, the
 * order's INTEGRAL and the emptied balance.
 */
package com.miriro.fauten.activity.mine;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.miriro.fauten.R;
import com.miriro.fauten.activity.index.IndexActivity;
import com.miriro.fauten.activity.mine.service.PurchaseServiceActivity;
import com.miriro.fauten.activity.reward.NewUserRewardActivity;
import com.miriro.fauten.http.model.ServiceItem;
import com.ixdevo.utils.GsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The red bags: the new-user rewards a user claims make up the red bag balance shown from the
 * hub, which pays part of a plan.
 */
@RunWith(RobolectricTestRunner.class)
public class RedBagTest extends MineTestCase {

    private static ListView records(MyRedBagActivity screen) {
        return screen.findViewById(R.id.lv_red_bag_record);
    }

    /** The header row of the red bag list. */
    private static String header(MyRedBagActivity screen, int id) {
        // Row 0 of the record list is its header, drawn through the adapter, so the records
        // themselves start at row 1.
        return text(row(records(screen), 0), id);
    }

    @Test
    public void claimedRewardIsABalanceThatPaysPartOfAPlan() throws Exception {
        signIn(MOBILE, PASSWORD);
        IndexActivity index = hub();
        MyRedBagActivity empty = fromHub(index, R.id.ll_my_red_bag);
        // A fresh user has received 0 red bags and has 0 left.
        await("the account", () -> empty.getString(R.string.f_received_total_red_bag_count, 0)
                .equals(header(empty, R.id.tv_received_count)));
        assertEquals("0", header(empty, R.id.tv_left_amount));

        // The first new-user task: a schedule (made as the schedule screen makes it), then its reward.
        NewUserRewardActivity rewards = Robolectric.buildActivity(NewUserRewardActivity.class).setup().get();
        // startTime is in seconds, not milliseconds: now plus 3600, an hour ahead.
        request(rewards, "v1/schedule/create_visiting", "title", "拜访王总",
                "startTime", System.currentTimeMillis() / 1000 + 3600);
        ListView tasks = rewards.findViewById(R.id.lv_reward);
        await("the tasks", () -> tasks.getAdapter().getCount() == 3);
        row(tasks, 0).findViewById(R.id.btn_complete).performClick();
        // The claim toast names 10 points, the amount the balance then shows.
        await("the reward", () -> "领取成功，获得10积分".equals(ShadowToast.getTextOfLatestToast()));

        MyRedBagActivity account = fromHub(index, R.id.ll_my_red_bag);
        await("the red bag", () -> "10".equals(header(account, R.id.tv_left_amount)));
        assertEquals("10", header(account, R.id.tv_received_amount));
        // Two rows: the header and the single record for the schedule task.
        assertEquals(2, records(account).getAdapter().getCount());
        assertEquals("新建一个日程", text(row(records(account), 1), R.id.tv_title));

        // The balance pays part of the plan the buy prompt offers.
        ServiceItem vip = GsonUtils.fromJson(RuntimeEnvironment.getApplication().getString(R.string.vip_service_item_info),
                ServiceItem.class);
        PurchaseServiceActivity purchase = open(new Intent(RuntimeEnvironment.getApplication(), PurchaseServiceActivity.class)
                .putExtra("model", vip));
        await("the red bag offered", () -> purchase.findViewById(R.id.cb_deducted).isEnabled());
        tap(purchase, R.id.cb_deducted);
        // With the deduction ticked, the total reads 288.0; the same 10 of balance is later
        // recorded on the order as INTEGRAL.
        assertEquals(purchase.getString(R.string.f_total_price, 288.0), text(purchase, R.id.tv_total_price));
        tap(purchase, R.id.btn_submit);
        Intent cashier = awaitStarted(purchase);
        assertEquals(288.0, cashier.getDoubleExtra("amount", 0), 0.001);
        assertEquals(10, ((Number) lastOrder().get("INTEGRAL")).intValue());

        MyRedBagActivity spent = fromHub(index, R.id.ll_my_red_bag);
        // The balance reads 0 while the order that used it is still open and unpaid.
        await("the balance taken by the open order", () -> "0".equals(header(spent, R.id.tv_left_amount)));
    }
}
