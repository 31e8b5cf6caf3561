/*
 * Checks CustomerDao's rules against a real SQLite database under Robolectric. Each test seeds
 * customers through add(), then reads them back through one DAO query: grouping by initial,
 * keyword search, the stage and grade filter, status lists, the upload maps, or a transferred
 * customer. Two pieces of state are shared between tests: the static CustomerDao.database handle
 * and the FilterConditionImpl singleton. openDatabase resets both before each test, and
 * clearFilter resets the filter again afterwards, so one test's rows or toggles never leak into
 * the next.
 */
package com.miriro.fauten.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;

import com.miriro.fauten.callback.ListCallback;
import com.miriro.fauten.data.FilterConditionImpl;
import com.miriro.fauten.http.model.AcceptTranmodel;
import com.miriro.fauten.http.model.CustomerItem;
import com.miriro.fauten.http.model.CustomerResults;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The local customer database's rules: grouping by the name's initial, the keyword search and
 * the list filter.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerDaoTest {
    /**
     * A callback whose two methods do nothing; the tests read the DAO's return values directly
     * instead of waiting for callbacks.
     */
    private static final ListCallback NO_CALLBACK = new ListCallback() {
        @Override
        public void success(ArrayList<HashMap<String, String>> result) {
        }

        @Override
        public void showErrorInfo() {
        }
    };

    /**
     * A new DAO is made for every test in openDatabase.
     */
    private CustomerDao dao;

    @Before
    public void openDatabase() {
        // Each test's app has its own database file.
        CustomerDao.database = null;
        // Built only after the static handle is cleared, so the DAO gets no handle carried over
        // from an earlier test.
        dao = new CustomerDao(NO_CALLBACK);
        // Clears toggles left in the singleton filter by any earlier code, so only the filter test
        // narrows results.
        FilterConditionImpl.getInstance().reset();
    }

    @After
    public void clearFilter() {
        FilterConditionImpl.getInstance().reset();
    }

    /**
     * Builds the column map that addCustomer takes for the "clientmessage" table, with status and
     * grade stored as strings. It returns the new row's id, which tests use as the cid for tag and
     * follow-up rows.
     */
    private int add(String name, String mobile, String company, int status, int grade) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("name", name);
        data.put("company", company);
        data.put("clientStatus", String.valueOf(status));
        data.put("clientGrade", String.valueOf(grade));
        return dao.addCustomer(RuntimeEnvironment.getApplication(), "clientmessage", data, mobile).getId();
    }

    /**
     * Keeps the DAO's order, so assertions on this list check both which customers came back and
     * their order.
     */
    private static List<String> names(CustomerResults results) {
        List<String> names = new ArrayList<>();
        for (CustomerItem item : results.getCustomers()) {
            names.add(item.getName());
        }
        return names;
    }

    @Test
    public void customersAreGroupedByTheirNamesInitialWithOthersLast() {
        // Five kinds of initial: 张 and 赵 both go under Z, 阿 under A, the Latin "Bob" under B, and
        // a name starting with a digit under "#".
        add("张三", "13800000001", "", 1, 1);
        add("8号客户", "13800000002", "", 1, 1);
        add("Bob", "13800000003", "", 1, 1);
        add("阿明", "13800000004", "", 1, 1);
        add("赵六", "13800000005", "", 1, 1);

        CustomerResults results = dao.loadCustomers(RuntimeEnvironment.getApplication());

        // Letters ascend and the "#" group comes last, even though 8号客户 was added second; within
        // Z, 张三 precedes 赵六.
        assertEquals(Arrays.asList("阿明", "Bob", "张三", "赵六", "8号客户"), names(results));
        assertEquals(Arrays.asList("A", "B", "Z", "#"), results.getLetters());
        // The tab map gives each letter the list index of its first customer: Z → 2 (张三) and # → 4
        // (8号客户).
        assertEquals(Integer.valueOf(2), results.getTabMap().get("Z"));
        assertEquals(Integer.valueOf(4), results.getTabMap().get("#"));
        // Only a group's first row is flagged: 张三 at index 2 is, while 赵六 at index 3 has tab Z but
        // no flag.
        assertTrue(results.getCustomers().get(2).isFrist());
        assertEquals("Z", results.getCustomers().get(3).getTab());
        assertTrue(!results.getCustomers().get(3).isFrist());
    }

    @Test
    public void searchFindsNameCompanyMobileTagAndFollowupText() {
        int zhang = add("张三", "13800000001", "远航科技", 1, 1);
        int li = add("李四", "13900000002", "", 1, 1);
        int wang = add("王五", "13700000003", "", 1, 1);
        add("赵六", "13600000004", "", 1, 1);
        // The tag row links to 李四 through client_cid. Both rows are written straight through the
        // static handle, bypassing the DAO.
        ContentValues tag = new ContentValues();
        tag.put("client_cid", String.valueOf(li));
        tag.put("client_title", "老客户");
        tag.put("client_content", "");
        tag.put("client_editCustomTime", "0");
        CustomerDao.database.insert("clientCustomMsg", null, tag);
        ContentValues followup = new ContentValues();
        followup.put("client_cid", String.valueOf(wang));
        followup.put("client_content", "约好下周去远航看样品");
        followup.put("client_addFollowTime", "0");
        CustomerDao.database.insert("clientFollowMsg", null, followup);

        // "远航" matches 张三 through the company and 王五 through the follow-up text. 王五 is listed
        // first although 张三 was added first.
        assertEquals(Arrays.asList("王五", "张三"), names(dao.searchCustomers("远航")));
        assertEquals(Arrays.asList("李四"), names(dao.searchCustomers("老客户")));
        // "3900" occurs only in 李四's mobile, 13900000002.
        assertEquals(Arrays.asList("李四"), names(dao.searchCustomers("3900")));
        assertEquals(Arrays.asList("张三"), names(dao.searchCustomers("张")));
        assertTrue(dao.searchCustomers("不存在").getCustomers().isEmpty());
        // A result's cid is the id that add() returned, so search rows can be tied back to their
        // insert.
        assertEquals(zhang, dao.searchCustomers("张").getCustomers().get(0).getCid());
    }

    @Test
    public void filterKeepsCustomersInAnyChosenStageAndAnyChosenGrade() {
        // Arguments are stage then grade. With stages 1 and 2 and grade 2 chosen, only 张三 (1,2)
        // and 王五 (2,2) pass. 李四 fails the grade, 赵六 fails the stage (6), and 孙七 fails the grade.
        add("张三", "13800000001", "", 1, 2);
        add("李四", "13800000002", "", 2, 1);
        add("王五", "13800000003", "", 2, 2);
        add("赵六", "13800000004", "", 6, 2);
        add("孙七", "13800000005", "", 1, 1);
        FilterConditionImpl filter = FilterConditionImpl.getInstance();
        filter.toggle(FilterConditionImpl.Type.STEP, "1");
        filter.toggle(FilterConditionImpl.Type.STEP, "2");
        filter.toggle(FilterConditionImpl.Type.LEVEL, "2");

        // Reads the counters and the list from the filtered result.
        CustomerResults results = dao.getCustomer(filter, 0);

        assertEquals(Arrays.asList("王五", "张三"), names(results));
        assertEquals(1, results.getIntention());
        assertEquals(2, results.getImportion());
    }

    @Test
    public void eachLetterOfAStatusListStartsAtItsFirstCustomer() {
        add("阿明", "13800000001", "", 1, 2);
        add("张三", "13800000002", "", 1, 2);
        add("赵六", "13800000003", "", 1, 2);
        add("周七", "13800000004", "", 1, 2);

        // Expects the four customers in order: 阿明 at 0, then the Z names 张三, 赵六 and 周七.
        CustomerResults results = dao.getCustomersByStatus(3);

        // Z must point at index 1, its first row, and not at a later Z row.
        assertEquals(Integer.valueOf(1), results.getTabMap().get("Z"));
        assertTrue(results.getCustomers().get(1).isFrist());
    }

    @SuppressWarnings("unchecked")
    @Test
    public void anUploadedFollowupCarriesItsOwnSexNotItsNextFollowTime() {
        int cid = add("张三", "13800000001", "", 1, 1);
        // The seventh argument, 1700600000, is the next follow time, and the eighth is empty.
        dao.saveCustomer("1700000000", String.valueOf(cid), 1, "约好下周见面", "1700000000", "1", "1700600000", "");

        // An empty first argument to getCustomerMap; the follow-up rows come under the key
        // "clientFollowMsg".
        List<Map<String, Object>> followups = (List<Map<String, Object>>) dao.getCustomerMap("", "1").get("clientFollowMsg");

        // The next follow time must land in nextFollow, while sex keeps its own empty value.
        assertEquals("1700600000", followups.get(0).get("nextFollow"));
        assertEquals("", followups.get(0).get("sex"));
    }

    @Test
    public void aTransferredCustomerComesInUngrouped() {
        AcceptTranmodel transferred = new AcceptTranmodel();
        transferred.setCid("7");
        transferred.setName("张三");
        transferred.setTab("Z");
        transferred.setMobile("13800000001");
        transferred.setNick_name("李经理");

        dao.insertTransferredCustomer(transferred);

        // An empty keyword lists everything, so the transferred customer must appear even though
        // it was never added through add().
        assertEquals(Arrays.asList("张三"), names(dao.queryCustomers("")));
    }

    @SuppressWarnings("unchecked")
    @Test
    public void aProfileEditedAfterASyncIsUploadedAtTheNext() {
        String cid = String.valueOf(add("张三", "13800000001", "", 1, 1));
        // The first save, with sex "1", creates the profile row.
        dao.updateCustomerAll(cid, "1", "", "", "", "");
        // The first save was uploaded by a sync that ended at 2000.
        CustomerDao.database.execSQL("UPDATE clientSharpMsg SET client_editSharpTime = '1000'");
        // The second save must move the edit time past 1000 again. Otherwise the export since 2000
        // below would skip it.
        dao.updateCustomerAll(cid, "0", "", "", "", "");

        List<Map<String, Object>> profiles = (List<Map<String, Object>>) dao.getCustomerMap("2000", "1").get("clientSharpMsg");

        // Exactly one row is expected, carrying the second save's sex of "0".
        assertEquals(1, profiles.size());
        assertEquals("0", profiles.get(0).get("sex"));
    }
}
