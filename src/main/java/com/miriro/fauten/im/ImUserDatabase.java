/*
 * Local store of IM display info (nick and avatar) keyed by the name column, with an in-memory
 * LinkedHashMap in front of one SQLite table. findUser reads the cache first and falls back to the
 * table, caching any hit; saveUsers replaces rows in one transaction and refreshes the cache. The
 * state column is a staleness flag: saves write STATE_OFFLINE, markAllOnline writes STATE_ONLINE
 * to every row and empties the cache, and findUser reports needUpdate for rows it reads in
 * STATE_ONLINE.
 */
package com.miriro.fauten.im;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixdevo.utils.AppContext;
import com.ixdevo.utils.io.IoUtils;
import com.miriro.fauten.im.model.ImUserInfo;

import java.util.LinkedHashMap;
import java.util.List;

public class ImUserDatabase extends SQLiteOpenHelper {

    private static final String DB_NAME         = "im_users.db";
    private static final int    DB_VERSION      = 1;

    private static final String TABLE_USERS     = "users";
    private static final String COLUMN_ID       = "id";
    private static final String COLUMN_NAME     = "name";
    private static final String COLUMN_NICK     = "nick";
    private static final String COLUMN_AVATAR   = "avatar";
    private static final String COLUMN_STATE    = "state";

    private static final int STATE_ONLINE = 1;
    private static final int STATE_OFFLINE = 0;

    private static ImUserDatabase sInstance;
    /**
     * Has no size limit and is emptied only by markAllOnline and clearUsers; otherwise entries
     * live as long as the singleton.
     */
    private final LinkedHashMap<String, ImUserInfo> cache = new LinkedHashMap<>();

    /**
     * Created lazily once under the class lock from AppContext.get(); all callers share this
     * instance and its cache.
     */
    public static ImUserDatabase getInstance() {
        if(null == sInstance) {
            synchronized (ImUserDatabase.class) {
                if(null == sInstance) {
                    sInstance = new ImUserDatabase(AppContext.get());
                }
            }
        }
        return sInstance;
    }
    private ImUserDatabase(Context ctx) {
        super(ctx, DB_NAME, null, DB_VERSION);
    }

    public ImUserInfo findUser(String id) {
        ImUserInfo user = null;
        if(null != id) {
            user = cache.get(id);
            if (null == user) {
                SQLiteDatabase db = null;
                Cursor cursor = null;
                try {
                    db = getReadableDatabase();
                    // A row is matched on the name column, not on the autoincrement id, and only
                    // the first matching row is used.
                    cursor = db.rawQuery("select * from " + TABLE_USERS + " where " + COLUMN_NAME + " = ?", new String[]{id});
                    if (null != cursor && cursor.moveToFirst()) {
                        String nick = cursor.getString(cursor.getColumnIndex(COLUMN_NICK));
                        String avatar = cursor.getString(cursor.getColumnIndex(COLUMN_AVATAR));
                        int state = cursor.getInt(cursor.getColumnIndex(COLUMN_STATE));

                        user = new ImUserInfo();
                        user.setListId(id);
                        user.setNickName(nick);
                        user.setImage(avatar);
                        // After markAllOnline a row has state 1, so the user comes back with
                        // needUpdate true; after saveUsers the state is 0 and needUpdate is false.
                        user.setNeedUpdate(state == STATE_ONLINE);

                        cache.put(id, user);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    IoUtils.closeCursor(cursor);
                    // The handle is closed after each call; SQLiteOpenHelper reopens it on the
                    // next getReadableDatabase or getWritableDatabase.
                    IoUtils.closeQuietly(db);
                }
            }
        }
        return user;
    }

    public void saveUser(ImUserInfo user) {
        if(null == user) {
            return;
        }

        // The cache takes the user first, so later findUser calls return this object whatever the
        // database write does.
        cache.put(user.getListId(), user);

        ContentValues values = new ContentValues();
        values.put(COLUMN_NAME, user.getListId());
        values.put(COLUMN_NICK, user.getNickName());
        values.put(COLUMN_AVATAR, user.getAvatar());
        values.put(COLUMN_STATE, STATE_OFFLINE);

        SQLiteDatabase db = null;

        try {
            db = getWritableDatabase();
            // update changes only existing rows with this name; if there is no such row, nothing
            // is inserted and the user lives only in the cache.
            db.update(TABLE_USERS, values, COLUMN_NAME + " = ?", new String[]{String.valueOf(user.getListId())});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(db);
        }
    }

    public void saveUsers(List<ImUserInfo> users) {
        if(null == users || users.isEmpty()) {
            return;
        }

        SQLiteDatabase db = null;

        try {
            db = getWritableDatabase();
            db.beginTransaction();
            for(ImUserInfo user : users) {
                ContentValues values = new ContentValues();
                values.put(COLUMN_NAME, user.getListId());
                values.put(COLUMN_NICK, user.getNickName());
                values.put(COLUMN_AVATAR, user.getAvatar());
                values.put(COLUMN_STATE, STATE_OFFLINE);

                // The name column has no unique constraint, so deleting before inserting is what
                // keeps one row per user.
                db.delete(TABLE_USERS, COLUMN_NAME + " = ?", new String[]{String.valueOf(user.getListId())});
                db.insert(TABLE_USERS, null, values);
                cache.put(user.getListId(), user);
            }

            // If a step throws, this call is skipped and endTransaction below rolls back every row
            // of the batch.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            // db is null if opening failed, and it is not in a transaction if beginTransaction
            // threw, so endTransaction runs only for a transaction that was started.
            if (null != db && db.inTransaction()) {
                db.endTransaction();
            }
            IoUtils.closeQuietly(db);
        }
    }

    public void markAllOnline() {
        // Emptying the cache makes the next findUser read the updated state from the table.
        cache.clear();

        SQLiteDatabase db = null;

        try {
            db = getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(COLUMN_STATE, STATE_ONLINE);
            db.update(TABLE_USERS, values, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            IoUtils.closeQuietly(db);
        }
    }

    public void clearUsers() {
        cache.clear();

        // Unlike the other writers, this opens the database outside the try, so a failure to open
        // reaches the caller.
        SQLiteDatabase db = getWritableDatabase();

        try {
            db.delete(TABLE_USERS, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(db);
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuilder create = new StringBuilder();
        create.append("create table if not exists ");
        create.append(TABLE_USERS);
        create.append("(");
        create.append(COLUMN_ID).append(" integer primary key autoincrement, ");
        create.append(COLUMN_NAME).append(" varchar(60), ");
        create.append(COLUMN_NICK).append(" varchar(60), ");
        create.append(COLUMN_AVATAR).append(" varchar(60), ");
        create.append(COLUMN_STATE).append(" integer");
        create.append(")");
        db.execSQL(create.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
