/*
 * Creates and opens the app's local SQLite database named by DATABASE_NAME at DATABASE_VERSION. On
 * a fresh install onCreate builds ten tables: a main client table keyed by an auto-increment
 * integer client_cid, plus company, company image, personal, custom, follow-up, follow-up image,
 * book, delete and group tables, mostly made of text columns. After building the tables it logs
 * and posts a sticky EventBus string, so components that register later still receive it. When an
 * existing file has an older version, onUpgrade adds one column to the client table.
 */
package com.miriro.fauten.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import org.greenrobot.eventbus.EventBus;

public class AppDatabaseHelper extends SQLiteOpenHelper {
    /**
     * SQLiteOpenHelper compares this number with the version stored in the file, and a higher
     * value here makes it call onUpgrade on the next open, so it has to rise with every schema
     * change.
     */
    public static final int DATABASE_VERSION = 2;

    // Database name
    public static final String DATABASE_NAME = "Fauten";
    private static final String TAG = "TestSQLite";

    public AppDatabaseHelper(Context context) {
        // A null CursorFactory selects the default cursors; the file itself is opened lazily on
        // the first getReadableDatabase or getWritableDatabase call, not in this constructor.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * SQLiteOpenHelper calls onCreate only when the database file does not exist yet, inside a
     * transaction, so a failing CREATE leaves no partial schema; the newlines inside the SQL
     * strings are ordinary whitespace.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        //创建客户信息表
        String sql = "CREATE TABLE clientmessage('client_cid' integer PRIMARY KEY\n" +
                "AUTOINCREMENT,'client_address' VARCHAR(255),'client_cityid'\n" +
                "VARCHAR(255),'client_clientGrade' VARCHAR(255),'client_clientSource'\n" +
                "VARCHAR(255),'client_clientStatus' VARCHAR(255),'client_company'\n" +
                "VARCHAR(255),'client_contact' VARCHAR(255),'client_duty'\n" +
                "VARCHAR(255),'client_email' VARCHAR(255),'client_mobile'\n" +
                "VARCHAR(255),'client_name' VARCHAR(255),'client_provinceId'\n" +
                "VARCHAR(255),'client_qq' VARCHAR(255),'client_tab' VARCHAR(255)," +
                "'client_nick_name' VARCHAR(255)," +
                "'client_groupid' VARCHAR(255),'client_wx'\n" +
                "VARCHAR(255),'client_addClientTime' VARCHAR(255),'client_nextflolowtime' VARCHAR(255)," +
                "'client_next_flolowtime' VARCHAR(255),'client_followTime'\n" +
                " VARCHAR(255))";
        // AUTOINCREMENT stops SQLite from reusing the ids of deleted rows, so a client_cid, once
        // given out, is never handed to another client.
        db.execSQL(sql);
        // 创建公司信息表
        String sql2 = "CREATE TABLE 'clientComMsg' ('client_cid' VARCHAR(255),'client_address'\n" +
                "VARCHAR(255),'client_industry' VARCHAR(255),'client_url'\n" +
                "VARCHAR(255),'client_company' VARCHAR(255),'client_editComTime'\n" +
                "VARCHAR(255))";
        // Unlike clientmessage, this table declares client_cid as VARCHAR and has no primary key,
        // so several rows may carry the same client id.
        db.execSQL(sql2);
        //创建公司图片信息表
        String sql3 = "CREATE TABLE 'clientComImageSql' ('comimageid' integer PRIMARY KEY\n" +
                "AUTOINCREMENT, 'client_cid' VARCHAR(255),'client_editComTime'\n" +
                "VARCHAR(255), 'imagedata' longtext,'url' VARCHAR(255))";
        db.execSQL(sql3);
        //创建个人信息表
        String sql4 = "CREATE TABLE 'clientSharpMsg' ('client_cid' VARCHAR(255),'client_sex'\n" +
                "VARCHAR(255),'client_age' VARCHAR(255),'client_hobby'\n" +
                "VARCHAR(255),'client_character' VARCHAR(255),'client_birthday'\n" +
                "VARCHAR(255),'client_help' VARCHAR(255),'client_editSharpTime'\n" +
                "VARCHAR(255))";
        db.execSQL(sql4);
        //创建自定义信息表
        String sql5 = "CREATE TABLE 'clientCustomMsg' ('client_cid' VARCHAR(255),'client_cuid'\n" +
                "integer PRIMARY KEY AUTOINCREMENT," +
                "'client_title'\n" +
                "VARCHAR(255),'client_content' VARCHAR(255),'client_editCustomTime'\n" +
                "VARCHAR(255))";
        // The key here is client_cuid, so a single client_cid can own many custom entries.
        db.execSQL(sql5);
        //创建客户跟进表
        String sql6 = "CREATE TABLE 'clientFollowMsg' ('client_cid'\n" +
                "VARCHAR(255),'client_content' VARCHAR(255),'client_createTime'\n" +
                "VARCHAR(255),'client_followModel' VARCHAR(255),'client_gid' integer\n" +
                "PRIMARY KEY AUTOINCREMENT,'client_nextFollow'\n" +
                "VARCHAR(255),'client_sex' VARCHAR(255),'client_userName'\n" +
                "VARCHAR(255),'client_addFollowTime' VARCHAR(255))";
        db.execSQL(sql6);
        //创建客户跟进图片表
        String sql7 = "CREATE TABLE 'clientFollowImageSql' ('followimageid' integer PRIMARY\n" +
                "KEY AUTOINCREMENT, 'client_cid' VARCHAR(255), 'client_gid'\n" +
                "VARCHAR(255),'client_addFollowTime' VARCHAR(255), 'imagedata' longtext,'url'\n" +
                "VARCHAR(255))";
        // The follow-up image table stores client_gid as VARCHAR, while clientFollowMsg keys its
        // rows by an integer auto-increment client_gid.
        db.execSQL(sql7);

        String sql8 = "CREATE TABLE 'clientBookmsgSql' ('client_name'\n" + "VARCHAR(255),'client_mobile' VARCHAR(255))";
        // Neither this table nor deletemsg declares a key, so duplicate rows are accepted.
        db.execSQL(sql8);
        //创建删除列表
        String sql9 = "CREATE TABLE 'deletemsg' ('tableName' VARCHAR(255),'id'\n" +
                "VARCHAR(255))";
        db.execSQL(sql9);
        //创建分组列表
        String sql10 = "CREATE TABLE 'clientGroupMsg' ('group_id' integer PRIMARY KEY\n" +
                "AUTOINCREMENT,'group_name' VARCHAR(255),'group_content'\n" +
                "VARCHAR(255),'client_editCustomTime' VARCHAR(255))";
        db.execSQL(sql10);
        Log.i(TAG, "create Database------------->");
        // postSticky keeps this string as the latest event of its type, so a subscriber that
        // registers after creation still receives it.
        EventBus.getDefault().postSticky("创建数据库成功");
    }

    /**
     * 数据库版本回调
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        //更新客户信息表
        // 在旧数据库时添加新的列
        db.execSQL("ALTER TABLE clientmessage ADD COLUMN client_nick_name VARCHAR(255)");
        // onUpgrade ignores oldVersion and newVersion and runs the same single ALTER for any
        // upgrade; ADD COLUMN leaves existing rows with NULL in the new column.
        Log.e(TAG, "onUpgrade: 数据库表更新完成");
    }
}
