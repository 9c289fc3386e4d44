/*
 * Robolectric tests walk the rider account screens as a user would: sign-in, registration,
 * password reset, sign-out and clearing the cache. They tap views, follow each started activity
 * and check the backend, UserManager, TokenManager and the toasts. The static helpers chain into
 * flows. openSignIn goes from the signed-out home screen through the country screen to
 * LoginActivity. tap runs the main looper after each click, so the next tap is taken and its
 * effects can be asserted. arrive covers screens that open only after a network answer, so it
 * waits for the start before taking it.
 */
package com.yl.hawkintl.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.yl.hawkintl.AppTestBase;
import com.yl.hawkintl.R;
import com.yl.hawkintl.activity.CountrySelectActivity;
import com.yl.hawkintl.activity.CustomerCenterActivity;
import com.yl.hawkintl.activity.LoginActivity;
import com.yl.hawkintl.activity.MainActivity;
import com.yl.hawkintl.activity.RegistrationActivity;
import com.yl.hawkintl.activity.ResetPWEmailActivity;
import com.yl.hawkintl.activity.ResetPasswordActivity;
import com.yl.hawkintl.activity.SetPassWordActivity;
import com.yl.hawkintl.activity.SettingsActivity;
import com.yl.hawkintl.activity.VerificationCodeActivity;
import com.yl.hawkintl.base.MainApplication;
import com.yl.hawkintl.enumeration.GenderType;
import com.yl.hawkintl.enumeration.UserStatus;
import com.yl.hawkintl.manager.cache.CacheManager;
import com.yl.hawkintl.manager.local.LocalDataHelper;
import com.yl.hawkintl.manager.token.TokenManager;
import com.yl.hawkintl.manager.user.UserManager;
import com.yl.hawkintl.utility.MD5Tools;

import io.intercom.android.sdk.Intercom;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class AccountTest extends AppTestBase {

    /**
     * Every test seeds and reads the backend user under this one address, so lookups such as
     * backend.user(EMAIL) only find what the test itself added.
     */
    static final String EMAIL = "rider@example.com";

    /** What the app sends for a typed password. */
    static String hashed(String password) {
        // The backend is seeded with this form, the MD5 text cut to its first 12 characters. A
        // sign-in with the plain password then matches, and the registration test can compare the
        // stored password with it.
        return MD5Tools.md5(password).substring(0, 12);
    }

    /** A tap, then the frame passes (ButterKnife ignores a second click within one frame). */
    static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // Idling runs whatever the click posted to the main thread. Toasts and started activities
        // are then in place when tap returns, without each test idling on its own.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the app to start the next screen, then starts it. */
    static <T extends Activity> T arrive(Class<T> type) {
        // peekNextStartedActivity looks at the queued intent without taking it, so the intent is
        // still there for startNext. Calling startNext at once would find nothing while the server
        // answer is pending.
        waitUntil(() -> shadowOf(app()).peekNextStartedActivity() != null);
        return startNext(type);
    }

    /** Home, signed out: the customer button leads through the country to the sign-in screen. */
    static LoginActivity openSignIn() {
        // A fixed location is given before MainActivity is set up, because home is built right
        // after.
        giveLocation(48.4284, -123.3656);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(home, R.id.iv_customer);
        CountrySelectActivity country = startNext(CountrySelectActivity.class);
        // Choosing USA here is what later shows up as the registered user's countryCode "USA".
        tap(country, R.id.rl_country_usa);
        tap(country, R.id.btn_country_select_next);
        return startNext(LoginActivity.class);
    }

    @Test
    public void aRiderSignsInFromTheHomeScreen() {
        // The balance of 12.5 is read back below as 12.5f.
        backend.addUser(EMAIL, hashed("secret1"), UserStatus.ACTIVE.getValue(), 12.5, 49);
        LoginActivity login = openSignIn();
        assertEquals("Sign in", login.toolbarTitleTv.getText().toString());
        type(login, R.id.ed_login_email, EMAIL);
        type(login, R.id.ed_login_password, "secret1");
        tap(login, R.id.btn_login);
        // Signing in answers asynchronously, so the test waits until UserManager holds an email
        // before it takes the home screen.
        waitUntil(() -> UserManager.getInstance().getUserEmail() != null);

        MainActivity home = startNext(MainActivity.class);
        assertTrue(UserManager.getInstance().isUserSignIn());
        assertEquals(String.valueOf(backend.user(EMAIL).id), UserManager.getInstance().getUserID());
        // A delta of 0 works because 12.5 is exactly representable as a float, so the stored
        // balance equals 12.5f bit for bit.
        assertEquals(12.5f, UserManager.getInstance().getUserBalance(), 0);
        // The user guide banner is hidden once signed in; the sign-out test expects it VISIBLE
        // again.
        assertEquals(View.GONE, home.findViewById(R.id.rl_user_guide).getVisibility());

        // The app starts again: what was stored is read back.
        UserManager.getInstance().setGenderType(GenderType.FEMALE);
        // Clearing the singleton field makes the next getInstance build a fresh UserManager from
        // storage instead of returning the cached one. The email and the gender set just above
        // prove that both were persisted.
        ReflectionHelpers.setStaticField(UserManager.class, "mInstance", null);
        ((MainApplication) app()).onCreate();
        assertEquals(EMAIL, UserManager.getInstance().getUserEmail());
        assertEquals(GenderType.FEMALE, UserManager.getInstance().getGenderType());
    }

    @Test
    public void signInRefusesEmptyFieldsAndAWrongPassword() {
        backend.addUser(EMAIL, hashed("secret1"), UserStatus.ACTIVE.getValue(), 0, 0);
        LoginActivity login = openSignIn();
        // With both fields empty the email message is the one shown, so email is checked before
        // password; only once an email is typed does the password message appear.
        tap(login, R.id.btn_login);
        assertEquals("Please enter your email address", ShadowToast.getTextOfLatestToast());
        type(login, R.id.ed_login_email, EMAIL);
        tap(login, R.id.btn_login);
        assertEquals("Please enter a password", ShadowToast.getTextOfLatestToast());

        type(login, R.id.ed_login_password, "secret2");
        tap(login, R.id.btn_login);
        // This toast comes only after the server refuses the hash of "secret2", so it is awaited
        // rather than asserted at once.
        waitUntil(() -> "Wrong e-mail or password".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(TokenManager.getInstance().getToken());
        assertFalse(UserManager.getInstance().isUserSignIn());
    }

    @Test
    public void aNewRiderRegistersWithTheCodeSentByEmail() {
        LoginActivity login = openSignIn();
        tap(login, R.id.tv_login_registration);
        RegistrationActivity registration = startNext(RegistrationActivity.class);
        type(registration, R.id.ed_registration_email, EMAIL);
        tap(registration, R.id.btn_registration);
        VerificationCodeActivity verification = arrive(VerificationCodeActivity.class);

        // "1" is not the emailed code; the screen must stay put, which the null peek below checks.
        type(verification, R.id.niv_verification, "1");
        tap(verification, R.id.btn_verification_next);
        waitUntil(() -> "Wrong verification code".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(app()).peekNextStartedActivity());
        // lastEmailCode returns the code the backend sent to this address, the one the app must
        // accept.
        type(verification, R.id.niv_verification, backend.lastEmailCode(EMAIL));
        tap(verification, R.id.btn_verification_next);
        SetPassWordActivity setPassword = arrive(SetPassWordActivity.class);

        type(setPassword, R.id.ed_set_pw, "secret1");
        tap(setPassword, R.id.btn_set_pw_next);
        arrive(MainActivity.class);
        // The server stores the hashed form of what was typed, not the plain text.
        assertEquals(hashed("secret1"), backend.user(EMAIL).password);
        assertEquals("USA", backend.user(EMAIL).countryCode);
        assertEquals(EMAIL, UserManager.getInstance().getUserEmail());
        assertTrue(UserManager.getInstance().isUserSignIn());
    }

    @Test
    public void aForgottenPasswordIsResetWithTheEmailedCode() {
        backend.addUser(EMAIL, hashed("secret1"), UserStatus.ACTIVE.getValue(), 0, 0);
        LoginActivity login = openSignIn();
        tap(login, R.id.tv_login_forgot_password);
        ResetPWEmailActivity resetEmail = startNext(ResetPWEmailActivity.class);
        type(resetEmail, R.id.ed_reset_email, EMAIL);
        tap(resetEmail, R.id.btn_reset_email_confirm);
        ResetPasswordActivity reset = arrive(ResetPasswordActivity.class);

        TextView countDown = reset.findViewById(R.id.ttv_time);
        assertEquals("Resend in 60s", countDown.getText().toString());
        assertFalse(countDown.isClickable());
        // Running 62 seconds of looper time lets the 60-second countdown end with a margin. The
        // label then changes to "Send again" and becomes clickable.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(62));
        assertEquals("Send again", countDown.getText().toString());
        assertTrue(countDown.isClickable());
        tap(reset, R.id.ttv_time);
        waitUntil(() -> "Resend in 60s".equals(countDown.getText().toString()));
        // Two forgot-password requests are counted: the one from the email screen and the resend
        // tap.
        assertEquals(2, backend.requests().stream().filter(r -> r.endsWith("/forgot-password")).count());

        type(reset, R.id.ed_reset_pw, "secret2");
        type(reset, R.id.niv_forgot, "1");
        tap(reset, R.id.btn_reset_pw_confirm);
        waitUntil(() -> "Wrong verification code".equals(ShadowToast.getTextOfLatestToast()));
        type(reset, R.id.niv_forgot, backend.lastEmailCode(EMAIL));
        tap(reset, R.id.btn_reset_pw_confirm);
        // On success the reset screen finishes itself, which leaves the LoginActivity from
        // openSignIn in front; the lines below type into that same instance.
        waitUntil(reset::isFinishing);
        assertEquals("Success", ShadowToast.getTextOfLatestToast());

        type(login, R.id.ed_login_email, EMAIL);
        type(login, R.id.ed_login_password, "secret2");
        tap(login, R.id.btn_login);
        arrive(MainActivity.class);
        assertTrue(UserManager.getInstance().isUserSignIn());
    }

    /**
     * Toasts are reset first, so a toast left from an earlier call cannot pass for this screen's
     * tip. The screen is built on its own with an empty intent, and the result is null if no toast
     * was shown.
     */
    static String tipOnEmpty(Class<? extends Activity> screen, int button) {
        ShadowToast.reset();
        tap(Robolectric.buildActivity(screen).setup().get(), button);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void theOtherAccountScreensTipAnEmptyFieldAndSendNothing() {
        assertEquals("Please enter your email address", tipOnEmpty(RegistrationActivity.class, R.id.btn_registration));
        assertEquals("Please enter the verification code",
                tipOnEmpty(VerificationCodeActivity.class, R.id.btn_verification_next));
        assertEquals("Please enter a password", tipOnEmpty(SetPassWordActivity.class, R.id.btn_set_pw_next));
        assertEquals("Please enter your email address",
                tipOnEmpty(ResetPWEmailActivity.class, R.id.btn_reset_email_confirm));
        assertEquals("Please enter a password", tipOnEmpty(ResetPasswordActivity.class, R.id.btn_reset_pw_confirm));
        // None of the five empty-field taps reached the backend.
        assertTrue(backend.requests().isEmpty());
    }

    /** Signed in: home, customer centre, settings. */
    MainActivity home;

    /**
     * The user is signed in before home is built, so home starts in the signed-in state. Home is
     * kept in the field so the sign-out test can tap its service button.
     */
    SettingsActivity openSettings() {
        signIn(EMAIL, UserStatus.ACTIVE, 0, 0);
        giveLocation(48.4284, -123.3656);
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(home, R.id.iv_customer);
        tap(startNext(CustomerCenterActivity.class), R.id.view_consume_setting);
        return startNext(SettingsActivity.class);
    }

    @Test
    public void signingOutClearsTheUserAndItsSessionsAndShowsTheHomeScreenSignedOut() {
        SettingsActivity settings = openSettings();
        // Pressing the service button identifies the user to Intercom, giving sign-out an identity
        // to clear.
        tap(home, R.id.ib_home_service);
        assertNotNull(Intercom.client().getUserIdentity());
        FacebookSdk.sdkInitialize(app());
        // A current Facebook token is set so that sign-out's clearing of it can be observed.
        AccessToken.setCurrentAccessToken(new AccessToken("fb-token", FacebookSdk.getApplicationId(), "42",
                null, null, null, null, null, null));

        tap(settings, R.id.btn_sign_out);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(TokenManager.getInstance().getToken());
        // Both token stores are checked, each in its own empty form: null in TokenManager, an
        // empty string in LocalDataHelper.
        assertEquals("", LocalDataHelper.getToken());
        assertNull(UserManager.getInstance().getUserEmail());
        assertNull(Intercom.client().getUserIdentity());
        assertNull(AccessToken.getCurrentAccessToken());
        MainActivity signedOut = startNext(MainActivity.class);
        assertEquals(View.VISIBLE, signedOut.findViewById(R.id.rl_user_guide).getVisibility());
    }

    @Test
    public void clearingTheCacheRemovesTheSearchHistory() throws Exception {
        SettingsActivity settings = openSettings();
        File history = new File(app().getCacheDir(), CacheManager.POI_SEARCH_HISTORY_DATA_FILE_NAME);
        // createNewFile returns true only if the file did not exist, so the deletion below is
        // known to be the cache clearing's doing.
        assertTrue(history.createNewFile());
        tap(settings, R.id.tv_clean_cache);
        assertFalse(history.exists());
        assertEquals("Cache cleared", ShadowToast.getTextOfLatestToast());
    }
}
