/*
 * Holds the session token in memory behind a lazily created singleton, writing it through to
 * LocalDataHelper unless a caller opts out; clearToken wipes both copies.
 */
package com.yl.hawkintl.manager.token;

import com.yl.hawkintl.manager.local.LocalDataHelper;

public class TokenManager {

    private String mToken;
    private static TokenManager mTokenManager;

    public static TokenManager getInstance() {
        if (mTokenManager == null) {
            mTokenManager = new TokenManager();
        }

        return mTokenManager;
    }

    public void setToken(String token) {
        setToken(token, true);
    }

    /**
     * With saveToLocal false only the in-memory value changes, and the stored copy is left as it
     * was.
     */
    public void setToken(String token, boolean saveToLocal) {
        mToken = token;
        if (saveToLocal) {
            LocalDataHelper.saveToken(token);
        }
    }

    public String getToken() {
        return mToken;
    }

    public void clearToken() {
        mToken = null;
        LocalDataHelper.removeToken();
    }
}
