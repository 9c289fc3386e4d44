/*
 * Keeps the app's per-user and per-order values as key-value pairs in one private
 * SharedPreferences file, which it looks up through the application context on every call. Each
 * stored item has a key constant and then a save, a read and usually a remove method. Every write
 * opens a fresh editor, changes one key and commits synchronously, so a group of removals is
 * several separate disk writes rather than one atomic change. Readers fall back to a fixed default
 * when a key is absent, so callers cannot tell an absent value from a stored default. Two methods
 * cascade: removeOrderID also clears the lock type, and removeAboutBTData clears nine keys used in
 * Bluetooth lock setup.
 */
package com.yl.hawkintl.manager.local;

import android.content.Context;
import android.content.SharedPreferences;

import com.yl.hawkintl.base.MainApplication;

import java.math.BigDecimal;

/**
 * Holds only static methods and key constants; all state lives in the preferences file rather than
 * in fields, so values survive process restarts and every caller sees the same data once a commit
 * returns.
 */
public class LocalDataHelper
{
    /** 是否首次登录 */
    private static final String KEY_FIRST_USE = "KEY_FIRST_USE";

    /**
     * Clears every key in the file in one commit, not only the keys defined here. Afterwards
     * getFirst returns true again, getToken and getUserID return the empty string, getLockType
     * returns 3 and getFreeDepositType returns 1.
     */
    public static void removeAll()
    {
        getSharedPreferencesEdit().clear().commit();
    }

    /**
     * Sets the first-use flag to false; getFirst then keeps returning false until removeAll clears
     * the file.
     */
    public static void changeFirst()
    {
        SharedPreferences.Editor editor = getSharedPreferencesEdit();
        editor.putBoolean(KEY_FIRST_USE, false);
        editor.commit();
    }

    /**
     * Defaults to true, so a fresh install or a cleared file reads as first use without any
     * earlier write.
     */
    public static boolean getFirst()
    {
        return getSharedPreferences().getBoolean(KEY_FIRST_USE, true);
    }

    private final static String KEY_TOKEN = "KEY_TOKEN";

    /**
     * A null token removes the key, because SharedPreferences treats a null string value as a
     * removal; getToken then returns the empty string.
     */
    public static void saveToken(String token)
    {
        SharedPreferences.Editor editor = getSharedPreferencesEdit();
        editor.putString(KEY_TOKEN, token);
        editor.commit();
    }

    public static void removeToken()
    {
        SharedPreferences.Editor editor = getSharedPreferencesEdit();
        editor.remove(KEY_TOKEN);
        editor.commit();
    }

    /**
     * An absent token reads as the empty string rather than null, unlike most string getters here,
     * so callers test for emptiness instead of null.
     */
    public static String getToken()
    {
        return getSharedPreferences().getString(KEY_TOKEN, "");
    }

    private final static String KEY_USER_ID = "KEY_USER_ID";

    /**
     * As with the token, an absent user id reads back as the empty string rather than null.
     */
    public static void saveUserID(String id)
    {
        SharedPreferences.Editor editor = getSharedPreferencesEdit();
        editor.putString(KEY_USER_ID, id);
        editor.commit();
    }

    public static void removeUserID()
    {
        SharedPreferences.Editor editor = getSharedPreferencesEdit();
        editor.remove(KEY_USER_ID);
        editor.commit();
    }

    public static String getUserID()
    {
        return getSharedPreferences().getString(KEY_USER_ID, "");
    }

    private final static String KEY_SERVICE_NUM = "KEY_SERVICE_NUM";

    public static void saveServiceNum(String num)
    {
        SharedPreferences.Editor editor = getSharedPreferencesEdit();
        editor.putString(KEY_SERVICE_NUM, num);
        editor.commit();
    }

    public static void removeServiceNum()
    {
        SharedPreferences.Editor editor = getSharedPreferencesEdit();
        editor.remove(KEY_SERVICE_NUM);
        editor.commit();
    }

    /**
     * An absent value reads as null, so callers must null-check it, unlike with getToken and
     * getUserID.
     */
    public static String getServiceNum()
    {
        return getSharedPreferences().getString(KEY_SERVICE_NUM, null);
    }

    private final static String KEY_USER_CURRENCY = "KEY_USER_CURRENCY";

    public static void saveUserCurrency(String currency)
    {
        SharedPreferences.Editor editor = getSharedPreferencesEdit();
        editor.putString(KEY_USER_CURRENCY, currency);
        editor.commit();
    }

    public static void removeUserCurrency()
    {
        SharedPreferences.Editor editor = getSharedPreferencesEdit();
        editor.remove(KEY_USER_CURRENCY);
        editor.commit();
    }

    public static String getUserCurrency()
    {
        return getSharedPreferences().getString(KEY_USER_CURRENCY, null);
    }

    private final static String KEY_USER_EMAIL = "KEY_USER_EMAIL";

    public static void saveUserEmail(String email)
    {
        SharedPreferences.Editor editor = getSharedPreferencesEdit();
        editor.putString(KEY_USER_EMAIL, email);
        editor.commit();
    }

    public static void removeUserEmail()
    {
        SharedPreferences.Editor editor = getSharedPreferencesEdit();
        editor.remove(KEY_USER_EMAIL);
        editor.commit();
    }

    public static String getUserEmail()
    {
        return getSharedPreferences().getString(KEY_USER_EMAIL, null);
    }

    private final static String KEY_USER_REALNAME = "KEY_USER_REALNAME";

    public static void saveUserRealName(String name)
    {
        SharedPreferences.Editor editor = getSharedPreferencesEdit();
        editor.putString(KEY_USER_REALNAME, name);
        editor.commit();
    }

    public static void removeUserRealName()
    {
        SharedPreferences.Editor editor = getSharedPreferencesEdit();
        editor.remove(KEY_USER_REALNAME);
        editor.commit();
    }

    public static String getUserRealName()
    {
        return getSharedPreferences().getString(KEY_USER_REALNAME, null);
    }

    private final static String KEY_USER_BALANCE = "KEY_USER_BALANCE";

    /**
     * The balance is kept as a float, which holds about seven significant digits; for example,
     * 1234567.89 comes back as 1234567.875.
     */
    public static void saveUserBalance(float balance)
    {
        SharedPreferences.Editor editor = getSharedPreferencesEdit();
        editor.putFloat(KEY_USER_BALANCE, balance);
        editor.commit();
    }

    public static void removeUserBalance()
    {
        SharedPreferences.Editor editor = getSharedPreferencesEdit();
        editor.remove(KEY_USER_BALANCE);
        editor.commit();
    }

    /**
     * An absent balance reads as 0, which cannot be told apart from a stored zero.
     */
    public static float getUserBalance()
    {
        return getSharedPreferences().getFloat(KEY_USER_BALANCE, 0.00f);
    }

    private final static String KEY_USER_TOKEN_BALANCE = "KEY_USER_TOKEN_BALANCE";

    /**
     * The BigDecimal is narrowed with floatValue before it is stored, so extra precision is lost
     * and the getter returns a float, not a BigDecimal; 0.1, for instance, is stored as about
     * 0.100000001. A null argument throws NullPointerException before anything is written.
     */
    public static void saveUserTokenBalance(BigDecimal balance)
    {
        SharedPreferences.Editor editor = getSharedPreferencesEdit();
        editor.putFloat(KEY_USER_TOKEN_BALANCE, balance.floatValue());
        editor.commit();
    }

    public static void removeUserTokenBalance()
    {
        SharedPreferences.Editor editor = getSharedPreferencesEdit();
        editor.remove(KEY_USER_TOKEN_BALANCE);
        editor.commit();
    }

    public static float getUserTokenBalance()
    {
        return getSharedPreferences().getFloat(KEY_USER_TOKEN_BALANCE, 0.00f);
    }

    private final static String KEY_USER_DEPOSIT = "KEY_USER_DEPOSIT";

    public static void saveUserDeposit(float deposit)
    {
        SharedPreferences.Editor editor = getSharedPreferencesEdit();
        editor.putFloat(KEY_USER_DEPOSIT, deposit);
        editor.commit();
    }

    public static void removeUserDeposit()
    {
        SharedPreferences.Editor editor = getSharedPreferencesEdit();
        editor.remove(KEY_USER_DEPOSIT);
        editor.commit();
    }

    public static float getUserDeposit()
    {
        return getSharedPreferences().getFloat(KEY_USER_DEPOSIT, 0.00f);
    }

    private final static String KEY_USER_STATUS = "KEY_USER_STATUS";

    public static void saveUserStatus(int status)
    {
        SharedPreferences.Editor editor = getSharedPreferencesEdit();
        editor.putInt(KEY_USER_STATUS, status);
        editor.commit();
    }

    public static void removeUserStatus()
    {
        SharedPreferences.Editor editor = getSharedPreferencesEdit();
        editor.remove(KEY_USER_STATUS);
        editor.commit();
    }

    /**
     * An absent status reads as 0, the same as a saved status of 0.
     */
    public static int getUserStatus()
    {
        return getSharedPreferences().getInt(KEY_USER_STATUS, 0);
    }

    private final static String KEY_USER_GENDER = "KEY_USER_GENDER";

    public static void saveUserGender(int gender)
    {
        SharedPreferences.Editor editor = getSharedPreferencesEdit();
        editor.putInt(KEY_USER_GENDER, gender);
        editor.commit();
    }

    public static void removeUserGender()
    {
        SharedPreferences.Editor editor = getSharedPreferencesEdit();
        editor.remove(KEY_USER_GENDER);
        editor.commit();
    }

    public static int getUserGender()
    {
        return getSharedPreferences().getInt(KEY_USER_GENDER, 0);
    }

    private final static String KEY_ORDER_ID = "KEY_ORDER_ID";

    /**
     * Reads null when absent. The matching removeOrderID sits further down and also resets the
     * lock type.
     */
    public static String getOrderID()
    {
        return getSharedPreferences().getString(KEY_ORDER_ID, null);
    }

    public static void saveOrderID(String orderID)
    {
        SharedPreferences.Editor editor = getSharedPreferencesEdit();
        editor.putString(KEY_ORDER_ID, orderID);
        editor.commit();
    }

    /**
     * Saved values are filed under this constant's exact string, so changing the string orphans
     * registration ids already stored. No remove method exists for this key; only removeAll clears
     * it.
     */
    private final static String KET_REGISTRATION_ID = "KET_REGISTRATION_ID";

    public static String getRegistrationID()
    {
        return getSharedPreferences().getString(KET_REGISTRATION_ID, null);
    }

    public static void saveRegistrationID(String registrationID)
    {
        SharedPreferences.Editor editor = getSharedPreferencesEdit();
        editor.putString(KET_REGISTRATION_ID, registrationID);
        editor.commit();
    }

    /**
     * The order id and the lock type are removed in two separate commits, order id first. Once an
     * order is cleared, getLockType falls back to 3, but a process death between the two commits
     * leaves the old lock type in place.
     */
    public static void removeOrderID()
    {
        SharedPreferences.Editor editor = getSharedPreferencesEdit();
        editor.remove(KEY_ORDER_ID);
        editor.commit();

        removeLockType();
    }

    private final static String KEY_ORDER_IMEI = "KEY_ORDER_IMEI";

    public static String getOrderIMEI()
    {
        return getSharedPreferences().getString(KEY_ORDER_IMEI, null);
    }

    public static void saveOrderIMEI(String imei)
    {
        SharedPreferences.Editor editor = getSharedPreferencesEdit();
        editor.putString(KEY_ORDER_IMEI, imei);
        editor.commit();
    }

    public static void removeOrderIMEI()
    {
        SharedPreferences.Editor editor = getSharedPreferencesEdit();
        editor.remove(KEY_ORDER_IMEI);
        editor.commit();
    }

    private final static String KEY_ORDER_AUTH_CODE = "KEY_ORDER_AUTH_CODE";

    public static String getOrderAuthCode()
    {
        return getSharedPreferences().getString(KEY_ORDER_AUTH_CODE, null);
    }

    public static void saveOrderAuthCode(String authCode)
    {
        SharedPreferences.Editor editor = getSharedPreferencesEdit();
        editor.putString(KEY_ORDER_AUTH_CODE, authCode);
        editor.commit();
    }

    public static void removeOrderAuthCode()
    {
        SharedPreferences.Editor editor = getSharedPreferencesEdit();
        editor.remove(KEY_ORDER_AUTH_CODE);
        editor.commit();
    }

    private final static String KEY_BT_X_TOKEN = "KEY_BT_X_TOKEN";

    public static String getBTXToken()
    {
        return getSharedPreferences().getString(KEY_BT_X_TOKEN, null);
    }

    public static void saveBTXToken(String token)
    {
        SharedPreferences.Editor editor = getSharedPreferencesEdit();
        editor.putString(KEY_BT_X_TOKEN, token);
        editor.commit();
    }

    public static void removeBTXToken()
    {
        SharedPreferences.Editor editor = getSharedPreferencesEdit();
        editor.remove(KEY_BT_X_TOKEN);
        editor.commit();
    }

    private final static String KEY_BT_BASE_URL = "KEY_BT_BASE_URL";

    public static String getBTBaseURL()
    {
        return getSharedPreferences().getString(KEY_BT_BASE_URL, null);
    }

    public static void saveBTBaseURL(String baseURL)
    {
        SharedPreferences.Editor editor = getSharedPreferencesEdit();
        editor.putString(KEY_BT_BASE_URL, baseURL);
        editor.commit();
    }

    private final static String KEY_LOCK_TYPE = "KEY_LOCK_TYPE";

    public static void saveLockType(int type)
    {
        SharedPreferences.Editor editor = getSharedPreferencesEdit();
        editor.putInt(KEY_LOCK_TYPE, type);
        editor.commit();
    }

    /**
     * An absent lock type reads as 3, not 0, so after removeLockType or removeOrderID this returns
     * 3.
     */
    public static int getLockType()
    {
        return getSharedPreferences().getInt(KEY_LOCK_TYPE, 3);
    }

    public static void removeLockType()
    {
        SharedPreferences.Editor editor = getSharedPreferencesEdit();
        editor.remove(KEY_LOCK_TYPE);
        editor.commit();
    }

    public static void removeBTBaseURL()
    {
        SharedPreferences.Editor editor = getSharedPreferencesEdit();
        editor.remove(KEY_BT_BASE_URL);
        editor.commit();
    }

    private final static String KEY_TOKEN_REQUEST = "KEY_TOKEN_REQUEST";

    public static String getTokenRequest()
    {
        return getSharedPreferences().getString(KEY_TOKEN_REQUEST, null);
    }

    public static void saveTokenRequest(String tokenRequest)
    {
        SharedPreferences.Editor editor = getSharedPreferencesEdit();
        editor.putString(KEY_TOKEN_REQUEST, tokenRequest);
        editor.commit();
    }

    public static void removeTokenRequest()
    {
        SharedPreferences.Editor editor = getSharedPreferencesEdit();
        editor.remove(KEY_TOKEN_REQUEST);
        editor.commit();
    }

    /**
     * 删除配置蓝牙锁信息的一些本地sp缓存
     */
    public static void removeAboutBTData()
    {
        // Each removal below commits on its own, so this runs nine synchronous writes in a row.
        // The order id, lock type, saved location and wallet keys are not touched here.
        removeOrderIMEI();
        removeOrderAuthCode();
        removeBTXToken();
        removeBTBaseURL();
        removeTokenRequest();
        removeBleScanRetry();
        removeUnlockTimeout();
        removeIsInArea();
        removeReturnBackModeCode();
    }

    /**
     * Returned by getFreeDepositType when no type has been saved.
     */
    public static final int DEFAULT_FREE_DEPOSIT_TYPE_APP = 1;// 默认免押模式
    /**
     * Unlike most keys here, this one and KEY_DEPOSIT_REWARD_COUNT are public and use camel-case
     * strings; changing either string orphans values saved under the old one.
     */
    public static final String KEY_FREE_DEPOSIT_TYPE = "freeDepositType";

    public static void saveFreeDepositType(int freeDepositType)
    {
        SharedPreferences.Editor editor = getSharedPreferencesEdit();
        editor.putInt(KEY_FREE_DEPOSIT_TYPE, freeDepositType);
        editor.commit();
    }

    /**
     * No remove method resets this, and removeAboutBTData leaves it alone; only removeAll returns
     * it to the default of 1.
     */
    public static int getFreeDepositType()
    {
        return getSharedPreferences().getInt(KEY_FREE_DEPOSIT_TYPE,
                DEFAULT_FREE_DEPOSIT_TYPE_APP);
    }

    public static final String KEY_DEPOSIT_REWARD_COUNT = "depositRewardCount";

    public static void saveDepositRewardCount(int count)
    {
        SharedPreferences.Editor editor = getSharedPreferencesEdit();
        editor.putInt(KEY_DEPOSIT_REWARD_COUNT, count);
        editor.commit();
    }

    public static int getDepositRewardCount()
    {
        return getSharedPreferences().getInt(KEY_DEPOSIT_REWARD_COUNT, 0);
    }

    private static final String KEY_LAST_LATITUDE = "KEY_LAST_LATITUDE";
    private static final String KEY_LAST_LONGITUDE = "KEY_LAST_LONGITUDE";

    /**
     * Latitude and longitude live under separate keys and are written in separate commits, so a
     * read between the two saves can pair a new latitude with an old longitude. As a float, a
     * value near 116.397128 can only change in steps of about 0.0000076 degrees.
     */
    public static void saveLastLatitude(float lastLatitude)
    {
        SharedPreferences.Editor editor = getSharedPreferencesEdit();
        editor.putFloat(KEY_LAST_LATITUDE, lastLatitude);
        editor.commit();
    }

    public static void saveLastLongitude(float lastLongitude)
    {
        SharedPreferences.Editor editor = getSharedPreferencesEdit();
        editor.putFloat(KEY_LAST_LONGITUDE, lastLongitude);
        editor.commit();
    }

    /**
     * An absent coordinate reads as 0, so an unsaved location looks the same as a saved point at
     * zero latitude and longitude.
     */
    public static float getLastLatitude()
    {
        return getSharedPreferences().getFloat(KEY_LAST_LATITUDE, 0f);
    }

    public static float getLastLongitude()
    {
        return getSharedPreferences().getFloat(KEY_LAST_LONGITUDE, 0f);
    }

    public static void removeLastLatitude()
    {
        SharedPreferences.Editor editor = getSharedPreferencesEdit();
        editor.remove(KEY_LAST_LATITUDE);
        editor.commit();
    }

    public static void removeLastLongitute()
    {
        SharedPreferences.Editor editor = getSharedPreferencesEdit();
        editor.remove(KEY_LAST_LONGITUDE);
        editor.commit();
    }

    /**
     * Removes both coordinates in two commits, latitude first.
     */
    public static void removeLastLocation()
    {
        removeLastLatitude();
        removeLastLongitute();
    }

    private final static String KEY_UNLOCK_TIMEOUT = "KEY_UNLOCK_TIMEOUT";

    /**
     * Stored as a long that reads 0 when absent; removeAboutBTData clears it along with the other
     * Bluetooth setup keys.
     */
    public static long getUnlockTimeout()
    {
        return getSharedPreferences().getLong(KEY_UNLOCK_TIMEOUT, 0L);
    }

    public static void saveUnlockTimeout(long fetchUnlockTimeout)
    {
        SharedPreferences.Editor editor = getSharedPreferencesEdit();
        editor.putLong(KEY_UNLOCK_TIMEOUT, fetchUnlockTimeout);
        editor.commit();
    }

    public static void removeUnlockTimeout()
    {
        SharedPreferences.Editor editor = getSharedPreferencesEdit();
        editor.remove(KEY_UNLOCK_TIMEOUT);
        editor.commit();
    }

    private final static String KEY_BLESCANRETRY = "KEY_BLESCANRETRY";

    /**
     * Reads 0 when absent; removeAboutBTData also clears it.
     */
    public static int getBleScanRetry()
    {
        return getSharedPreferences().getInt(KEY_BLESCANRETRY, 0);
    }

    public static void saveBleScanRetry(int bleScanRetry)
    {
        SharedPreferences.Editor editor = getSharedPreferencesEdit();
        editor.putInt(KEY_BLESCANRETRY, bleScanRetry);
        editor.commit();
    }

    public static void removeBleScanRetry()
    {
        SharedPreferences.Editor editor = getSharedPreferencesEdit();
        editor.remove(KEY_BLESCANRETRY);
        editor.commit();
    }

    private final static String KEY_IS_IN_AREA = "KEY_IS_IN_AREA";

    /**
     * Reads false when absent, so after removeAboutBTData this reports false until a new value is
     * saved.
     */
    public static boolean getIsInArea()
    {
        return getSharedPreferences().getBoolean(KEY_IS_IN_AREA, false);
    }

    public static void saveIsInArea(boolean inArea)
    {
        SharedPreferences.Editor editor = getSharedPreferencesEdit();
        editor.putBoolean(KEY_IS_IN_AREA, inArea);
        editor.commit();
    }

    public static void removeIsInArea()
    {
        SharedPreferences.Editor editor = getSharedPreferencesEdit();
        editor.remove(KEY_IS_IN_AREA);
        editor.commit();
    }

    private final static String KEY_RETURN_BACK_MODE_CODE = "KEY_RETURN_BACK_MODE_CODE";

    /**
     * Reads 0 when absent; removeAboutBTData also clears it.
     */
    public static int getReturnBackModeCode()
    {
        return getSharedPreferences().getInt(KEY_RETURN_BACK_MODE_CODE, 0);
    }

    public static void saveReturnBackModeCode(int returnBackModeCode)
    {
        SharedPreferences.Editor editor = getSharedPreferencesEdit();
        editor.putInt(KEY_RETURN_BACK_MODE_CODE, returnBackModeCode);
        editor.commit();
    }

    public static void removeReturnBackModeCode()
    {
        SharedPreferences.Editor editor = getSharedPreferencesEdit();
        editor.remove(KEY_RETURN_BACK_MODE_CODE);
        editor.commit();
    }

    private final static String KEY_UCHAIN_ACCOUNT_ADDRESS = "KEY_UCHAIN_ACCOUNT_ADDRESS";

    /**
     * Both address getters return the empty string when absent, while the binding flag below
     * defaults to false. The three keys are independent, so saving an address does not set the
     * flag.
     */
    public static String getUchainAccountAddress()
    {
        return getSharedPreferences().getString(KEY_UCHAIN_ACCOUNT_ADDRESS, "");
    }

    public static void saveUchainAccountAddress(String address)
    {
        SharedPreferences.Editor editor = getSharedPreferencesEdit();
        editor.putString(KEY_UCHAIN_ACCOUNT_ADDRESS, address);
        editor.commit();
    }

    public static void removeUchainAccountAddress()
    {
        SharedPreferences.Editor editor = getSharedPreferencesEdit();
        editor.remove(KEY_UCHAIN_ACCOUNT_ADDRESS);
        editor.commit();
    }

    private final static String KEY_UCHAIN_ACCOUNT_RECHARGE_ADDRESS = "KEY_UCHAIN_ACCOUNT_RECHARGE_ADDRESS";

    public static String getUchainAccountRechargeAddress()
    {
        return getSharedPreferences().getString(
                KEY_UCHAIN_ACCOUNT_RECHARGE_ADDRESS, "");
    }

    public static void saveUchainAccountRechargeAddress(String address)
    {
        SharedPreferences.Editor editor = getSharedPreferencesEdit();
        editor.putString(KEY_UCHAIN_ACCOUNT_RECHARGE_ADDRESS, address);
        editor.commit();
    }

    public static void removeUchainAccountRechargeAddress()
    {
        SharedPreferences.Editor editor = getSharedPreferencesEdit();
        editor.remove(KEY_UCHAIN_ACCOUNT_RECHARGE_ADDRESS);
        editor.commit();
    }

    /** 是否绑定溯链钱包 */
    private final static String KEY_HAS_BIND_UCHAIN_ACCOUNT = "KEY_HAS_BIND_UCHAIN_ACCOUNT";

    /**
     * Reads false when absent. removeAboutBTData does not clear it; only its own remove method or
     * removeAll does.
     */
    public static boolean getHasBindUchainAccount()
    {
        return getSharedPreferences().getBoolean(KEY_HAS_BIND_UCHAIN_ACCOUNT,
                false);
    }

    public static void saveHasBindUchainAccount(boolean hasBind)
    {
        SharedPreferences.Editor editor = getSharedPreferencesEdit();
        editor.putBoolean(KEY_HAS_BIND_UCHAIN_ACCOUNT, hasBind);
        editor.commit();
    }

    public static void removeHasBindUchainAccount()
    {
        SharedPreferences.Editor editor = getSharedPreferencesEdit();
        editor.remove(KEY_HAS_BIND_UCHAIN_ACCOUNT);
        editor.commit();
    }

    /**
     * Looks the file up through MainApplication.getContext() on every call, so that context must
     * be available before any method here runs. MODE_PRIVATE limits the file to this app, and the
     * platform returns the same SharedPreferences instance for the same name, so repeated lookups
     * share one in-memory copy.
     */
    private static SharedPreferences getSharedPreferences()
    {
        return MainApplication.getContext()
                .getSharedPreferences(KEY_SHARED_PREFERENCES,
                        Context.MODE_PRIVATE);
    }

    /**
     * Returns a new editor on each call. Its changes reach readers only when that editor commits;
     * commit writes to disk synchronously and returns a success flag that the callers in this
     * class discard.
     */
    private static SharedPreferences.Editor getSharedPreferencesEdit()
    {
        return getSharedPreferences().edit();
    }

    /**
     * Name of the preferences file. It is a compile-time constant, so it can be declared after its
     * use above. Changing it points every method at a new, empty file, and all saved values would
     * then read as their defaults.
     */
    private final static String KEY_SHARED_PREFERENCES = "evnotro";

}
