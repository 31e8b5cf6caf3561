/*
 * Covers editing a customer from its detail screen: basic information with its area, refusal of an
 * emptied name, and the personal page of hobby and character options plus remarks. detailOf opens
 * the detail through the customer list. Each test then opens an editor from it, saves, and checks
 * the server store and the local CustomerDao. personalPage and pickOption carry the personal-page
 * path, where option grids are tapped through freshly built adapter rows.
 */
package com.miriro.fauten.activity.customer.modify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.miriro.fauten.R;
import com.miriro.fauten.activity.customer.CustomerDetailActivity;
import com.miriro.fauten.activity.customer.CustomerTestCase;
import com.miriro.fauten.activity.customer.ModifyPublicRelationsInfoActivity;
import com.miriro.fauten.activity.index.IndexActivity;
import com.miriro.fauten.database.CustomerDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/**
 * Editing a customer from its detail screen: the basic information (with its area) and the
 * personal page.
 */
@RunWith(RobolectricTestRunner.class)
public class ModifyCustomerTest extends CustomerTestCase {

    /** The detail screen of the customer of that name, opened from the list. */
    private CustomerDetailActivity detailOf(String name) throws Exception {
        // The row is found by name in the tab's list, and clicking its rl_item view starts the
        // detail screen.
        IndexActivity index = customerTab();
        click(row(index, name).findViewById(R.id.rl_item));
        return open(awaitStarted(index));
    }

    @Test
    public void basicInformationIsSavedOnTheServerAndShown() throws Exception {
        signIn(MOBILE, PASSWORD);
        customersOnServer("张三", "13811112222");
        CustomerDetailActivity detail = detailOf("张三");

        tap(detail, R.id.btn_edit);
        ModifyCustomerInfoActivity edit = open(awaitStarted(detail));
        field(edit, "company").setContent("远航科技");
        field(edit, "duty").setContent("经理");
        // The area: province and city from the app's own list (assets/city.json).
        click((View) field(edit, "address"));
        // The area dialog is navigated by child position, not by id. The sheet is the first child
        // of the content view. The NumberPicker inside the sheet's third child is set to 2. Then
        // the view at index 2 of the sheet's first child is clicked, after which the save is
        // expected to store 河北省石家庄市.
        ViewGroup sheet = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ((NumberPicker) ((ViewGroup) sheet.getChildAt(2)).getChildAt(0)).setValue(2);
        click(((ViewGroup) sheet.getChildAt(0)).getChildAt(2));
        tap(edit, R.id.btn_save);
        // The save goes to the server, so the test waits for the editor to finish rather than
        // checking at once.
        await("the edit saved", edit::isFinishing);

        Map<String, Object> stored = serverCustomer("张三");
        assertEquals("远航科技", stored.get("COMPANY"));
        assertEquals("河北省石家庄市", stored.get("ADDRESS"));
        // The untouched mobile must come through the save unchanged.
        assertEquals("13811112222", stored.get("MOBILE"));
        // A new detail screen is opened from a copy of the old one's intent, so the shown values
        // are the ones loaded after the save.
        detail = open(new Intent(detail.getIntent()));
        // Company and duty are shown joined by " / ".
        assertEquals("远航科技 / 经理", ((TextView) detail.findViewById(R.id.tv_company_duty)).getText().toString());
        assertEquals("河北省石家庄市", ((TextView) detail.findViewById(R.id.tv_address)).getText().toString());
    }

    @Test
    public void anEmptiedNameIsRefusedAndNothingChanges() throws Exception {
        signIn(MOBILE, PASSWORD);
        customersOnServer("张三", "13811112222");
        CustomerDetailActivity detail = detailOf("张三");

        tap(detail, R.id.btn_edit);
        ModifyCustomerInfoActivity edit = open(awaitStarted(detail));
        field(edit, "name").setContent("");
        field(edit, "company").setContent("远航科技");
        tap(edit, R.id.btn_save);
        // The refusal is detected by the name prompt toast, since a refused form stays open.
        await("the name asked for", () -> edit.getString(R.string.please_input_customer_name).equals(ShadowToast.getTextOfLatestToast()));

        assertFalse(edit.isFinishing());
        // Nothing was saved: the server company stays empty and the local name is still 张三. The
        // local lookup by 1 relies on this only customer having that id.
        assertEquals("", serverCustomer("张三").get("COMPANY"));
        assertEquals("张三", new CustomerDao(null).getCustomerDetail(1).getName());
    }

    /** The personal page (hobbies, character, remarks) opened from the customer's detail. */
    private static ModifyPublicRelationsInfoActivity personalPage(CustomerDetailActivity detail) throws Exception {
        tap(detail, R.id.ll_personal_info);
        return open(awaitStarted(detail));
    }

    /** Taps the option at that position of one of the personal page's option grids. */
    private static void pickOption(ModifyPublicRelationsInfoActivity personal, int gridId, int position) {
        GridView grid = personal.findViewById(gridId);
        // A row view is built from the grid adapter with no recycled view and its tv_title is
        // clicked, reaching the adapter's listener without laying out the grid.
        click(grid.getAdapter().getView(position, null, grid).findViewById(R.id.tv_title));
    }

    @Test
    public void personalPageIsSavedOnTheServerAndKeptLocally() throws Exception {
        signIn(MOBILE, PASSWORD);
        customersOnServer("张三", "13811112222");
        CustomerDetailActivity detail = detailOf("张三");

        ModifyPublicRelationsInfoActivity personal = personalPage(detail);
        pickOption(personal, R.id.gv_hobby, 2);
        pickOption(personal, R.id.gv_character, 0);
        type(personal, R.id.et_remarks, "喜欢喝茶");
        tap(personal, R.id.btn_save);
        await("the page saved", personal::isFinishing);

        Map<String, Object> profile = server.store().one("SELECT * FROM customer_profiles WHERE cid = 1");
        // Stored option values are the picked position plus one, so hobby position 2 becomes "3"
        // and character position 0 becomes "1". Remarks land in HELP, and the hobby is also kept
        // in the local database.
        assertEquals("3", profile.get("HOBBY"));
        assertEquals("1", profile.get("PERSONALITY"));
        assertEquals("喜欢喝茶", profile.get("HELP"));
        assertEquals("3", new CustomerDao(null).getCustomerInfoByCid("1").getHobby());
    }

    @Test
    public void charactersWithoutHobbiesStayWhenThePersonalPageIsSavedAgain() throws Exception {
        signIn(MOBILE, PASSWORD);
        customersOnServer("张三", "13811112222");
        CustomerDetailActivity detail = detailOf("张三");

        ModifyPublicRelationsInfoActivity personal = personalPage(detail);
        // Only a character is chosen, with no hobby.
        pickOption(personal, R.id.gv_character, 0);
        tap(personal, R.id.btn_save);
        await("the page saved", personal::isFinishing);

        // The page is reopened and saved with nothing changed, and the earlier character must
        // still be "1" on the server.
        personal = personalPage(detail);
        tap(personal, R.id.btn_save);
        await("the page saved again", personal::isFinishing);

        Map<String, Object> profile = server.store().one("SELECT * FROM customer_profiles WHERE cid = 1");
        assertEquals("1", profile.get("PERSONALITY"));
    }
}
