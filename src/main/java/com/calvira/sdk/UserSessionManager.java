/*
 * Holds a single process-wide cache of users who have logged in before, plus the mobile area codes
 * from the config, and stores pending local orders. All of it is saved as Gson JSON through
 * PreferenceStore. init must run before the user queries: it moves users out of the old database
 * once, loads the stored user list into memory, parses the area codes and loads the config
 * parameters. User methods work on the in-memory list and write the whole list back after each
 * change. Order methods have no in-memory copy and read or rewrite the stored JSON on every call.
 */
package com.calvira.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calvira.sdk.constant.SdkConfig;
import com.calvira.sdk.entity.Config;
import com.calvira.sdk.entity.UserInfo;
import com.calvira.sdk.entity.XJMobileAreaCode;
import com.calvira.sdk.entity.type.LoginType;
import com.calvira.sdk.http.request.BuildOrderRequest;
import com.calvira.sdk.util.GsonUtil;
import com.calvira.sdk.util.common.CheckUtil;
import com.calvira.sdk.util.common.ConvertUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class UserSessionManager {
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static UserSessionManager instance = new UserSessionManager();

    public static UserSessionManager getInstance() {
        return instance;
    }

    private UserSessionManager() {
    }
    private static final String TAG = "c3";

    public void init(Context context, Config config) {
        loadLoginUsers(context);
        loadMobileAreaCodes(config);
        XJConfigLoader.loadConfigParam(context, SdkConfig.platformType);
    }

    /**
     * Kept oldest to newest. addLoginUser removes any entry with the same user number and appends
     * the new one, so the last element is always the most recent login.
     */
    private List<UserInfo> loginUsers = new ArrayList<>();
    // mobile area codes
    public List<XJMobileAreaCode> mobileAreaCodes = new ArrayList<>();

    /**
     * Scans from oldest to newest, so this returns the oldest guest account, or null when there is
     * none.
     */
    public UserInfo getVisitorUser() {
        for (UserInfo userInfo : loginUsers) {
            // visitor value "100" marks a guest account
            if("100".equals(userInfo.getVisitor())){
                return userInfo;
            }
        }
        return null;
    }


    /**
     * Loads the mobile area code configuration.
     */
    public void loadMobileAreaCodes(Config config){
        String mobileAreaCodes = config.mobileAreaCodes;
        // An empty config value leaves the earlier list in place instead of clearing it.
        if (!TextUtils.isEmpty(mobileAreaCodes)) {
            this.mobileAreaCodes.clear();
            this.mobileAreaCodes.addAll(parseAreaCodes(mobileAreaCodes));
        }
    }

    /**
     * Parses the JSON data into area code objects.
     *
     * @param jsonStr
     * @return
     */
    private List<XJMobileAreaCode> parseAreaCodes(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return new ArrayList<>();
        }
        return ConvertUtil.fromJsonToList(jsonStr, XJMobileAreaCode.class);
    }

    /**
     * Loads the users that have logged in before.
     */
    private void loadLoginUsers(Context context) {
        // move users from the old database into preferences once
        migrateLoginUsers(context);
        List<UserInfo> loginUsers = readLoginUsers(context);
        this.loginUsers.clear();
        this.loginUsers.addAll(loginUsers);
    }
    /** Migrates users stored by older versions. */
    private void migrateLoginUsers(Context context){
        // This flag makes the migration run only once. It is set even when the database held no
        // users, so the database is never read again.
        if (PreferenceStore.getInstance(context).getBoolean("xj_has_load_db_login_user_list", false)) {
            return;
        }
        LoginUserDbHelper loginUserDbHelper = new LoginUserDbHelper(context);
        List<UserInfo> userInfos = loginUserDbHelper.queryLoginUsers();
        loginUserDbHelper.close();
        // Sets each user's type from whether the entered number passes the phone check.
        // getLoginUsers later filters on this type id.
        for (UserInfo userInfo : userInfos) {
            String mobileNo = userInfo.getInputMobileNo();
            // phone number
            if (CheckUtil.isPhoneNumberValid(mobileNo)) {
                userInfo.setTypeId("" + LoginType.PHONE.getLoginType());
            } else {
                // other
                userInfo.setTypeId("" + LoginType.NORMAL.getLoginType());
            }
        }
        PreferenceStore.getInstance(context).putBoolean("xj_has_load_db_login_user_list", true);
        // Overwrites the stored list. loadLoginUsers calls this before readLoginUsers, so on the
        // first run the migrated users are the ones loaded.
        PreferenceStore.getInstance(context).putString("xj_all_login_user_list", GsonUtil.toJson(userInfos));
    }

    /**
     *
     * @param context
     * @return
     */
    private List<UserInfo> readLoginUsers(Context context) {
        String usersJson = PreferenceStore.getInstance(context).getString("xj_all_login_user_list");
        if (TextUtils.isEmpty(usersJson)) {
            return new ArrayList<>();
        }
        return parseLoginUsers(usersJson);
    }

    /**
     * Stores a local order.
     * @param context
     * @param newOrder
     */
    public void addLocalOrder(Context context,BuildOrderRequest newOrder) {
        LogManager.getLogger(false).i(TAG,"\u6dfb\u52a0\u672c\u5730\u9884\u8ba2\u5355\uff1a\u5f53\u524d\u8ba2\u5355\u53f7\u4e3a\uff1a"+newOrder.getCompanyOrderNo());
        List<BuildOrderRequest> localOrders = getLocalOrders(context);
        // Orders are matched by company order number. A duplicate add changes nothing, so the
        // first stored copy is kept.
        for (BuildOrderRequest request : localOrders) {
            if (request.getCompanyOrderNo().equals(newOrder.getCompanyOrderNo())) {
                return;
            }
        }

        localOrders.add(newOrder);
        saveLocalOrders(context,localOrders);
    }

    public void updateOrderPayType(Context context,BuildOrderRequest newOrder) {
        List<BuildOrderRequest> localOrders = getLocalOrders(context);
        // Updates every stored entry with a matching order number. The list is saved even when
        // nothing matched.
        for (BuildOrderRequest request : localOrders) {
            if (request.getCompanyOrderNo().equals(newOrder.getCompanyOrderNo())) {
                request.setPayType(newOrder.getPayType() );
                LogManager.getLogger(false).i(TAG,"\u4fee\u6539\u672c\u5730\u9884\u8ba2\u5355\u652f\u4ed8\u7c7b\u578b\uff1a\u5f53\u524d\u8ba2\u5355\u53f7\u4e3a\uff1a"+newOrder.getCompanyOrderNo()+" , \u652f\u4ed8\u7c7b\u578b:"+request.getPayType());
            }
        }
        saveLocalOrders(context, localOrders);
    }

    public void removeLocalOrder(Context context, BuildOrderRequest needRemoveOrder) {
        LogManager.getLogger(false).i(TAG,"\u79fb\u9664\u672c\u5730\u9884\u8ba2\u5355\uff1a\u5f53\u524d\u8ba2\u5355\u53f7\u4e3a\uff1a"+needRemoveOrder.getCompanyOrderNo());
        List<BuildOrderRequest> localOrders = getLocalOrders(context);
        List<BuildOrderRequest> newOrderList = new ArrayList<>();

        // Copies every entry whose order number differs, so all entries with the given number are
        // dropped.
        for (BuildOrderRequest localOrder : localOrders) {
            if (!localOrder.getCompanyOrderNo().equals(needRemoveOrder.getCompanyOrderNo())) {
                newOrderList.add(localOrder);
            }
        }
        saveLocalOrders(context, newOrderList);
    }

    /**
     * Returns the local orders.
     * @param context
     * @return
     */
    public  List<BuildOrderRequest> getLocalOrders(Context context) {
        // The key holds the whole order list as one JSON array. Each call parses a new list, so a
        // caller that changes it must pass it to saveLocalOrders for the change to stick.
        String ordersJson = PreferenceStore.getInstance(context).getString("per_order_no");
        if (!TextUtils.isEmpty(ordersJson)) {
            Gson gson = new Gson();
            return gson.fromJson(ordersJson, new TypeToken<List<BuildOrderRequest>>() {
            }.getType());
        }
        return new ArrayList<>();
    }

    /**
     * Saves the local orders.
     * @param context
     * @param orders
     */
    public  void saveLocalOrders(Context context, List<BuildOrderRequest> orders) {
        Gson gson = new Gson();
        PreferenceStore.getInstance(context).putString("per_order_no", gson.toJson(orders, new TypeToken<List<BuildOrderRequest>>(){}.getType()));
    }


    private List<UserInfo> parseLoginUsers(String usersJson) {
        if (TextUtils.isEmpty(usersJson)) {
            return new ArrayList<>();
        }

        Gson gson = new Gson();
        return gson.fromJson(usersJson, new TypeToken<List<UserInfo>>() {
        }.getType());
    }
    public List<UserInfo> getLoginUsers(LoginType type) {
        List<UserInfo> userInfos = new ArrayList<>();
        if (loginUsers.isEmpty()) {
            return userInfos;
        }

        // Walks from the end, so results come newest first. A null type matches every type, and
        // guests are always left out. For example, with stored users [A phone, B guest, C phone]
        // and type PHONE, the result is [C, A].
        for (int i = loginUsers.size()-1; i >= 0; i--) {
            UserInfo loginUser = loginUsers.get(i);
            if (type==null || loginUser.getTypeId().equals("" + type.getLoginType())) {
                // skip guest accounts
                if(!"100".equals(loginUser.getVisitor())){
                    userInfos.add(loginUser);
                }
            }
        }

        return userInfos;
    }

    /**
     * Returns the most recently logged-in user.
     * @param context
     * @return
     */
    public UserInfo getLatestUser(Context context,boolean includeVisitor) {
        if (loginUsers.isEmpty()) {
            return null;
        }
        // With includeVisitor set, the last entry is returned even if it is a guest. Otherwise the
        // walk backwards returns the newest non-guest, or null if all entries are guests.
        if(includeVisitor){
            return loginUsers.get(loginUsers.size()-1);
        }
        for (int i = loginUsers.size()-1; i >= 0; i--) {
            UserInfo loginUser = loginUsers.get(i);
            // skip guest accounts
            if("100".equals(loginUser.getVisitor())){
                continue;
            }
            return loginUser;
        }
        return null;

    }

    /**
     * Adds the user to the locally stored list.
     *
     * @param loginUser
     */
    public synchronized void addLoginUser(Context context,UserInfo loginUser) {
        // Removing first and then appending moves a returning user to the end, which marks them as
        // the latest login. removeLoginUser already saves, so the list is written twice.
        removeLoginUser(context,loginUser);
        loginUsers.add(loginUser);
        saveLoginUsers(context);
    }
    /**
     * Saves the user list.
     */
    private void saveLoginUsers(Context context) {
        PreferenceStore.getInstance(context).putString("xj_all_login_user_list", GsonUtil.toJson(loginUsers));
    }

    /**
     * Removes a logged-in user.
     *
     * @param loginUser
     */
    public synchronized void removeLoginUser(Context context, UserInfo loginUser) {
        if (loginUsers.isEmpty()) {
            return;
        }
        Iterator<UserInfo> it = loginUsers.iterator();
        while (it.hasNext()) {
            UserInfo user = it.next();
            // Users are matched by user number. Only the first match is removed, because the loop
            // breaks straight after removing it.
            if (user.getUserNo().equals(loginUser.getUserNo())) {
                loginUsers.remove(user);
                break;
            }
        }
        // Saves even when no user matched, rewriting the list unchanged.
        saveLoginUsers(context);
    }
}
