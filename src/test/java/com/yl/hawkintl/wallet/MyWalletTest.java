/*
 * Drives the wallet screen under Robolectric for users signed in with a given status, balance and
 * deposit, and checks which deposit panel shows, the deposit label, and refunding against the
 * backend's records. The screen fills in from a server answer, so each test waits for the balance
 * text before asserting anything about the panels. openWallet is also used by PaymentTest, and
 * confirmRefund and tap are shared by the refund tests. The refund tests check both the screen
 * that follows and the user's status and deposit as the backend now holds them.
 */
package com.yl.hawkintl.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yl.hawkintl.AppTestBase;
import com.yl.hawkintl.R;
import com.yl.hawkintl.activity.CustomerCenterActivity;
import com.yl.hawkintl.activity.DepositActivity;
import com.yl.hawkintl.activity.DetailActivity;
import com.yl.hawkintl.activity.DrowBackDepositActivity;
import com.yl.hawkintl.activity.MyWalletActivity;
import com.yl.hawkintl.enumeration.UserStatus;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.backend.Store;

/** The wallet screen: balance, the deposit panels, and refunding the deposit. */
public class MyWalletTest extends AppTestBase {

    /**
     * Runs the activity through its setup lifecycle but does not wait for the wallet data, so
     * callers wait for the balance text before they assert.
     */
    static MyWalletActivity openWallet() {
        return Robolectric.buildActivity(MyWalletActivity.class).setup().get();
    }

    /**
     * isShown is false when the view or any ancestor is not visible, so a panel inside a hidden
     * parent counts as not shown.
     */
    static boolean shown(Activity screen, int id) {
        return screen.findViewById(id).isShown();
    }

    /** Clicks the shown view whose text is text, as a user taps a labelled button. */
    static void tap(Activity screen, String text) {
        // The search starts at the window's decor view, so labels in the action bar are found as
        // well as those in the content.
        View view = withText(screen.getWindow().getDecorView(), text);
        // On a miss, the failure message lists every text on the screen, which shows what was
        // there instead.
        assertTrue("no " + text + " on " + texts(screen), view != null);
        view.performClick();
    }

    @Test
    public void theWalletShowsTheBalanceAndTheDepositAndOpensTheHistory() {
        // The last two arguments are the balance and the deposit: 20 shows as "20.0" and 49 as
        // "Deposit 49.0$" below.
        signIn("rider@example.com", UserStatus.ACTIVE, 20, 49);
        CustomerCenterActivity centre = Robolectric.buildActivity(CustomerCenterActivity.class).setup().get();
        centre.findViewById(R.id.view_consume_wallet).performClick();
        MyWalletActivity wallet = startNext(MyWalletActivity.class);
        // Waiting for the balance text means the server's answer has reached the screen, so the
        // panel checks see the final state.
        waitUntil(() -> texts(wallet).contains("20.0"));

        assertTrue(shown(wallet, R.id.ll_wallet_deposit));
        assertFalse(shown(wallet, R.id.ll_wallet_no_deposit));
        assertEquals("Deposit 49.0$", ((TextView) wallet.findViewById(R.id.tv_wallet_deposit_num)).getText().toString());
        // The history is reached through the options menu, not a view in the layout.
        shadowOf(wallet).clickMenuItem(R.id.menu_detail);
        startNext(DetailActivity.class);
    }

    @Test
    public void usersWithoutADepositSeeTheNoDepositPanel() {
        // A user who has never paid a deposit gets the no-deposit panel with a zero balance.
        signIn("new@example.com", UserStatus.REALNAMED, 0, 0);
        MyWalletActivity wallet = openWallet();
        waitUntil(() -> texts(wallet).contains("0.0"));
        assertTrue(shown(wallet, R.id.ll_wallet_no_deposit));
        assertFalse(shown(wallet, R.id.ll_wallet_deposit));

        // A refunded user with balance 3 and deposit 0 also gets the no-deposit panel, even though
        // a balance remains.
        signIn("refunded@example.com", UserStatus.REFUND, 3, 0);
        MyWalletActivity refunded = openWallet();
        waitUntil(() -> texts(refunded).contains("3.0"));
        assertTrue(shown(refunded, R.id.ll_wallet_no_deposit));
        assertFalse(shown(refunded, R.id.ll_wallet_deposit));
    }

    @Test
    public void aDoubleTapOnDepositClosesEachLoadingDialog() {
        signIn("new@example.com", UserStatus.REALNAMED, 0, 0);
        MyWalletActivity wallet = openWallet();
        waitUntil(() -> texts(wallet).contains("0.0"));
        // Two clicks before any answer arrives can start two requests, each with its own loading
        // dialog.
        wallet.findViewById(R.id.tv_wallet_goto_deposit).performClick();
        wallet.findViewById(R.id.tv_wallet_goto_deposit).performClick();
        waitForAnswers();
        // The deposit screen is asked for, not opened: its PayPal set-up would run on into the next test.
        assertEquals(DepositActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        // Every dialog shown during the test is checked, not just the latest, so neither loading
        // dialog may be left open.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
    }

    /**
     * Waits for the deposit label first, so the refund acts on loaded wallet data; the refund is
     * confirmed with the dialog's negative button.
     */
    static void confirmRefund(MyWalletActivity wallet) {
        waitUntil(() -> texts(wallet).contains("Deposit 49.0$"));
        wallet.findViewById(R.id.tv_wallet_return_deposit).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    }

    @Test
    public void refundingTheDepositShowsTheAmountAndLinksToTheHistory() {
        signIn("rider@example.com", UserStatus.ACTIVE, 20, 49);
        MyWalletActivity wallet = openWallet();
        confirmRefund(wallet);
        // A refund the server accepts closes the wallet screen.
        waitUntil(wallet::isFinishing);

        DrowBackDepositActivity refund = startNext(DrowBackDepositActivity.class);
        assertTrue(texts(refund).toString(), texts(refund).contains("49.0$"));
        // The backend moves the user to REFUND and clears the deposit to 0.
        assertEquals(Store.REFUND, backend.userStatus("rider@example.com"));
        assertEquals(0, backend.deposit("rider@example.com"), 0);
        tap(refund, refund.getString(R.string.wallet_view_details));
        startNext(DetailActivity.class);
    }

    @Test
    public void aRefundTheServerRefusesShowsWhy() {
        signIn("rider@example.com", UserStatus.ACTIVE, 20, 49);
        // A bike is added only so that an order can be made on it below.
        backend.addBike("10000000001", 48.4290, -123.3650, Store.GSM, 1.5);
        Store store = backend.store();
        // An order marked unlocked gives the rider a ride in progress, which the server answers
        // with a refusal.
        backend.markUnlocked(store.createOrder(backend.user("rider@example.com"), store.bikes.get("10000000001")).id);

        MyWalletActivity wallet = openWallet();
        confirmRefund(wallet);
        // The server's reason reaches the user as a toast.
        waitUntil(() -> "Please end your ride first".equals(ShadowToast.getTextOfLatestToast()));
        // On refusal the wallet stays open and the user stays ACTIVE.
        assertFalse(wallet.isFinishing());
        assertEquals(Store.ACTIVE, backend.userStatus("rider@example.com"));
    }
}
