package com.yl.hawkintl.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.yl.hawkintl.AppTestBase;
import com.yl.hawkintl.R;
import com.yl.hawkintl.activity.CouponListActivity;
import com.yl.hawkintl.activity.CustomerCenterActivity;
import com.yl.hawkintl.enumeration.UserStatus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class CouponTest extends AppTestBase {

    @Test
    public void exchangingACodeAddsTheCouponToTheList() {
        signIn("rider@example.com", UserStatus.ACTIVE, 20, 49);
        backend.addCoupon("WELCOME5", 5);
        CustomerCenterActivity centre = Robolectric.buildActivity(CustomerCenterActivity.class).setup().get();
        centre.findViewById(R.id.view_consume_coupon).performClick();
        CouponListActivity coupons = startNext(CouponListActivity.class);
        waitUntil(() -> MyWalletTest.texts(coupons).contains("You have no coupons yet"));

        coupons.findViewById(R.id.btn_coupon_exchange).performClick();
        EditText code = coupons.findViewById(R.id.edt_coupon_code);
        code.setText("WELCOME5");
        coupons.findViewById(R.id.btn_coupon_exchange).performClick();
        waitUntil(() -> MyWalletTest.texts(coupons).contains("5.00"));
        assertEquals("", code.getText().toString());
        assertEquals(1, backend.user("rider@example.com").coupons.size());
        assertTrue(MyWalletTest.texts(coupons).toString(), MyWalletTest.texts(coupons).contains("Coupon"));
    }

    @Test
    public void anEmptyCodeGetsItsTip() {
        signIn("rider@example.com", UserStatus.ACTIVE, 20, 49);
        CouponListActivity coupons = Robolectric.buildActivity(CouponListActivity.class).setup().get();
        coupons.findViewById(R.id.btn_coupon_exchange).performClick();
        coupons.findViewById(R.id.btn_coupon_exchange).performClick();
        assertEquals(coupons.getString(R.string.wallet_coupon_code_hint), ShadowToast.getTextOfLatestToast());
        assertEquals(0, backend.requests().stream().filter(r -> r.contains("coupon/exchange")).count());
    }
}
