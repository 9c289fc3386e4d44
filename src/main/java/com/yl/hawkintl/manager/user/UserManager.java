/*
 * Keeps the signed-in user's profile, balances and account fields in a lazily created singleton,
 * each mirrored to LocalDataHelper. Every field has a one-argument setter that delegates with
 * saveToLocal true, and a two-argument form that can skip the write. restoreLocalData reloads all
 * fields from storage with saveToLocal false, so nothing is written back. removeUserInfo wipes
 * storage, the token and OrderManager state, then drops the singleton. Sign-in state is read from
 * TokenManager, not from any field here, so isUserSignIn depends only on the token having been set
 * there.
 */
package com.yl.hawkintl.manager.user;

import com.yl.hawkintl.enumeration.GenderType;
import com.yl.hawkintl.enumeration.UserStatus;
import com.yl.hawkintl.manager.local.LocalDataHelper;
import com.yl.hawkintl.manager.order.OrderManager;
import com.yl.hawkintl.manager.token.TokenManager;
import com.yl.hawkintl.utility.StringUtility;

import java.math.BigDecimal;

public class UserManager {

    /**
     * Set to null by removeUserInfo, so the next getInstance builds a fresh object with default
     * field values.
     */
    private static UserManager mInstance;

    private String mUserID;
    private String mUserPhone;
    private String mUserEmail;
    private String mUserRealName;
    private float mBalance;
    private BigDecimal mTokenBalance;
    private float mDeposit;
    private UserStatus mUserStatus;
    private GenderType mGenderType; // 性别
    private String mUchainAccountAddress; // UC地址
    private String mUchainAccountRechargeAddress; // UC充值地址
    private boolean mHasBindUchainAccount; // 是否已绑定UC账号

    public static UserManager getInstance() {
        if (mInstance == null) {
            mInstance = new UserManager();
        }

        return mInstance;
    }

    /**
     * True only when TokenManager holds a non-empty in-memory token; restoreLocalData does not
     * load the token, so this reflects only what TokenManager was given.
     */
    public boolean isUserSignIn() {
        return !StringUtility.isEmpty(TokenManager.getInstance().getToken());
    }

    public void setUserID(String userID) {
        setUserID(userID, true);
    }

    /**
     * All two-argument setters follow this pattern: the field is always assigned, and the stored
     * copy is written only when saveToLocal is true.
     */
    public void setUserID(String userID, boolean saveToLocal) {
        mUserID = userID;

        if (saveToLocal) {
            LocalDataHelper.saveUserID(userID);
        }
    }

    public String getUserID() {
        return mUserID;
    }

    public void setUserPhone(String phone) {
        setUserPhone(phone, true);
    }

    public void setUserPhone(String phone, boolean saveToLocal) {
        mUserPhone = phone;

        if (saveToLocal) {
            // Phone numbers go through saveServiceNum and come back through getServiceNum in
            // restoreLocalData, so these two keys must stay paired.
            LocalDataHelper.saveServiceNum(phone);
        }
    }

    public String getUserPhone() {
        return mUserPhone;
    }

    public void setUserEmail(String email) {
        setUserEmail(email, true);
    }

    public void setUserEmail(String email, boolean saveToLocal) {
        mUserEmail = email;

        if (saveToLocal) {
            LocalDataHelper.saveUserEmail(email);
        }
    }

    public String getUserEmail() {
        return mUserEmail;
    }

    public void setUserRealName(String realName) {
        setUserRealName(realName, true);
    }

    public void setUserRealName(String realName, boolean saveToLocal) {
        mUserRealName = realName;

        if (saveToLocal) {
            LocalDataHelper.saveUserRealName(realName);
        }
    }

    public String getUserRealName() {
        return mUserRealName;
    }

    public void setUserBalance(float balance) {
        setUserBalance(balance, true);
    }

    /**
     * Balance is a float, so amounts like 0.1 are held approximately; the token balance uses
     * BigDecimal instead.
     */
    public void setUserBalance(float balance, boolean saveToLocal) {
        mBalance = balance;
        if (saveToLocal) {
            LocalDataHelper.saveUserBalance(balance);
        }
    }

    public void setUserTokenBalance(BigDecimal tokenBalance) {
        setUserTokenBalance(tokenBalance, true);
    }

    public void setUserTokenBalance(BigDecimal tokenBalance, boolean saveToLocal) {
        mTokenBalance = tokenBalance;
        if (saveToLocal) {
            LocalDataHelper.saveUserTokenBalance(tokenBalance);
        }
    }

    public BigDecimal getUserTokenBalance() {
        return mTokenBalance;
    }

    public float getUserBalance() {
        return mBalance;
    }

    public void setUserDeposit(float deposit) {
        setUserDeposit(deposit, true);
    }

    public void setUserDeposit(float deposit, boolean saveToLocal) {
        mDeposit = deposit;
        if (saveToLocal) {
            LocalDataHelper.saveUserDeposit(deposit);
        }
    }

    public float getUserDeposit() {
        return mDeposit;
    }

    public void setUserStatus(UserStatus status) {
        setUserStatus(status, true);
    }

    /**
     * status must be non-null when saveToLocal is true, because its getValue() is what gets
     * persisted.
     */
    public void setUserStatus(UserStatus status, boolean saveToLocal) {
        mUserStatus = status;
        if (saveToLocal) {
            LocalDataHelper.saveUserStatus(status.getValue());
        }
    }

    public UserStatus getUserStatus() {
        return mUserStatus;
    }

    public void setGenderType(GenderType type) {
        setGenderType(type, true);
    }

    /**
     * As with status, the enum is persisted through getValue() and turned back into a GenderType
     * by GenderType.getEnum on restore.
     */
    public void setGenderType(GenderType type, boolean saveToLocal) {
        mGenderType = type;
        if (saveToLocal) {
            LocalDataHelper.saveUserGender(type.getValue());
        }
    }

    public GenderType getGenderType() {
        return mGenderType;
    }

    public void setUchainAccountAddrss(String address) {
        setUchainAccountAddrss(address, true);
    }

    public void setUchainAccountAddrss(String address, boolean saveToLocal) {
        mUchainAccountAddress = address;
        if (saveToLocal) {
            LocalDataHelper.saveUchainAccountAddress(address);
        }
    }

    public String getUchainAccountAddrss() {
        return mUchainAccountAddress;
    }

    public void setUchainAccountRechargeAddrss(String address) {
        setUchainAccountRechargeAddrss(address, true);
    }

    public void setUchainAccountRechargeAddrss(String address, boolean saveToLocal) {
        mUchainAccountRechargeAddress = address;
        if (saveToLocal) {
            LocalDataHelper.saveUchainAccountRechargeAddress(address);
        }
    }

    public String getUchainAccountRechargeAddrss() {
        return mUchainAccountRechargeAddress;
    }

    public void setHasBindUchainAccount(boolean bind) {
        setHasBindUchainAccount(bind, true);
    }

    public void setHasBindUchainAccount(boolean bind, boolean saveToLocal) {
        mHasBindUchainAccount = bind;
        if (saveToLocal) {
            LocalDataHelper.saveHasBindUchainAccount(bind);
        }
    }

    public boolean getHasBindUchainAccount() {
        return mHasBindUchainAccount;
    }

    /**
     * LocalDataHelper.removeAll runs first, then clearToken nulls the in-memory token and removes
     * its stored copy again. Clearing mInstance last leaves this object with its old field values,
     * so a caller still holding it sees stale data and should fetch a new one through getInstance.
     */
    public void removeUserInfo() {
        LocalDataHelper.removeAll();
        TokenManager.getInstance().clearToken();
        OrderManager.getInstance().reset();
        mInstance = null;
    }

    /**
     * 实名认证检查已停用，始终返回false
     */
    public static boolean isUserNotAuthenticated() {
        return false;
    }

    /**
     * Reloads every field from LocalDataHelper, passing false so each setter only assigns and does
     * not write the same value back. The token balance comes back as a primitive and is wrapped
     * with BigDecimal.valueOf; status and gender are mapped from their stored values through their
     * enums' getEnum.
     */
    public void restoreLocalData() {
        setUserID(LocalDataHelper.getUserID(), false);
        setUserPhone(LocalDataHelper.getServiceNum(), false);
        setUserEmail(LocalDataHelper.getUserEmail(), false);
        setUserRealName(LocalDataHelper.getUserRealName(), false);
        setUserBalance(LocalDataHelper.getUserBalance(), false);
        setUserTokenBalance(BigDecimal.valueOf(LocalDataHelper.getUserTokenBalance()), false);
        setUserStatus(UserStatus.getEnum(LocalDataHelper.getUserStatus()), false);
        setGenderType(GenderType.getEnum(LocalDataHelper.getUserGender()), false);
        setUserDeposit(LocalDataHelper.getUserDeposit(), false);
        setUchainAccountAddrss(LocalDataHelper.getUchainAccountAddress(), false);
        setUchainAccountRechargeAddrss(LocalDataHelper.getUchainAccountRechargeAddress(), false);
        setHasBindUchainAccount(LocalDataHelper.getHasBindUchainAccount(), false);
    }
}
