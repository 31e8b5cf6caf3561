/*
 * Opens the local SQLite database "contacts.db" through one shared helper. It creates two tables
 * of the same shape, HOST_TABLE and LOCAL_TABLE, each with an auto-increment id, a name and a
 * mobile column. Other classes use the public table and column names to build their queries.
 */
package com.miriro.fauten.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixdevo.utils.AppContext;

public class ContactsDbHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "contacts.db";
    public static final String HOST_TABLE = "contacts_host";
    public static final String LOCAL_TABLE = "contacts_local";
    public static final String NAME = "name";
    public static final String MOBILE = "mobile";
    private static final String ID = "id";
    /**
     * When this number rises, SQLiteOpenHelper calls onUpgrade on existing installs, not onCreate.
     * Tables added in onCreate would then appear only on fresh installs.
     */
    private static final int DB_VERSION = 2;
    private static volatile ContactsDbHelper instance;

    public static ContactsDbHelper getInstance() {
        if (instance == null) {
            synchronized (ContactsDbHelper.class) {
                if (instance == null) {
                    instance = new ContactsDbHelper(AppContext.get());
                }
            }
        }
        return instance;
    }

    private ContactsDbHelper(Context context) {
        // A null cursor factory means the default cursor is used.
        super(context, DB_NAME, null, DB_VERSION);
    }


    /**
     * Runs only when the database file is first created. "if not exists" makes a repeated run
     * harmless.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuilder sb = new StringBuilder();
        sb.append("create table if not exists ")
                .append(HOST_TABLE)
                .append("(")
                .append(ID).append(" integer primary key autoincrement, ")
                .append(NAME).append(" varchar(60), ")
                .append(MOBILE).append(" varchar(60)")
                .append(")");
        db.execSQL(sb.toString());

        sb = new StringBuilder();
        sb.append("create table if not exists ")
                .append(LOCAL_TABLE)
                .append("(")
                .append(ID).append(" integer primary key autoincrement, ")
                .append(NAME).append(" varchar(60), ")
                .append(MOBILE).append(" varchar(60)")
                .append(")");
        db.execSQL(sb.toString());
    }

    /**
     * Empty, so a version change leaves the existing tables and their rows as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
