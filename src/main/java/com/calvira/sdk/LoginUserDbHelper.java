/*
 * Reads every row of xj_user_info through the inherited SdkDatabaseHelper and turns each row into
 * a UserInfo, copying fifteen text columns by name.
 */
package com.calvira.sdk;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calvira.sdk.entity.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the accounts that older versions kept in the SDK database (table xj_user_info), so that
 * UserSessionManager can move them into preferences once.
 */
public class LoginUserDbHelper extends SdkDatabaseHelper {

    public LoginUserDbHelper(Context context) {
        super(context);
    }

    /**
     * @return the stored accounts, oldest first; empty when there are none
     */
    public List<UserInfo> queryLoginUsers() {
        List<UserInfo> users = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        // All columns with no filter, ordered by the id column ascending; that order is what makes
        // the list oldest first.
        Cursor cursor = db.query("xj_user_info", null, null, null, null, null, "id");
        // The finally block closes the cursor even when read throws partway through a row.
        try {
            while (cursor.moveToNext()) {
                UserInfo user = new UserInfo();
                user.setUserNo(read(cursor, "user_no"));
                user.setLoginName(read(cursor, "login_name"));
                user.setLoginPwd(read(cursor, "login_pwd"));
                user.setAvatar(read(cursor, "avatar"));
                user.setNewBindMobileNo(read(cursor, "new_bind_mobile_no"));
                user.setThirdpartyNo(read(cursor, "third_party_no"));
                user.setInputMobileNo(read(cursor, "input_mobile_no"));
                user.setNewBindEmail(read(cursor, "new_bind_email"));
                user.setInputBindEmail(read(cursor, "input_bind_email"));
                user.setToken(read(cursor, "token"));
                user.setNickname(read(cursor, "nickname"));
                // visitor_type and is_phone_login are read as text like the other columns and are
                // handed to the setters as they are stored.
                user.setVisitor(read(cursor, "visitor_type"));
                user.setAreaCode(read(cursor, "area_code"));
                user.setLastLoginTime(read(cursor, "last_login_time"));
                user.setIsPhoneLogin(read(cursor, "is_phone_login"));
                users.add(user);
            }
        } finally {
            cursor.close();
        }
        return users;
    }

    private static String read(Cursor cursor, String column) {
        // getColumnIndexOrThrow throws IllegalArgumentException for a missing column, so a table
        // lacking any of these columns fails the whole query.
        return cursor.getString(cursor.getColumnIndexOrThrow(column));
    }
}
