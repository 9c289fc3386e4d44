/*
 * Tests of the customer centre screen, opened through CustomerCentreTestBase from a signed-in home
 * screen. They cover the profile refresh on opening, which row opens which screen, the web pages
 * with their progress bar and title, and the service phone dialog with its CALL_PHONE request.
 * Robolectric loads no web page, so showsPageWithItsTitle fires the chrome and view client
 * callbacks itself. The phone tests likewise call onRequestPermissionsResult directly with request
 * code 1002.
 */
package com.yl.hawkintl.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;
import android.webkit.WebView;

import com.yl.hawkintl.R;
import com.yl.hawkintl.activity.AgreementWebActivity;
import com.yl.hawkintl.activity.CommonWebActivity;
import com.yl.hawkintl.activity.CouponListActivity;
import com.yl.hawkintl.activity.CustomerCenterActivity;
import com.yl.hawkintl.activity.FamilyCardActivity;
import com.yl.hawkintl.activity.MyTokenWalletActivity;
import com.yl.hawkintl.activity.MyWalletActivity;
import com.yl.hawkintl.activity.SettingsActivity;
import com.yl.hawkintl.activity.TripRecordActivity;
import com.yl.hawkintl.base.JSInterface;
import com.yl.hawkintl.configure.StaticConfigure;
import com.yl.hawkintl.enumeration.UserStatus;
import com.yl.hawkintl.manager.user.UserManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import standin.backend.Store;

public class CustomerCenterTest extends CustomerCentreTestBase {

    @Test
    public void theCentreRefreshesTheProfileShowsTheVersionAndOpensEachRow() {
        openHome();
        // The backend is changed after home has loaded its profile, so the new balance and status
        // can only come from the centre's own refresh.
        backend.user(EMAIL).balance = 12.5;
        backend.user(EMAIL).status = Store.AUTHORIZE;
        CustomerCenterActivity centre = openCentre();
        waitUntil(() -> UserManager.getInstance().getUserBalance() == 12.5f);
        assertEquals(UserStatus.AUTHORIZE, UserManager.getInstance().getUserStatus());

        assertTrue(visibleTexts(centre.getWindow().getDecorView()).contains("Version 1.0.0"));
        int[] rows = {R.id.view_consume_wallet, R.id.view_consume_token_wallet, R.id.view_consume_journey,
                R.id.view_consume_coupon, R.id.view_consume_setting, R.id.tv_fmaily_card};
        Class<?>[] screens = {MyWalletActivity.class, MyTokenWalletActivity.class, TripRecordActivity.class,
                CouponListActivity.class, SettingsActivity.class, FamilyCardActivity.class};
        // rows and screens are parallel arrays read at the same index, so their orders must match.
        // getNextStartedActivity takes the intent off the queue, so each pass sees only its own
        // row's start.
        for (int i = 0; i < rows.length; i++) {
            centre.findViewById(rows[i]).performClick();
            Intent next = shadowOf(app()).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
        }
    }

    @Test
    public void theGuideAgreementAndPrivacyPagesOpenWithAProgressBarAndThePageTitle() {
        // The guide address comes from the backend, so the guide screen starts only after that
        // answer, hence the wait below.
        backend.setGuideUrl("https://guide.example/user_guide.html");
        CustomerCenterActivity centre = openCentre();

        centre.findViewById(R.id.view_consume_guide).performClick();
        waitUntil(() -> shadowOf(app()).peekNextStartedActivity() != null);
        showsPageWithItsTitle(startNext(AgreementWebActivity.class), "https://guide.example/user_guide.html");
        centre.findViewById(R.id.view_consume_user_agreement).performClick();
        // The agreement page is expected with the "Canada" country passed in, matching the default
        // shared country.
        showsPageWithItsTitle(startNext(CommonWebActivity.class), StaticConfigure.getUserRegisterUrl("Canada"));
        centre.findViewById(R.id.view_consume_privacy_policy).performClick();
        showsPageWithItsTitle(startNext(AgreementWebActivity.class), StaticConfigure.getPrivacyPolicyUrl());
    }

    /** The page's address is opened with the bridge registered; the bar goes and the title comes as it loads. */
    private static void showsPageWithItsTitle(Activity page, String url) {
        WebView web = page.findViewById(R.id.wv_event_common);
        ShadowWebView shadow = shadowOf(web);
        View progress = page.findViewById(R.id.progress_bar_event_common);
        assertEquals(url, shadow.getLastLoadedUrl());
        assertTrue(shadow.getJavascriptInterface("android") instanceof JSInterface);
        // The bar shows from the start of loading until onPageFinished, which the test calls next.
        assertEquals(View.VISIBLE, progress.getVisibility());

        shadow.getWebChromeClient().onReceivedTitle(web, "Page " + url);
        shadow.getWebViewClient().onPageFinished(web, url);
        assertEquals(View.GONE, progress.getVisibility());
        assertTrue(visibleTexts(page.getWindow().getDecorView()).contains("Page " + url));
    }

    /** Taps the service row and returns the number shown in the dialog. */
    private TextView serviceNumberShown(CustomerCenterActivity centre) {
        centre.findViewById(R.id.view_consume_service).performClick();
        // The dialog can come up only after the number is fetched, so the wait is for a dialog
        // that also contains the number view.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_service_num) != null);
        return ShadowDialog.getLatestDialog().findViewById(R.id.tv_service_num);
    }

    @Test
    public void theServiceNumberIsShownAndCalledOnceThePhonePermissionIsGiven() {
        backend.setCustomerServicePhone("+1 250 555 0199");
        CustomerCenterActivity centre = openCentre();
        TextView number = serviceNumberShown(centre);
        assertEquals("+1 250 555 0199", number.getText().toString());

        number.performClick();
        assertEquals(Manifest.permission.CALL_PHONE,
                shadowOf(centre).getLastRequestedPermission().requestedPermissions[0]);
        // The permission is granted before the result callback, so any permission check the call
        // makes will pass.
        shadowOf(app()).grantPermissions(Manifest.permission.CALL_PHONE);
        centre.onRequestPermissionsResult(1002, new String[]{Manifest.permission.CALL_PHONE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The tel: URI carries the number exactly as the backend gave it, spaces included.
        assertEquals("tel:+1 250 555 0199", call.getData().toString());
    }

    @Test
    public void refusingThePhonePermissionPlacesNoCall() {
        CustomerCenterActivity centre = openCentre();
        serviceNumberShown(centre).performClick();
        centre.onRequestPermissionsResult(1002, new String[]{Manifest.permission.CALL_PHONE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Need Phone Permission", ShadowToast.getTextOfLatestToast());
        // Every queued start is taken off, and none may be a call.
        for (Intent next = shadowOf(app()).getNextStartedActivity(); next != null;
                next = shadowOf(app()).getNextStartedActivity()) {
            assertNotEquals(Intent.ACTION_CALL, next.getAction());
        }
        // After the refusal the centre finishes itself as well as showing the toast.
        assertTrue(centre.isFinishing());
    }
}
