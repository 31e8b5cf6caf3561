package com.miriro.fauten.activity.friends;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.miriro.fauten.R;
import com.miriro.fauten.activity.customer.CustomerTestCase;
import com.miriro.fauten.activity.index.IndexActivity;
import com.miriro.fauten.activity.team.MygrouptemActivity;
import com.miriro.fauten.data.AppSettings;
import com.miriro.fauten.fragment.group.CustomerfrendFragment;
import com.miriro.fauten.http.model.CustomerFrendItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The phone's address book kept on the server, synced by the friends page of the customer list's
 * team button: the first sync uploads it, the list comes back under its letters; a later full sync
 * uploads only what changed.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressBookTest extends CustomerTestCase {

    /** Opens the friends page as the user does, and gives its list once it shows that many rows. */
    private ListView friendsPage(int rows) throws Exception {
        IndexActivity index = customerTab();
        click(listFragment(index).getView().findViewById(R.id.btn_Group));
        MygrouptemActivity hub = open(awaitStarted(index));
        ListView list = null;
        for (Fragment fragment : hub.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CustomerfrendFragment) {
                list = fragment.getView().findViewById(R.id.lv_friends);
            }
        }
        ListView shown = list;
        await("the friends page", () -> shown.getAdapter().getCount() == rows);
        return shown;
    }

    private static String describe(ListView list) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            CustomerFrendItem item = (CustomerFrendItem) list.getAdapter().getItem(i);
            text.append(item.isFrist() ? " " + item.getTab() + ":" : "").append(' ').append(item.getName());
        }
        return text.toString().trim();
    }

    private String uploaded() {
        return server.store().query("SELECT name, mobile FROM address_book ORDER BY mobile").toString();
    }

    @Test
    public void phoneBookIsUploadedAndChangesFollow() throws Exception {
        signIn(MOBILE, PASSWORD);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        PhoneBook.install(new String[]{"1", "王五", "139 0000 0002"}, new String[]{"2", "Zoe", "13700000006"},
                new String[]{"2", "Zoe", "13700000007"});

        assertEquals("W: 王五 Z: Zoe Zoe", describe(friendsPage(3)));

        // The phone changes; a full sync (as on a fresh install) sends only the difference.
        PhoneBook.install(new String[]{"1", "王五", "13900000002"}, new String[]{"2", "Zoe", "13700000007"},
                new String[]{"3", "李四", "13600000004"});
        AppSettings.getInstance().putBoolean("contacts_had_upload", false);
        assertEquals("L: 李四 W: 王五 Z: Zoe", describe(friendsPage(3)));
        assertEquals("[{NAME=李四, MOBILE=13600000004}, {NAME=Zoe, MOBILE=13700000007}, {NAME=王五, MOBILE=13900000002}]", uploaded());
    }

    @Test
    public void withoutContactsPermissionNothingIsUploaded() throws Exception {
        signIn(MOBILE, PASSWORD);
        friendsPage(0);
        String refusal = RuntimeEnvironment.getApplication().getString(R.string.get_contacts_fail_msg);
        await("the refusal", () -> refusal.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("[]", uploaded());
    }
}
