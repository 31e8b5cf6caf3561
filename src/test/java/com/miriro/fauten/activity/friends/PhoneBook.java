/*
 * Serves a static list of {contact id, name, number} entries as a content provider under the
 * contacts authority. install replaces the list and registers the provider. query answers a URI
 * whose path starts with /contacts with one row per distinct contact id, and any other URI with
 * one row per number. The number rows are narrowed to one contact when the selection is
 * "contact_id=<id>". Columns are filled by projection name, and writes throw
 * UnsupportedOperationException.
 */
package com.miriro.fauten.activity.friends;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's contacts for a test: the contacts (_id, display_name) and their numbers (contact_id,
 * data1, display_name), answered as the system's contacts provider answers these queries.
 */
public class PhoneBook extends ContentProvider {
    /**
     * Static so that the instance Robolectric creates can see the entries passed to install. The
     * list is shared by every query in the run and is cleared by each install.
     */
    private static final List<String[]> NUMBERS = new ArrayList<>();

    /** Puts the provider in place with these entries, each {contact id, name, number}. */
    public static void install(String[]... entries) {
        NUMBERS.clear();
        for (String[] entry : entries) {
            NUMBERS.add(entry);
        }
        // Registers an instance of this class for the contacts authority, so the app's contacts
        // queries are answered here.
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // Take the entries {"2","Zoe","13700000006"} and {"2","Zoe","13700000007"}: a /contacts
        // query yields one row for id 2, while any other path yields two number rows.
        boolean contacts = uri.getPath().startsWith("/contacts");
        // Only a selection beginning with the literal "contact_id=" narrows the rows, and the rest
        // of that string is taken as the id. The args are not read.
        String onlyContact = selection != null && selection.startsWith("contact_id=") ? selection.substring("contact_id=".length()) : null;
        MatrixCursor cursor = new MatrixCursor(projection);
        List<String> seen = new ArrayList<>();
        for (String[] entry : NUMBERS) {
            // On the contacts path, an id already emitted is skipped. On other paths, entries are
            // skipped only when a single contact was selected and the entry belongs to another
            // one.
            if (contacts ? seen.contains(entry[0]) : onlyContact != null && !onlyContact.equals(entry[0])) {
                continue;
            }
            seen.add(entry[0]);
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                switch (projection[i]) {
                    case "_id":
                    case "contact_id":
                        // Ids are parsed as long, so an entry whose id is not numeric throws
                        // NumberFormatException.
                        row[i] = Long.parseLong(entry[0]);
                        break;
                    case "display_name":
                        row[i] = entry[1];
                        break;
                    // Every other column, such as data1, gets the number.
                    default:
                        row[i] = entry[2];
                }
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        throw new UnsupportedOperationException();
    }
}
