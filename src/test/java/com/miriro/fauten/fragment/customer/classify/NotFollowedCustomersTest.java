/*
 * A free user who taps the customer tab's not-followed button gets a membership offer, not the
 * list. The server holds one customer, so the page's empty list shows a refusal rather than
 * missing data. Confirming the offer opens Serversgoupactivity. The CustomerTestCase helpers sign
 * in, seed the server and open the tab.
 */
package com.miriro.fauten.fragment.customer.classify;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.miriro.fauten.R;
import com.miriro.fauten.activity.customer.CustomerTestCase;
import com.miriro.fauten.activity.index.IndexActivity;
import com.miriro.fauten.activity.vip.Serversgoupactivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The customer tab's "not followed up for N days" page is for members only. */
@RunWith(RobolectricTestRunner.class)
public class NotFollowedCustomersTest extends CustomerTestCase {

    @Test
    public void freeUserIsOfferedMembershipInsteadOfTheList() throws Exception {
        signIn(MOBILE, PASSWORD);
        // Gives the server a customer, so an empty page below cannot be explained by there being
        // no data.
        customersOnServer("张三", "13811112222");
        IndexActivity index = customerTab();

        click(customerFragments(index).getView().findViewById(R.id.my_follow_no));
        await("the membership offer", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_right) != null);
        // The offer's confirm button carries the geo_vip label.
        assertEquals(index.getString(R.string.geo_vip),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.btn_right)).getText().toString());
        FollowupCustomerfragments page = null;
        // Picks the FollowupCustomerfragments child page; if there are several, the last one wins.
        for (androidx.fragment.app.Fragment fragment : customerFragments(index).getChildFragmentManager().getFragments()) {
            if (fragment instanceof FollowupCustomerfragments) {
                page = (FollowupCustomerfragments) fragment;
            }
        }
        // The page shows no rows even though the server holds 张三.
        assertEquals(0, ((ListView) page.getView().findViewById(R.id.lv_customers)).getAdapter().getCount());
        confirmDialog();
        assertEquals(Serversgoupactivity.class.getName(), awaitStarted(index).getComponent().getClassName());
    }
}
