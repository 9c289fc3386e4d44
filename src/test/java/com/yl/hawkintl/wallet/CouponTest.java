/*
 * Checks the coupon list screen against the test backend: exchanging a code, showing a full list
 * once, and the tip for an empty code. Each test signs in first, then reaches the list from the
 * customer centre or builds it directly. It waits for the backend's answers before checking the
 * rows, the toasts and which requests were made.
 */
package com.yl.hawkintl.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;

import com.yl.hawkintl.AppTestBase;
import com.yl.hawkintl.R;
import com.yl.hawkintl.activity.CouponListActivity;
import com.yl.hawkintl.activity.CustomerCenterActivity;
import com.yl.hawkintl.enumeration.UserStatus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import standin.backend.Store;

public class CouponTest extends AppTestBase {

    @Test
    public void exchangingACodeAddsTheCouponToTheList() {
        signIn("rider@example.com", UserStatus.ACTIVE, 20, 49);
        backend.addCoupon("WELCOME5", 5);
        CustomerCenterActivity centre = Robolectric.buildActivity(CustomerCenterActivity.class).setup().get();
        centre.findViewById(R.id.view_consume_coupon).performClick();
        CouponListActivity coupons = startNext(CouponListActivity.class);
        // The list first shows its empty text.
        waitUntil(() -> texts(coupons).contains("You have no coupons yet"));

        // The first tap shows the code field; the second tap below sends the code.
        coupons.findViewById(R.id.btn_coupon_exchange).performClick();
        EditText code = coupons.findViewById(R.id.edt_coupon_code);
        code.setText("WELCOME5");
        coupons.findViewById(R.id.btn_coupon_exchange).performClick();
        waitUntil(() -> texts(coupons).contains("5.00"));
        // A successful exchange clears the code field and adds the coupon for the user.
        assertEquals("", code.getText().toString());
        assertEquals(1, backend.user("rider@example.com").coupons.size());
        assertTrue(texts(coupons).toString(), texts(coupons).contains("Coupon"));
    }

    @Test
    public void aFullListIsShownOnceAtTheEnd() {
        signIn("rider@example.com", UserStatus.ACTIVE, 20, 49);
        synchronized (backend.store()) {
            // Fifteen coupons, each valid for one more day (86400000 ms).
            for (int i = 1; i <= 15; i++) {
                Store.Coupon coupon = new Store.Coupon();
                coupon.id = i;
                coupon.value = i;
                coupon.currency = "CAD";
                coupon.title = "Coupon " + i;
                coupon.subTitle = "Taken off your next ride";
                coupon.expiryDate = System.currentTimeMillis() + 86400000L;
                coupon.validLocation = "";
                backend.user("rider@example.com").coupons.add(coupon);
            }
        }
        CouponListActivity coupons = Robolectric.buildActivity(CouponListActivity.class).setup().get();
        ListView list = coupons.findViewById(R.id.list);
        waitUntil(() -> PaymentHistoryTest.rows(list) == 15);
        // Selecting the last row reaches the end of the list.
        list.setSelection(14);
        waitForAnswers();
        assertEquals(15, PaymentHistoryTest.rows(list));
        assertEquals("No more data", PaymentHistoryTest.footer(list));
        // Reaching the end sends no second list request, and the footer says there is no more
        // data.
        assertEquals(1, backend.requests().stream().filter(r -> r.endsWith("/coupon/list")).count());
    }

    @Test
    public void anEmptyCodeGetsItsTip() {
        signIn("rider@example.com", UserStatus.ACTIVE, 20, 49);
        CouponListActivity coupons = Robolectric.buildActivity(CouponListActivity.class).setup().get();
        coupons.findViewById(R.id.btn_coupon_exchange).performClick();
        // The second tap sends the empty code field, which is refused with a tip and no exchange
        // request.
        coupons.findViewById(R.id.btn_coupon_exchange).performClick();
        assertEquals(coupons.getString(R.string.wallet_coupon_code_hint), ShadowToast.getTextOfLatestToast());
        assertEquals(0, backend.requests().stream().filter(r -> r.contains("coupon/exchange")).count());
    }
}
