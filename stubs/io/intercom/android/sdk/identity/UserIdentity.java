// Stand-in for Intercom's UserIdentity: the real SDK is only served in AndroidX form.
package io.intercom.android.sdk.identity;

public class UserIdentity {
    private final String userId;

    /** A null user id stands for an unidentified (anonymous) user. */
    public UserIdentity(String userId) {
        this.userId = userId;
    }

    public boolean isIdentified() {
        return userId != null;
    }

    public String getUserId() {
        return userId;
    }
}
