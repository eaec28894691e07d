/*
 * Keeps the signed-in user and the current estate in the SharedPreferencesWrapper singleton.
 * String getters fall back to "", and the user id falls back to 0. saveLogin writes the account,
 * token and user, then stores a UserCache row through XmppHelper.saveUserCache. logout removes a
 * fixed list of keys and empties the UserCache table, but leaves the account and APPID in place.
 */
package com.elsavo.yezhu.helper;

import android.content.Context;

import com.common.util2.SharedPreferencesWrapper;
import com.elsavo.yezhu.db.Estate;
import com.elsavo.yezhu.db.UserCache;
import com.common.xmpp.helper.XmppHelper;
import com.elsavo.yezhu.dbutil.DaoSessionHolder;
import com.elsavo.yezhu.http.response.BaseUserInfoRespEntity;
import com.elsavo.yezhu.http.response.LogonResponse;
import com.elsavo.yezhu.ui.login.model.UserLoginInfo;

/**
 * The signed-in user and the current estate, kept in the app's preferences.
 */
public final class UserSession {

    /**
     * These key strings are what is stored on the device; changing any of them loses the values
     * already saved under it.
     */
    private static final String KEY_APP_ID = "appid";
    private static final String KEY_TOKEN = "TOKEN";
    private static final String KEY_TOKEN_VALID_DATE = "TOKEN_VALID_DATE";
    private static final String KEY_NICK_NAME = "NICK_NAME";
    private static final String KEY_USER_HEAD_IMAGE = "USER_HEAD_IAMGE";
    private static final String KEY_USER_NAME = "USER_NAME";
    private static final String KEY_USER_ID = "USER_ID";
    private static final String KEY_MOBILE_NUMBER = "MOBILE_NUMBER";
    private static final String KEY_ESTATE_ID = "ESTATE_ID";
    private static final String KEY_ESTATE_NAME = "ESTATE_NAME";
    private static final String KEY_HOUSE_ID = "HOUSE_ID";
    private static final String KEY_BUILDING_ID = "BUILDING_ID";
    private static final String KEY_COMPANY_ID = "COMPANY_ID";

    private UserSession() {
    }

    private static SharedPreferencesWrapper prefs() {
        return SharedPreferencesWrapper.getInstance();
    }

    /**
     * Every string getter goes through here, so a missing key reads as "" and never as null.
     */
    private static String get(String key) {
        return prefs().getStringWithDefault(key, "");
    }

    /** "" until the terminal is registered. */
    public static String getAppId() {
        return get(KEY_APP_ID);
    }

    public static String getToken() {
        return get(KEY_TOKEN);
    }

    /**
     * Returns 0 before login and after logout; EstateLoader and RefreshNotificationTask tag their
     * rows with this value.
     */
    public static long getUserId() {
        return prefs().getLong(KEY_USER_ID, 0L);
    }

    /** The login account; it stays after logout. */
    public static String getMobileNumber() {
        return get(KEY_MOBILE_NUMBER);
    }

    public static String getNickName() {
        return get(KEY_NICK_NAME);
    }

    public static String getUserHeadImage() {
        return get(KEY_USER_HEAD_IMAGE);
    }

    public static String getUserName() {
        return get(KEY_USER_NAME);
    }

    public static String getEstateId() {
        return get(KEY_ESTATE_ID);
    }

    public static String getEstateName() {
        return get(KEY_ESTATE_NAME);
    }

    public static String getHouseId() {
        return get(KEY_HOUSE_ID);
    }

    public static String getBuildingId() {
        return get(KEY_BUILDING_ID);
    }

    public static String getCompanyId() {
        return get(KEY_COMPANY_ID);
    }

    /** Makes the estate (a house of the user) the current one. */
    public static void saveEstate(Estate estate) {
        // The estate must not be null. All five fields are overwritten, so a null field on the
        // estate replaces the earlier value.
        prefs().putString(KEY_ESTATE_ID, estate.getEStateID());
        prefs().putString(KEY_ESTATE_NAME, estate.getEStateName());
        prefs().putString(KEY_HOUSE_ID, estate.getHouseID());
        prefs().putString(KEY_BUILDING_ID, estate.getBuildingID());
        prefs().putString(KEY_COMPANY_ID, estate.getCompanyID());
    }

    /**
     * Keeps the account, token and user of a login, and the account and password as the XMPP user.
     */
    public static void saveLogin(Context context, UserLoginInfo loginInfo) {
        // The login info must carry a non-null userInfo; its fields are dereferenced right away.
        BaseUserInfoRespEntity userInfo = loginInfo.userInfo;
        prefs().putString(KEY_MOBILE_NUMBER, loginInfo.account);
        prefs().putString(KEY_TOKEN, userInfo.AccessToken);
        prefs().putString(KEY_TOKEN_VALID_DATE, userInfo.ValidDate);
        prefs().putLong(KEY_USER_ID, userInfo.UserID);
        // Only the LogonResponseEntity subtype carries NickName; for other response types the nick
        // name saved earlier is left unchanged.
        if (userInfo instanceof LogonResponse.LogonResponseEntity) {
            prefs().putString(KEY_NICK_NAME, ((LogonResponse.LogonResponseEntity) userInfo).NickName);
        }

        UserCache user = new UserCache();
        user.setXmppUserName(loginInfo.account);
        user.setPassword(loginInfo.password);
        user.setUserId(userInfo.UserID);
        // The login time is set here, so saveUserCache keeps it and getLastLoginUser sees this
        // login as the newest.
        user.setLoginTimeInMullis(System.currentTimeMillis());
        XmppHelper.saveUserCache(context, user);
    }

    /**
     * Forgets the token, the user, the current estate and the XMPP user; the account and APPID stay.
     */
    public static void logout(Context context) {
        // KEY_MOBILE_NUMBER and KEY_APP_ID are left out of this list, which is why the account and
        // APPID survive logout.
        String[] keys = {KEY_TOKEN, KEY_TOKEN_VALID_DATE, KEY_USER_ID, KEY_NICK_NAME, KEY_USER_HEAD_IMAGE,
                KEY_USER_NAME, KEY_ESTATE_ID, KEY_ESTATE_NAME, KEY_HOUSE_ID, KEY_BUILDING_ID, KEY_COMPANY_ID};
        for (String key : keys) {
            prefs().remove(key);
        }
        // Deletes every UserCache row on the device, not only this user's, so getLastLoginUser
        // returns null afterwards.
        DaoSessionHolder.getDaoSession(context).getUserCacheDao().deleteAll();
    }
}
