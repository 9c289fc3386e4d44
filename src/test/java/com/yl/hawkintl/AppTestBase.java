package com.yl.hawkintl;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.bumptech.glide.Glide;
import com.yl.hawkintl.base.MainApplication;
import com.yl.hawkintl.configure.StaticConfigure;
import com.yl.hawkintl.enumeration.UserStatus;
import com.yl.hawkintl.manager.location.GpsInfoManager;
import com.yl.hawkintl.manager.token.TokenManager;
import com.yl.hawkintl.manager.user.UserManager;
import com.yl.hawkintl.network.helper.RequestQueueHelper;

import butterknife.internal.DebouncingOnClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import standin.backend.Backend;

/**
 * Runs the app as Robolectric hosts it against the backend stand-in, which the setting hawk.server
 * points every server address at. The app's singletons outlive a test in Robolectric's sandbox, so
 * each test starts signed out, as after a fresh install.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected Backend backend;

    /** The requests the app sent through Volley in this test whose answers it has not yet taken. */
    private static final Set<Request<?>> UNANSWERED = Collections.synchronizedSet(new HashSet<Request<?>>());
    private static final RequestQueue.RequestEventListener TRACKER = (request, event) -> {
        if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
            UNANSWERED.add(request);
        } else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
            UNANSWERED.remove(request);
        }
    };

    @Before
    public void startBackend() {
        backend = Backend.start();
        UNANSWERED.clear();
        RequestQueueHelper.getInstance(app()).getRequestQueue().addRequestEventListener(TRACKER);
        System.setProperty(StaticConfigure.LOCAL_SERVER_KEY, backend.url());
        UserManager.getInstance().removeUserInfo();
        MainApplication.IS_UPDATE = true;
        if (GpsInfoManager.hasInitialized()) {
            GpsInfoManager.getInstance(app()).destroyLocationService();
        }
        // Glide's loads that a test's end left undelivered would hold back the same loads later.
        ReflectionHelpers.setStaticField(Glide.class, "glide", null);
        // ButterKnife turns clicks back on by a post that a test's end may leave unrun.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    @After
    public void stopBackend() {
        // An answer delivered after the test's end would reach the next test's main looper.
        waitForAnswers();
        RequestQueueHelper.getInstance().getRequestQueue().removeRequestEventListener(TRACKER);
        backend.stop();
        System.clearProperty(StaticConfigure.LOCAL_SERVER_KEY);
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Location permission granted and the position given to the platform's location service. */
    protected static void giveLocation(double lat, double lng) {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locationManager = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setAccuracy(10);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(locationManager).simulateLocation(location);
    }

    /** A signed-in user, stored as the sign-in screens store it. Returns the user's token. */
    protected String signIn(String email, UserStatus status, double balance, double deposit) {
        String token = backend.addUser(email, "0123456789ab", status.getValue(), balance, deposit);
        TokenManager.getInstance().setToken(token);
        UserManager.getInstance().setUserID(String.valueOf(backend.user(email).id));
        UserManager.getInstance().setUserEmail(email);
        UserManager.getInstance().setUserStatus(status);
        return token;
    }

    /** Runs the main looper, letting the app's network answers come in, until the condition holds. */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Runs the main looper until the app has taken the answer to each request it sent (Volley calls back there). */
    protected static void waitForAnswers() {
        waitUntil(UNANSWERED::isEmpty);
    }

    /** Starts the activity that the app asked for last, as Android would. */
    protected static <T extends Activity> T startNext(Class<T> type) {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            fail("expected " + type.getSimpleName() + " to be started, got " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The texts a user sees on the activity's screen, in layout order. */
    protected static List<String> texts(Activity screen) {
        return visibleTexts(screen.getWindow().getDecorView());
    }

    /** The first view whose text is the given one, as a user finds a labelled button; null if none. */
    protected static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Types the text into the screen's field, as a user does. */
    protected static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /**
     * A drag down the list shows the spinner; the layout calls its OnRefreshListener when the
     * spinner's animation ends, which Robolectric does not draw, so the pull calls it as the
     * layout does.
     */
    protected static void pull(SwipeRefreshLayout swipe) {
        long t = SystemClock.uptimeMillis();
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 30; y <= 900; y += 30) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 900, 0));
        assertTrue(swipe.isRefreshing());
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
    }

    /** From the top of list, a pull to refresh whose request ("METHOD /path") answers HTTP 500. */
    protected void failedPull(ListView list, SwipeRefreshLayout swipe, String request) {
        backend.failRequests(request, 500);
        list.setSelection(0);
        waitUntil(() -> list.getFirstVisiblePosition() == 0);
        pull(swipe);
        waitForAnswers();
        backend.failRequests(request, 0);
    }

    /** The texts a user sees on the screen, in layout order. */
    protected static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<String>();
        collectTexts(view, texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
