/*
 * Walks the deposit and recharge flows up to the payment providers' screens and checks the
 * backend's user, payment and card records at each step. The providers cannot be reached, so the
 * real attempt ends on its error path; success is then driven by handing the screen a nonce
 * directly, or by delivering a token in the card screen's activity result. dialogGone and payments
 * serve as conditions for waitUntil, and openRecharge signs in and opens the recharge screen from
 * the wallet. Each test asserts that the user's status, deposit, cards or balance change only
 * after the success path.
 */
package com.yl.hawkintl.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.braintreepayments.api.models.PaymentMethodNonce;
import com.stripe.android.view.CardInputWidget;
import com.yl.hawkintl.AppTestBase;
import com.yl.hawkintl.R;
import com.yl.hawkintl.activity.DepositActivity;
import com.yl.hawkintl.activity.MainActivity;
import com.yl.hawkintl.activity.MyWalletActivity;
import com.yl.hawkintl.activity.RechargeActivityNew;
import com.yl.hawkintl.activity.RechargeSuccessActivity;
import com.yl.hawkintl.activity.StripeInputActivity;
import com.yl.hawkintl.enumeration.UserStatus;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.backend.Store;

/**
 * Paying through PayPal (Braintree) and Stripe: their services cannot be reached here, so a real
 * payment ends on their error path; the paid path is driven by handing the screen what the SDK
 * hands it on success (a nonce, or the token in StripeInputActivity's result).
 */
public class PaymentTest extends AppTestBase {

    /**
     * True when no dialog has been shown yet or the latest one is closed; earlier dialogs are not
     * looked at.
     */
    static boolean dialogGone() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing();
    }

    private int payments() {
        // The payment list is read while holding the store's lock, so the count is not taken while
        // another holder of that lock is changing it.
        synchronized (backend.store()) {
            return backend.store().payments.size();
        }
    }

    private RechargeActivityNew openRecharge() {
        // Balance 5 and deposit 49, so the recharge screen opens for an active user who has
        // already paid the deposit.
        signIn("rider@example.com", UserStatus.ACTIVE, 5, 49);
        MyWalletTest.openWallet().findViewById(R.id.btn_recharge_wallet).performClick();
        return startNext(RechargeActivityNew.class);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void payingTheDepositWithPayPalActivatesTheUser() {
        signIn("new@example.com", UserStatus.REALNAMED, 0, 0);
        giveLocation(48.4284, -123.3656);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // For a user with no deposit, the scan button leads to the wallet instead of scanning.
        home.findViewById(R.id.ib_scan_bottom).performClick();
        MyWalletActivity wallet = startNext(MyWalletActivity.class);
        waitUntil(PaymentTest::dialogGone);
        wallet.findViewById(R.id.tv_wallet_goto_deposit).performClick();
        // The deposit screen is started only after the click is handled, so the test waits until
        // it has been asked for.
        waitUntil(() -> shadowOf(app()).peekNextStartedActivity() != null);
        DepositActivity deposit = startNext(DepositActivity.class);
        assertEquals("49.0", text(deposit, R.id.tv_deposit_num));
        // Opening the deposit screen records one payment in the backend, and choosing PayPal
        // records a second.
        waitUntil(() -> payments() == 1 && dialogGone());

        deposit.findViewById(R.id.ll_choose_paypal).performClick();
        waitUntil(() -> payments() == 2 && dialogGone());
        deposit.findViewById(R.id.btn_deposit_pay).performClick();
        // Paying shows a loading dialog; when PayPal cannot be reached it closes, the screen stays
        // open and the user stays REALNAMED.
        assertFalse(dialogGone());
        waitUntil(PaymentTest::dialogGone);
        assertFalse(deposit.isFinishing());
        assertEquals(Store.REALNAMED, backend.userStatus("new@example.com"));

        // Calls the same method the SDK calls when a nonce is made, with a PayPal-labelled nonce,
        // to drive the paid path.
        deposit.onPaymentMethodNonceCreated(new PaymentMethodNonce() {
            {
                mNonce = "fake-paypal-nonce";
            }

            @Override
            public String getTypeLabel() {
                return "PayPal";
            }
        });
        waitUntil(deposit::isFinishing);
        // Once the nonce is accepted the user becomes ACTIVE with a deposit of 49.
        assertEquals(Store.ACTIVE, backend.userStatus("new@example.com"));
        assertEquals(49, backend.deposit("new@example.com"), 0);
    }

    @Test
    public void buyingARidingCardWithStripeEndsOnTheSuccessScreen() {
        RechargeActivityNew recharge = openRecharge();
        GridView cards = recharge.findViewById(R.id.mgv_riding_cards);
        // The server offers one riding card, shown alongside the fixed amounts.
        waitUntil(() -> cards.getChildCount() == 1);
        assertTrue(texts(recharge).containsAll(Arrays.asList(
                "$10", "$20", "$50", "$100", "$9.99", "Riding card for 30 days")));
        // The amount field starts at 10.0, and picking the card replaces it with the card's price,
        // 9.99.
        assertEquals("10.0", text(recharge, R.id.et_recharge_num));

        cards.getChildAt(0).findViewById(R.id.rl_riding_card).performClick();
        assertEquals("9.99", text(recharge, R.id.et_recharge_num));
        recharge.findViewById(R.id.btn_commit_recharge).performClick();
        waitUntil(() -> shadowOf(app()).peekNextStartedActivity() != null);
        // The start intent is kept so the card screen's result can be delivered to the recharge
        // screen later.
        Intent cardInput = shadowOf(app()).peekNextStartedActivity();
        StripeInputActivity stripe = startNext(StripeInputActivity.class);

        CardInputWidget card = stripe.findViewById(R.id.ciw);
        card.setCardNumber("4242424242424242");
        card.setExpiryDate(12, 2030);
        card.setCvcCode("123");
        stripe.findViewById(R.id.btn_stripe_confirm).performClick();
        // With no reachable Stripe service, confirming the card fails with a toast, the card
        // screen stays open and no card is saved.
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Stripe init error"));
        assertFalse(stripe.isFinishing());
        assertTrue(backend.user("rider@example.com").cards.isEmpty());

        // Delivering RESULT_OK with a token is what the recharge screen gets when the card screen
        // succeeds.
        shadowOf(recharge).receiveResult(cardInput, Activity.RESULT_OK, new Intent().putExtra("token", "tok_visa"));
        waitUntil(recharge::isFinishing);
        assertEquals(1, backend.user("rider@example.com").cards.size());
        // After the success screen, the app moves on to the main screen.
        startNext(RechargeSuccessActivity.class);
        waitUntil(() -> shadowOf(app()).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRechargeWhoseConfirmationFailsOnTheWayClosesWithTheNetworkError() {
        RechargeActivityNew recharge = openRecharge();
        waitUntil(() -> "10.0".equals(text(recharge, R.id.et_recharge_num)));
        recharge.findViewById(R.id.btn_commit_recharge).performClick();
        waitUntil(() -> shadowOf(app()).peekNextStartedActivity() != null);
        Intent cardInput = shadowOf(app()).peekNextStartedActivity();

        // Only the payment confirmation fails, with status 500, after the token has been handed
        // over.
        backend.failRequests("PUT /user/v2/payment/confirm", 500);
        shadowOf(recharge).receiveResult(cardInput, Activity.RESULT_OK, new Intent().putExtra("token", "tok_visa"));
        waitUntil(recharge::isFinishing);
        // The recharge screen still closes, but with the network error toast, and the balance
        // stays at 5.
        assertEquals(recharge.getString(R.string.network_error_tip), ShadowToast.getTextOfLatestToast());
        assertEquals(5, backend.user("rider@example.com").balance, 0);
    }
}
