/*
 * Checks that a customer's company, duty and email, written straight into the server's customers
 * table, reach the contact card after a download, going from the list row to the detail screen and
 * then to its company info block.
 */
package com.miriro.fauten.activity.customer;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.miriro.fauten.R;
import com.miriro.fauten.activity.index.IndexActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A customer's contact card, opened from the detail screen. */
@RunWith(RobolectricTestRunner.class)
public class ContactCardTest extends CustomerTestCase {

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void cardShowsTheCustomersContactAndCompany() throws Exception {
        signIn(MOBILE, PASSWORD);
        int cid = onServer("李四", "13811113333", 1, 1);
        // onServer inserts only name, mobile, stage, grade and times, so the card's extra fields
        // are set here with SQL, and download() must follow for the phone to receive them.
        server.store().update("UPDATE customers SET company = '星辰科技', duty = '经理', email = 'li@xc.cn' WHERE cid = ?", cid);
        download();
        IndexActivity index = customerTab();

        click(row(index, "李四").findViewById(R.id.rl_item));
        CustomerDetailActivity detail = open(awaitStarted(index));
        tap(detail, R.id.ll_company_info);
        ContactInfoActivity card = open(awaitStarted(detail));
        // The name is awaited first so the card has bound its data before the other fields are
        // compared.
        await("the card", () -> text(card, R.id.tv_name).equals("李四"));
        assertEquals("星辰科技", text(card, R.id.tv_company_name));
        assertEquals("经理", text(card, R.id.tv_duty));
        assertEquals("li@xc.cn", text(card, R.id.tv_email));
    }
}
