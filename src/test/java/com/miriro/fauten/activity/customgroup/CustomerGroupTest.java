package com.miriro.fauten.activity.customgroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.miriro.fauten.R;
import com.miriro.fauten.activity.customer.CustomerTestCase;
import com.miriro.fauten.activity.index.IndexActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** Customer groups: create, rename, add members, delete, from the customer tab's group screen. */
@RunWith(RobolectricTestRunner.class)
public class CustomerGroupTest extends CustomerTestCase {

    private static View groupRow(CustomerGroupActivity screen, int position) {
        ListView list = screen.findViewById(R.id.swipe_menu_list_view);
        return list.getAdapter().getView(position, null, list);
    }

    private CustomerGroupActivity groups(IndexActivity index) throws Exception {
        click(listFragment(index).getView().findViewById(R.id.ll_customer_by_group));
        return open(awaitStarted(index));
    }

    private Map<String, Object> serverGroup() {
        return server.store().one("SELECT * FROM customer_groups");
    }

    @Test
    public void groupIsCreatedRenamedFilledAndDeleted() throws Exception {
        signIn(MOBILE, PASSWORD);
        customersOnServer("张三", "13811112222", "李四", "13811113333");
        IndexActivity index = customerTab();

        CustomerGroupActivity list = groups(index);
        tap(list, R.id.btn_save);
        AddGroupnameActivity create = open(awaitStarted(list));
        tap(create, R.id.btn_save);
        assertFalse("an empty name is refused", create.isFinishing());
        type(create, R.id.et_group_name, "老客户");
        tap(create, R.id.btn_save);
        await("the new group", create::isFinishing);
        assertEquals("老客户", serverGroup().get("GROUP_NAME"));

        list = groups(index);
        click(groupRow(list, 0).findViewById(R.id.btn_Change));
        AddGroupnameActivity rename = open(awaitStarted(list));
        type(rename, R.id.et_group_name, "重点客户");
        tap(rename, R.id.btn_save);
        await("the rename", rename::isFinishing);
        assertEquals("重点客户", serverGroup().get("GROUP_NAME"));

        list = groups(index);
        click(groupRow(list, 0).findViewById(R.id.fl_item));
        AddCustomerGroupActivity members = open(awaitStarted(list));
        tap(members, R.id.btn_add_member);
        Intent pick = awaitStarted(members);
        ContactsitgroupActivity contacts = open(pick);
        ListView candidates = contacts.findViewById(R.id.lv_contacts);
        await("the customers to pick from", () -> candidates.getAdapter().getCount() > 0);
        for (int i = 0; i < candidates.getAdapter().getCount(); i++) {
            Object item = candidates.getAdapter().getItem(i);
            if (item != null && item.toString().contains("李四") || String.valueOf(describe(item)).contains("李四")) {
                candidates.performItemClick(candidates.getAdapter().getView(i, null, candidates), i, i);
            }
        }
        tap(contacts, R.id.btn_import);
        await("the members", contacts::isFinishing);
        int groupId = ((Number) serverGroup().get("GROUP_ID")).intValue();
        assertEquals(groupId, ((Number) serverCustomer("李四").get("GROUP_ID")).intValue());
        assertEquals(0, ((Number) serverCustomer("张三").get("GROUP_ID")).intValue());

        list = groups(index);
        click(groupRow(list, 0).findViewById(R.id.btn_delete));
        confirmDialog();
        CustomerGroupActivity afterDelete = list;
        await("the deletion", () -> serverGroup() == null);
        assertEquals(0, ((Number) serverCustomer("李四").get("GROUP_ID")).intValue());
        assertTrue(afterDelete.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
    }

    private static String describe(Object item) {
        if (item instanceof com.miriro.fauten.http.model.ContactItem) {
            return ((com.miriro.fauten.http.model.ContactItem) item).getName();
        }
        return String.valueOf(item);
    }
}
