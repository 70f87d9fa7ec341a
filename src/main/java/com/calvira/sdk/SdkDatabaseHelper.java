/*
 * Opens the SDK's local SQLite store of account records at schema version 15, in a file named per
 * platform type. onCreate builds the regular, visitor and third-party user tables, each with a
 * unique user_no. onUpgrade rebuilds the regular user table from scratch and then reruns onCreate
 * so that tables absent from an older schema are added.
 */
package com.calvira.sdk;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.calvira.sdk.entity.type.XJPlatformType;

public class SdkDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Read when a helper is constructed, so setDbName must run before any helper is built; later
     * calls do not affect helpers that already exist.
     */
    private static String dbName = "";

    public SdkDatabaseHelper(Context context) {
        // A null cursor factory uses the default; raising 15 makes existing installs run onUpgrade
        // on their next open.
        super(context, dbName, null, 15);
    }

    public static void setDbName(XJPlatformType platformType) {
        // A platform type value P gives the file P_sdk_game.db, so each platform keeps its records
        // in a separate file.
        dbName = platformType.getPlatformType() + "_sdk_game.db";
        LogManager.getLogger(false).log("数据库表名：" + dbName);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // user_no is unique in every table, so SQLite rejects a second row with the same user_no
        // unless the insert uses a conflict strategy such as replace.
        db.execSQL("create table if not exists xj_user_info("
                + "id integer primary key autoincrement,"
                + "user_no text not null,"
                + "login_name text,"
                + "login_pwd text,"
                + "avatar text,"
                + "bind_mobile_no text,"
                + "new_bind_mobile_no text,"
                + "third_party_no text,"
                + "input_mobile_no text,"
                + "bind_email text,"
                + "new_bind_email text,"
                + "input_bind_email text,"
                + "token text,"
                + "nickname text,"
                + "visitor_type text,"
                + "area_code text,"
                + "last_login_time text,"
                + "is_phone_login text,"
                + "is_email_login text,"
                + " unique(user_no));");
        db.execSQL("create table if not exists xj_visitor_user_info("
                + "id integer primary key autoincrement,"
                + "user_no text not null,"
                + "login_name text not null,"
                + "login_pwd text not null,"
                + "heartbeat text,"
                + "token text,"
                + "create_reg_time text,"
                + "modifier_time text,"
                + " unique(user_no));");
        // Third-party accounts keep an open_id next to the account fields and have no password
        // column.
        db.execSQL("create table if not exists xj_third_user_info("
                + "id integer primary key autoincrement,"
                + "user_no text not null,"
                + "login_name text,"
                + "bind_mobile_no text,"
                + "new_bind_mobile_no text,"
                + "third_party_no text,"
                + "bind_email text,"
                + "open_id text,"
                + "nickname text,"
                + "token text,"
                + "last_login_time text,"
                + " unique(user_no));");
        db.execSQL("create table if not exists xj_visitor_user_info("
                + "id integer primary key autoincrement,"
                + "user_no text not null,"
                + "login_name text not null,"
                + "login_pwd text not null,"
                + "heartbeat text,"
                + "token text,"
                + "create_reg_time text,"
                + "modifier_time text,"
                + " unique(user_no));");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // On every upgrade all stored regular account rows are discarded; the table is then
        // recreated empty with the current columns.
        db.execSQL("drop table xj_user_info");

        db.execSQL("create table if not exists xj_user_info("
                + "id integer primary key autoincrement,"
                + "user_no text not null,"
                + "login_name text,"
                + "login_pwd text,"
                + "avatar text,"
                + "bind_mobile_no text,"
                + "new_bind_mobile_no text,"
                + "third_party_no text,"
                + "input_mobile_no text,"
                + "bind_email text,"
                + "new_bind_email text,"
                + "input_bind_email text,"
                + "token text,"
                + "nickname text,"
                + "visitor_type text,"
                + "area_code text,"
                + "last_login_time text,"
                + "is_phone_login text,"
                + "is_email_login text,"
                + " unique(user_no));");

        // The visitor table is not dropped, so because of if not exists an existing visitor table
        // keeps both its rows and its old columns.
        db.execSQL("create table if not exists xj_visitor_user_info("
                + "id integer primary key autoincrement,"
                + "user_no text not null,"
                + "login_name text not null,"
                + "login_pwd text not null,"
                + "heartbeat text,"
                + "token text,"
                + "create_reg_time text,"
                + "modifier_time text,"
                + " unique(user_no));");
        // the tables an older version lacks, such as xj_third_user_info
        onCreate(db);
    }

}
