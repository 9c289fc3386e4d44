/*
 * Tests that a stored token the backend has expired ends the session. This happens when the app
 * starts with it and when an API call gets HTTP 401 and the refresh is refused. Both times the
 * user is cleared and the country screen is requested. An HTTP error on the refresh itself instead
 * keeps the user and token. askFamilyMembers makes a real Retrofit call through RetrofitUtils, so
 * the app's own 401 handling runs, and assertSentToSignIn is the shared final check.
 */
package com.yl.hawkintl.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.yl.hawkintl.AppTestBase;
import com.yl.hawkintl.Retrofit.FamApi;
import com.yl.hawkintl.Retrofit.RetrofitUtils;
import com.yl.hawkintl.activity.CountrySelectActivity;
import com.yl.hawkintl.base.BasecallMode;
import com.yl.hawkintl.base.MainApplication;
import com.yl.hawkintl.entiy.FamliychildrenItem;
import com.yl.hawkintl.enumeration.UserStatus;
import com.yl.hawkintl.manager.token.TokenManager;
import com.yl.hawkintl.manager.user.UserManager;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** A stored token that the server no longer accepts: the refresh is refused, the user cleared. */
public class ExpiredSessionTest extends AppTestBase {

    /** Signed out, and the app asked Android for the country screen as a new task. */
    private static void assertSentToSignIn() {
        assertFalse(UserManager.getInstance().isUserSignIn());
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(CountrySelectActivity.class.getName(), next.getComponent().getClassName());
        // Only the FLAG_ACTIVITY_NEW_TASK bit is masked out, so other flags may also be set.
        assertNotEquals(0, next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Test
    public void theAppStartingWithAnExpiredTokenOpensSignIn() {
        backend.expireToken(signIn("rider@example.com", UserStatus.ACTIVE, 0, 0));
        ((MainApplication) app()).onCreate();
        waitUntil(() -> !UserManager.getInstance().isUserSignIn());
        assertSentToSignIn();
    }

    /** Asks the family API as the app does; the answer's Response, or the failure. */
    private AtomicReference<Object> askFamilyMembers() {
        // The reference holds either the Response or the Throwable, hence Object. The polling
        // lambda below reads what the callback sets.
        AtomicReference<Object> answer = new AtomicReference<Object>();
        RetrofitUtils.getInstance().createApi(backend.url() + "/user/", FamApi.class).getchildren()
                .enqueue(new Callback<BasecallMode<List<FamliychildrenItem>>>() {
                    @Override
                    public void onResponse(Call<BasecallMode<List<FamliychildrenItem>>> call,
                                           Response<BasecallMode<List<FamliychildrenItem>>> response) {
                        answer.set(response);
                    }

                    @Override
                    public void onFailure(Call<BasecallMode<List<FamliychildrenItem>>> call, Throwable t) {
                        answer.set(t);
                    }
                });
        waitUntil(() -> answer.get() != null);
        return answer;
    }

    @Test
    public void anHttp401WithARefusedRefreshOpensSignIn() {
        backend.expireToken(signIn("rider@example.com", UserStatus.ACTIVE, 0, 0));
        // The cast assumes a Response; had the call failed, the Throwable stored instead would
        // make it throw ClassCastException.
        assertEquals(401, ((Response<?>) askFamilyMembers().get()).code());
        assertSentToSignIn();
    }

    @Test
    public void aRefreshAnsweredWithAnHttpErrorLeavesTheUserSignedIn() {
        String token = signIn("rider@example.com", UserStatus.ACTIVE, 0, 0);
        backend.expireToken(token);
        // The refresh endpoint answers 500 here rather than refusing. That case must leave the
        // same token in place and the user signed in.
        backend.failRequests("GET /user/v2/users/token", 500);
        assertEquals(401, ((Response<?>) askFamilyMembers().get()).code());
        assertTrue(UserManager.getInstance().isUserSignIn());
        assertEquals(token, TokenManager.getInstance().getToken());
    }
}
