/*
 * Drives the token wallet screens against the test backend: the wallet opened from the customer
 * centre, its one-time create-account prompt, account creation, recharge, withdrawal, coupon
 * redemption and the paged record history. Before each test the user is signed in with a balance
 * of 12.34567 tokens, and giveAccount adds both account addresses for tests that need an existing
 * account. The helpers open screens through the same taps a user makes and wait for the app's
 * answers. They also read or answer the latest alert, so answer() needs a dialog to be showing.
 */
package com.yl.hawkintl.token;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.yl.hawkintl.AppTestBase;
import com.yl.hawkintl.R;
import com.yl.hawkintl.activity.CreateUchainAccountActivity;
import com.yl.hawkintl.activity.CustomerCenterActivity;
import com.yl.hawkintl.activity.MyTokenWalletActivity;
import com.yl.hawkintl.activity.RechargeTokenActivity;
import com.yl.hawkintl.activity.TokenDetailActivity;
import com.yl.hawkintl.activity.WithdrawTokenActivity;
import com.yl.hawkintl.enumeration.UserStatus;
import com.yl.hawkintl.widget.view.LoadMoreListView;

import java.io.File;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.backend.Store;

/**
 * Tests share the backend and app helpers of the base class, so each test sets up its own user
 * state before opening any screen.
 */
public class TokenWalletTest extends AppTestBase {

    /**
     * The signed-in user; every test here reads and changes this user's record in the backend.
     */
    static final String EMAIL = "rider@example.com";
    /**
     * The withdrawal-side account address given by giveAccount, and the address a second user
     * already holds in theCreateScreenShowsWhichResultCameBack.
     */
    static final String ADDRESS = "0x1111111111111111111111111111111111111111";
    /**
     * The recharge address, which the recharge screen must show and encode in its QR code.
     */
    static final String RECHARGE = "0x2222222222222222222222222222222222222222";

    @Before
    public void signedInWithTokens() {
        // The create-account prompt shows once per process; each test is a fresh start of the app.
        ReflectionHelpers.setStaticField(MyTokenWalletActivity.class, "hasShowDialogForCreateAccount", false);
        // Signs in before the balance is set, because setTokens changes the record of a user who
        // must already exist.
        signIn(EMAIL, UserStatus.ACTIVE, 10, 49);
        // Five decimals, so the tests can show the wallet rounding to four places and the withdraw
        // screen keeping all five.
        backend.setTokens(EMAIL, new BigDecimal("12.34567"));
    }

    /**
     * Called before opening the wallet, so that the wallet's account request already finds both
     * addresses.
     */
    void giveAccount() {
        // Holds the store's lock while writing, as the other writers in these tests do, so the two
        // fields change together.
        synchronized (backend.store()) {
            backend.user(EMAIL).uchainAddress = ADDRESS;
            backend.user(EMAIL).rechargeAddress = RECHARGE;
        }
    }

    /** The wallet, opened from the customer centre's token wallet row, once its answers are in. */
    static MyTokenWalletActivity openWallet() {
        // setup() runs the activity through create, start and resume, so the row exists and can be
        // clicked.
        CustomerCenterActivity centre = Robolectric.buildActivity(CustomerCenterActivity.class).setup().get();
        centre.findViewById(R.id.view_consume_token_wallet).performClick();
        // startNext returns the activity launched by the click; settled then waits until its two
        // requests are answered.
        return settled(startNext(MyTokenWalletActivity.class));
    }

    /** With an account, the withdraw screen opened from the wallet's withdraw button. */
    WithdrawTokenActivity openWithdraw() {
        // The account must exist first, or the withdraw button shows the create-account prompt
        // instead of the withdraw screen.
        giveAccount();
        MyTokenWalletActivity wallet = openWallet();
        tap(root(wallet), wallet.getString(R.string.wallet_withdraw_button));
        return startNext(WithdrawTokenActivity.class);
    }

    /** The screen once the app has taken its answers: the wallet asks for the user's info and the account. */
    static <T extends Activity> T settled(T screen) {
        // Without this wait, the balance and the create-account prompt are not there yet when a
        // test reads them.
        waitForAnswers();
        return screen;
    }

    /** The alert showing now, or null. */
    static AlertDialog alert() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog may be dismissed or may not be an alert, and both cases yield null, so
        // callers can assert that no alert is up.
        return dialog instanceof AlertDialog && dialog.isShowing() ? (AlertDialog) dialog : null;
    }

    static String alertMessage() {
        // The alert may only appear after an answer comes back, so the helper waits for it instead
        // of failing at once.
        waitUntil(() -> alert() != null);
        return ((TextView) alert().findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Takes a DialogInterface button constant, such as BUTTON_POSITIVE or BUTTON_NEGATIVE.
     */
    static void answer(int button) {
        alert().getButton(button).performClick();
        // Runs the work the click posted to the main thread, such as starting the next screen,
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the view that shows the text, as a user taps a labelled button. */
    static void tap(View root, String text) {
        View found = withText(root, text);
        // Fails with the missing label, rather than with a NullPointerException on the click
        // below.
        assertTrue("no view shows " + text, found != null);
        found.performClick();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static View root(Activity screen) {
        return screen.getWindow().getDecorView();
    }

    @Test
    public void theWalletShowsTheBalanceAndAsksOnceForAnAccount() {
        MyTokenWalletActivity wallet = openWallet();

        // The prompt comes up on the first opening because the @Before method cleared the shown
        // flag.
        assertEquals(wallet.getString(R.string.create_uchain_account_tip), alertMessage());
        // 12.34567 is shown to four places, so the last digit 7 rounds the 6 up to 12.3457.
        assertEquals("12.3457", text(wallet, R.id.tv_token_wallet_balance));
        // Declining keeps the user on the wallet, so the second opening below checks the prompt is
        // not shown again.
        answer(DialogInterface.BUTTON_NEGATIVE);

        wallet = openWallet();
        assertNull(alert());
        // Without an account, withdraw asks again instead of opening its screen.
        tap(root(wallet), wallet.getString(R.string.wallet_withdraw_button));
        assertEquals(wallet.getString(R.string.create_uchain_account_tip), alertMessage());
        // Without an account the withdraw tap starts no activity.
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void anEmptyAddressCreatesANewAccountAndReturnsToTheWallet() {
        MyTokenWalletActivity wallet = openWallet();
        alertMessage();
        // Accepting the prompt is what leads to the create screen.
        answer(DialogInterface.BUTTON_POSITIVE);
        CreateUchainAccountActivity create = startNext(CreateUchainAccountActivity.class);

        // The address field is left empty, so the backend creates a new account rather than
        // linking one.
        create.findViewById(R.id.btn_create_uchain_account).performClick();
        assertEquals(create.getString(R.string.create_uchain_account_success_with_new_account), alertMessage());
        // The generated address is 0x followed by 40 hex digits.
        assertTrue(backend.user(EMAIL).uchainAddress.matches("0x[0-9a-fA-F]{40}"));
        answer(DialogInterface.BUTTON_NEGATIVE);

        // Closing the success alert brings the user back to a fresh wallet, which must settle
        // before its buttons are used.
        wallet = settled(startNext(MyTokenWalletActivity.class));
        tap(root(wallet), wallet.getString(R.string.wallet_recharge_button));
        RechargeTokenActivity recharge = startNext(RechargeTokenActivity.class);
        // The created account also came with a recharge address, and the recharge screen shows
        // that one.
        assertEquals(backend.user(EMAIL).rechargeAddress, text(recharge, R.id.tv_recharge_token));
    }

    @Test
    public void theCreateScreenShowsWhichResultCameBack() {
        // A second user already holds ADDRESS, so linking that address for the signed-in user must
        // fail.
        backend.addUser("other@example.com", "0123456789ab", Store.ACTIVE, 0, 0);
        backend.user("other@example.com").uchainAddress = ADDRESS;
        // Built directly, without the wallet, so the three clicks below test only the create
        // screen's answers.
        CreateUchainAccountActivity create = Robolectric.buildActivity(CreateUchainAccountActivity.class).setup().get();

        type(create, R.id.edt_uchain_account_address, ADDRESS);
        create.findViewById(R.id.btn_create_uchain_account).performClick();
        assertEquals(create.getString(R.string.create_uchain_account_fail), alertMessage());
        answer(DialogInterface.BUTTON_NEGATIVE);

        // An unused address links as an existing account and becomes the signed-in user's account
        // address.
        type(create, R.id.edt_uchain_account_address, RECHARGE);
        create.findViewById(R.id.btn_create_uchain_account).performClick();
        assertEquals(create.getString(R.string.create_uchain_account_success_with_exist_account), alertMessage());
        assertEquals(RECHARGE, backend.user(EMAIL).uchainAddress);
        answer(DialogInterface.BUTTON_NEGATIVE);

        // Once the user has an account, a further attempt is refused with the backend's own
        // message.
        create.findViewById(R.id.btn_create_uchain_account).performClick();
        assertEquals("You already have a UChain account", alertMessage());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theRechargeScreenShowsCopiesAndSavesTheAddress() throws Exception {
        giveAccount();
        MyTokenWalletActivity wallet = openWallet();
        tap(root(wallet), wallet.getString(R.string.wallet_recharge_button));
        RechargeTokenActivity recharge = startNext(RechargeTokenActivity.class);

        assertEquals(RECHARGE, text(recharge, R.id.tv_recharge_token));
        Bitmap qr = ((BitmapDrawable) ((ImageView) recharge.findViewById(R.id.iv_recharge_address_qr_code)).getDrawable()).getBitmap();
        // The pixels are copied out as ARGB ints, the form RGBLuminanceSource takes.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)));
        // PURE_BARCODE tells the reader the image holds only the code, so it is read without
        // searching the image for it.
        assertEquals(RECHARGE, new QRCodeReader().decode(image, Collections.singletonMap(DecodeHintType.PURE_BARCODE, true)).getText());

        // Copying must put the recharge address on the system clipboard and confirm this with a
        // toast.
        tap(root(recharge), recharge.getString(R.string.wallet_copy_address));
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(RECHARGE, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(recharge.getString(R.string.recharge_address_copied), ShadowToast.getTextOfLatestToast());

        // As on a device, the shared storage has its camera folder (DCIM).
        new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM).mkdir();
        tap(root(recharge), recharge.getString(R.string.wallet_save_qr_code));
        String tip = ShadowToast.getTextOfLatestToast();
        // Formatting the message with an empty argument yields the text before the saved path, so
        // the rest of the toast is the file's path.
        String prefix = recharge.getString(R.string.save_qr_code_success, "");
        assertTrue(tip, tip.startsWith(prefix));
        // The file named in the toast must exist with some content; length() is 0 for a missing
        // file.
        assertTrue(new File(tip.substring(prefix.length())).length() > 0);
    }

    @Test
    public void aWithdrawalIsCheckedSentAndShown() {
        WithdrawTokenActivity withdraw = openWithdraw();
        // The withdraw screen fills in the user's account address.
        assertEquals(ADDRESS, text(withdraw, R.id.edt_withdraw_account));
        // Unlike the wallet, this screen keeps all five decimals of the balance.
        assertEquals("Available: 12.34567 HKC", text(withdraw, R.id.tv_available_token_amount));

        type(withdraw, R.id.edt_withdraw_token, "5");
        withdraw.findViewById(R.id.btn_withdraw_token).performClick();
        // The received amount is shown for 5 HKC as typed.
        assertEquals("You will receive 5 HKC", text(withdraw, R.id.tv_receive_amount));
        assertEquals(withdraw.getString(R.string.withdraw_success_tips), alertMessage());
        // 12.34567 - 5 = 7.34567 is left, and a withdrawal record is added to the token wallet.
        assertEquals(new BigDecimal("7.34567"), backend.user(EMAIL).tokens);
        assertEquals(Store.TOK_WITHDRAW, backend.user(EMAIL).tokenWallet.get(0).type);
        // Confirming the success alert returns to the wallet.
        answer(DialogInterface.BUTTON_POSITIVE);
        startNext(MyTokenWalletActivity.class);
    }

    @Test
    public void theAmountMustBeAboveOneCentAndWithinTheBalance() {
        WithdrawTokenActivity withdraw = openWithdraw();

        type(withdraw, R.id.edt_withdraw_token, "0.01");
        withdraw.findViewById(R.id.btn_withdraw_token).performClick();
        // 0.01 is refused locally with a toast; the amount must be above one cent.
        assertEquals(withdraw.getString(R.string.withdraw_too_small), ShadowToast.getTextOfLatestToast());

        type(withdraw, R.id.edt_withdraw_token, "12.34568");
        withdraw.findViewById(R.id.btn_withdraw_token).performClick();
        // 12.34568 is one hundred-thousandth more than the balance, which is enough to be refused.
        assertEquals(withdraw.getString(R.string.withdraw_exceed_limit_tip), alertMessage());
        answer(DialogInterface.BUTTON_POSITIVE);

        type(withdraw, R.id.edt_withdraw_account, "");
        withdraw.findViewById(R.id.btn_withdraw_token).performClick();
        // An empty address is refused with a toast before anything is sent.
        assertEquals(withdraw.getString(R.string.withdraw_address_is_empty), ShadowToast.getTextOfLatestToast());

        // Another address is confirmed first; "all" fills the whole balance, which may be withdrawn.
        type(withdraw, R.id.edt_withdraw_account, RECHARGE);
        tap(root(withdraw), withdraw.getString(R.string.wallet_withdraw_all));
        // "All" writes the balance to eight decimals, 12.34567000, which equals the balance and so
        // passes the limit.
        assertEquals("12.34567000", text(withdraw, R.id.edt_withdraw_token));
        withdraw.findViewById(R.id.btn_withdraw_token).performClick();
        // A typed address that differs from the account address needs its own confirmation before
        // the withdrawal is sent.
        assertEquals(withdraw.getString(R.string.withdraw_address_is_change), alertMessage());
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(withdraw.getString(R.string.withdraw_success_tips), alertMessage());
        // Withdrawing everything leaves a balance of exactly zero.
        assertEquals(0, backend.user(EMAIL).tokens.signum());
        // Only one withdraw request was sent, even after the refused amounts and the confirmation
        // of the new address.
        assertEquals(1, backend.requests().stream().filter(r -> r.endsWith("/token-withdraw")).count());
    }

    @Test
    public void anAmountThatIsNotANumberIsAskedForAgain() {
        WithdrawTokenActivity withdraw = openWithdraw();

        // A lone dot is not a number, so the app asks for the amount again.
        type(withdraw, R.id.edt_withdraw_token, ".");
        withdraw.findViewById(R.id.btn_withdraw_token).performClick();
        assertEquals(withdraw.getString(R.string.wallet_withdraw_amount_hint), ShadowToast.getTextOfLatestToast());
        // No withdraw request goes out for an amount it cannot read.
        assertEquals(0, backend.requests().stream().filter(r -> r.endsWith("/token-withdraw")).count());
    }

    @Test
    public void aWithdrawalThatFailsOnTheWayShowsTheNetworkErrorAndStays() {
        WithdrawTokenActivity withdraw = openWithdraw();

        // The withdraw request now gets a server error.
        backend.failRequests("POST /user/v2/token-withdraw", 500);
        type(withdraw, R.id.edt_withdraw_token, "5");
        withdraw.findViewById(R.id.btn_withdraw_token).performClick();
        waitForAnswers();
        assertEquals(withdraw.getString(R.string.network_error_tip), ShadowToast.getTextOfLatestToast());
        assertNull(alert());
        // No success alert shows, and the balance on the backend is unchanged.
        assertEquals(new BigDecimal("12.34567"), backend.user(EMAIL).tokens);
    }

    @Test
    public void tokensRedeemACouponAfterConfirming() {
        giveAccount();
        // 150 tokens allow one redemption and leave too few for a second.
        backend.setTokens(EMAIL, new BigDecimal(150));
        MyTokenWalletActivity wallet = openWallet();

        wallet.findViewById(R.id.tv_redeem_coupon).performClick();
        assertEquals(wallet.getString(R.string.redeem_coupon_tip), alertMessage());
        answer(DialogInterface.BUTTON_POSITIVE);
        waitUntil(() -> wallet.getString(R.string.redeem_coupon_success).equals(ShadowToast.getTextOfLatestToast()));
        // 150 - 100 = 50: one coupon costs 100 tokens here.
        assertEquals(new BigDecimal(50), backend.user(EMAIL).tokens);
        assertEquals(1, backend.user(EMAIL).coupons.size());

        wallet.findViewById(R.id.tv_redeem_coupon).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        // With 50 tokens left, the backend refuses, and its message is shown as a toast.
        waitUntil(() -> "Not enough tokens".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Adds withdrawal records of 1 up to the given count, in that order, so the record for the
     * highest count is the newest.
     */
    private TokenDetailActivity openRecords(int withdrawals) {
        giveAccount();
        for (int i = 1; i <= withdrawals; i++) {
            backend.store().addRecord(backend.user(EMAIL).tokenWallet, Store.TOK_WITHDRAW, Store.TCH_UCHAIN, new BigDecimal(i));
        }
        // The history is opened from the wallet's menu, not from a button.
        shadowOf(openWallet()).clickMenuItem(R.id.menu_detail);
        return startNext(TokenDetailActivity.class);
    }

    @Test
    public void theHistoryPagesThroughTheTokenRecords() {
        TokenDetailActivity detail = openRecords(12);
        LoadMoreListView list = detail.findViewById(R.id.list);
        // Waits until rows are laid out beyond the first child.
        waitUntil(() -> list.getChildCount() > 1);

        // The newest record (12) comes first, with today's date, the amount to two decimals and
        // its channel.
        assertEquals(Arrays.asList("Withdraw", new SimpleDateFormat("yyyy-MM-dd").format(new Date()),
                "12.00$", "UChain account"), visibleTexts(list.getChildAt(0)));
        scrollToEnd(list);
        // Twelve records plus the row that ends the list, after the second page came in.
        waitUntil(() -> list.getAdapter().getCount() == 12 + 1);
        scrollToEnd(list);
        // The last row tells the user there is nothing more to load.
        assertEquals(detail.getString(R.string.load_more_finished), visibleTexts(list).get(visibleTexts(list).size() - 1));
        // Two pages were fetched; the second scroll to the end sent no third request.
        assertEquals(2, backend.requests().stream().filter(r -> r.contains("/token-wallet")).count());
    }

    @Test
    public void afterARefreshFailsTheNextPageFollowsTheRecordsShown() {
        // 25 records give two full pages of 10 and a last page of 5.
        TokenDetailActivity detail = openRecords(25);
        LoadMoreListView list = detail.findViewById(R.id.list);
        waitUntil(() -> list.getAdapter().getCount() == 10 + 1);
        scrollToEnd(list);
        waitUntil(() -> list.getAdapter().getCount() == 20 + 1);

        // A pull to refresh whose request fails.
        failedPull(list, detail.findViewById(R.id.swipe_refresh_load_more_layout), "GET /user/v2/users/token-wallet");
        scrollToEnd(list);
        waitForAnswers();
        // After the failed refresh, the next page starts after the 20 rows still shown, giving all
        // 25 records and the end row.
        assertEquals(25 + 1, list.getAdapter().getCount());
    }

    /**
     * Scrolls a screen height at a time until the last item is visible, which makes the list ask
     * for its next page.
     */
    static void scrollToEnd(LoadMoreListView list) {
        while (list.getLastVisiblePosition() < list.getCount() - 1) {
            list.scrollListBy(list.getHeight());
        }
    }
}
