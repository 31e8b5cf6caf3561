package com.miriro.fauten.activity.friends;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.miriro.fauten.activity.friends.manager.ContactsManager;
import com.miriro.fauten.activity.friends.model.Contact;
import com.miriro.fauten.activity.friends.model.FriendContact;
import com.miriro.fauten.data.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The phone's address book kept on the server: the first sync uploads it, the list comes back
 * under its letters with who has an account; a later full sync uploads only what changed.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressBookTest extends ImTestCase {

    /** What the sync reported: the list, or the error. */
    private static class Result implements ContactsManager.ContactsListener {
        Contact contact;
        List<FriendContact> found;
        String error;

        @Override
        public void onContactsFound(List<FriendContact> list) {
            found = list;
        }

        @Override
        public void onContactsLoaded(Contact contact) {
            this.contact = contact;
        }

        @Override
        public void onDismissLoadingDialog() {
        }

        @Override
        public void onError(String str) {
            error = str;
        }

        @Override
        public void onSearchResult(String str) {
            error = str;
        }

        @Override
        public void onShowLoadingDialog() {
        }
    }

    private static String describe(Contact contact) {
        StringBuilder text = new StringBuilder(String.join("", contact.getTabs())).append(':');
        for (FriendContact entry : contact.getContacts()) {
            text.append(' ').append(entry.getName()).append(entry.getMobile()).append(entry.getReg() == 1 ? "+" : "");
        }
        return text.toString();
    }

    private Result sync() {
        Result result = new Result();
        new ContactsManager(Robolectric.buildActivity(AddFriendActivity.class).setup().get(), result).syncContacts();
        await("the synced address book", () -> result.contact != null || result.error != null);
        assertEquals(null, result.error);
        return result;
    }

    @Test
    public void phoneBookIsUploadedAndChangesFollow() throws Exception {
        signIn(B, PASSWORD);
        signIn(A, PASSWORD);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        PhoneBook.install(new String[]{"1", "王五", "139 0000 0002"}, new String[]{"2", "Zoe", "13700000006"},
                new String[]{"2", "Zoe", "13700000007"});

        assertEquals("WZ: 王五13900000002+ Zoe13700000006 Zoe13700000007", describe(sync().contact));

        // The phone changes; a full sync (as on a fresh install) sends only the difference.
        PhoneBook.install(new String[]{"1", "王五", "13900000002"}, new String[]{"2", "Zoe", "13700000007"},
                new String[]{"3", "李四", "13600000004"});
        AppSettings.getInstance().putBoolean("contacts_had_upload", false);
        assertEquals("LWZ: 李四13600000004 王五13900000002+ Zoe13700000007", describe(sync().contact));

        Result search = new Result();
        new ContactsManager(Robolectric.buildActivity(AddFriendActivity.class).setup().get(), search).searchFriends("王");
        await("the search", () -> search.found != null || search.error != null);
        assertEquals(1, search.found.size());
        assertEquals("13900000002", search.found.get(0).getMobile());
    }

    @Test
    public void withoutContactsPermissionNothingIsUploaded() throws Exception {
        signIn(A, PASSWORD);
        Result result = new Result();
        new ContactsManager(Robolectric.buildActivity(AddFriendActivity.class).setup().get(), result).syncContacts();
        await("the refusal", () -> result.error != null);
        assertEquals(RuntimeEnvironment.getApplication().getString(com.miriro.fauten.R.string.get_contacts_fail_msg), result.error);
        assertEquals(0, server.store().query("SELECT * FROM address_book").size());
    }
}
