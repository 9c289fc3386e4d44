/*
 * Sets the backend's notice, app version or user, opens the home screen at a fixed location and
 * checks the panels it shows. These are the notice bar, the new-version panel and its download
 * intent, the guide dialog and attention page for a signed-out user, and the wallet for a user the
 * server now reports without a deposit. Each backend setting is made before openHome, and
 * waitUntil covers the panels that appear only after the server has answered.
 */
package com.yl.hawkintl.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;

import com.yl.hawkintl.AppTestBase;
import com.yl.hawkintl.R;
import com.yl.hawkintl.activity.CommonWebActivity;
import com.yl.hawkintl.activity.CountrySelectActivity;
import com.yl.hawkintl.activity.MainActivity;
import com.yl.hawkintl.activity.MyWalletActivity;
import com.yl.hawkintl.configure.StaticConfigure;
import com.yl.hawkintl.enumeration.UserStatus;
import com.yl.hawkintl.manager.user.UserManager;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import standin.backend.Store;

/** The home screen: notice bar, new version, user guide and attention page, signed-in home. */
public class HomePanelsTest extends AppTestBase {

    /**
     * The download address that the version panel must pass on unchanged.
     */
    static final String APK = "https://h5app.rideapp.example/hawk.apk";

    MainActivity openHome() {
        // The location is given before the activity is built, so the home screen starts with one.
        giveLocation(48.4284, -123.3656);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static String pageOf(CommonWebActivity web) {
        return shadowOf((WebView) web.findViewById(R.id.wv_event_common)).getLastLoadedUrl();
    }

    @Test
    public void aSignedInUserSeesTheNoticeAndItsPageOpens() {
        signIn("rider@example.com", UserStatus.ACTIVE, 10, 49);
        backend.setNotice("Free rides this weekend", 1, 1, "https://h5app.rideapp.example/weekend");
        MainActivity home = openHome();
        View bar = home.findViewById(R.id.rl_notification_bar);
        // The bar shows only once the notice has come from the server.
        waitUntil(() -> bar.isShown());

        assertEquals(List.of("Free rides this weekend"), visibleTexts(bar));
        bar.performClick();
        // Tapping the bar opens the notice's own url in the in-app web screen.
        assertEquals("https://h5app.rideapp.example/weekend", pageOf(startNext(CommonWebActivity.class)));
    }

    @Test
    public void aNewVersionOffersTheDownloadOrLater() {
        // Compared with the forced case below, only the third argument differs, and with that
        // difference the panel offers "Later".
        backend.setAppVersion("2.0.0", true, false, "Faster unlocking", APK);
        // A browser that opens https addresses, as a phone has (Robolectric has none).
        ComponentName browser = new ComponentName("com.android.chrome", "com.android.chrome.Main");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(browser, web);
        MainActivity home = openHome();
        View panel = home.findViewById(R.id.ll_version);
        waitUntil(() -> panel.isShown());

        assertEquals(List.of("Please download the latest version", "Faster unlocking", "Later", "Download"),
                visibleTexts(panel));
        home.findViewById(R.id.tv_version_btn).performClick();
        // The download is a plain ACTION_VIEW of the APK address, left to whatever opens https.
        Intent download = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(APK, download.getDataString());
        home.findViewById(R.id.tv_version_btn_cancel).performClick();
        // "Later" hides the panel with GONE, so it takes no space on the home screen.
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void withSeveralBrowsersNoneTheDefaultAndNoBuiltInOneTheDownloadOffersThemAll() {
        backend.setAppVersion("2.0.0", true, false, "Faster unlocking", APK);
        // Two browsers get the same https VIEW filter, so no single one answers the intent.
        for (String name : new String[]{"com.android.chrome", "org.mozilla.firefox"}) {
            ComponentName browser = new ComponentName(name, name + ".Main");
            IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
            web.addCategory(Intent.CATEGORY_DEFAULT);
            web.addDataScheme("https");
            shadowOf(app().getPackageManager()).addActivityIfNotPresent(browser);
            shadowOf(app().getPackageManager()).addIntentFilterForActivity(browser, web);
        }
        // as a phone does: the system's chooser answers for several apps, and an app that is not there cannot be opened
        shadowOf(app().getPackageManager()).setShouldShowActivityChooser(true);
        // checkActivities(true) makes starting an intent that no activity matches throw, so the
        // download must resolve.
        shadowOf(app()).checkActivities(true);
        MainActivity home = openHome();
        View panel = home.findViewById(R.id.ll_version);
        waitUntil(() -> panel.isShown());

        home.findViewById(R.id.tv_version_btn).performClick();
        Intent download = shadowOf(app()).getNextStartedActivity();
        assertEquals(APK, download.getDataString());
        // The intent names no component, so it is not pinned to one browser and the choice is left
        // to the system.
        assertNull(download.getComponent());
    }

    @Test
    public void aForcedUpdateCannotBePutOff() {
        backend.setAppVersion("2.0.0", true, true, "Please update to keep riding", APK);
        MainActivity home = openHome();
        View panel = home.findViewById(R.id.ll_version);
        waitUntil(() -> panel.isShown());

        // A forced update shows the same panel without "Later", so it cannot be closed from here.
        assertEquals(List.of("Please download the latest version", "Please update to keep riding", "Download"),
                visibleTexts(panel));
    }

    @Test
    public void aSignedOutUserOpensTheGuideAndTheAttentionPage() {
        MainActivity home = openHome();
        View guide = home.findViewById(R.id.rl_user_guide);
        // When signed out, the guide entry shows at once, without waiting for the server.
        assertTrue(guide.isShown());

        guide.performClick();
        waitUntil(() -> home.getSupportFragmentManager().findFragmentByTag(MainActivity.FRAGMENT_TAG_GUIDE_DIALOG) != null);
        View dialog = ((DialogFragment) home.getSupportFragmentManager()
                .findFragmentByTag(MainActivity.FRAGMENT_TAG_GUIDE_DIALOG)).getDialog().getWindow().getDecorView();
        ViewPager pages = dialog.findViewById(R.id.vp_ble_guide);
        assertEquals(5, pages.getAdapter().getCount());
        waitUntil(() -> visibleTexts(dialog).contains("Find a bike"));
        // Signing in from the guide starts with choosing the country.
        dialog.findViewById(R.id.btn_login).performClick();
        startNext(CountrySelectActivity.class);

        home.findViewById(R.id.ib_attention).performClick();
        // The attention icon opens the address given by StaticConfigure in the web screen.
        assertEquals(StaticConfigure.getHomeAttentionUrl(), pageOf(startNext(CommonWebActivity.class)));
    }

    @Test
    public void theServersUserReplacesTheStoredOneAndAUserWithoutDepositIsSentToTheWallet() {
        signIn("rider@example.com", UserStatus.ACTIVE, 10, 49);
        // The server's copy is changed after signing in, so the stored user keeps the older status
        // and balance until the home screen fetches the new ones.
        backend.user("rider@example.com").status = Store.REALNAMED;
        backend.user("rider@example.com").balance = 3.5;
        MainActivity home = openHome();
        // Waiting on the status proves that the fetched user replaced the stored one.
        waitUntil(() -> UserManager.getInstance().getUserStatus() == UserStatus.REALNAMED);

        assertEquals(3.5f, UserManager.getInstance().getUserBalance(), 0);
        home.findViewById(R.id.ib_scan_bottom).performClick();
        // With the status REALNAMED, the scan button leads to the wallet instead of scanning.
        startNext(MyWalletActivity.class);
    }
}
