/*
 * Drives the family card screens against the backend store and reads each list as its visible
 * texts, three per member: nickname, email and "Delete". Members go into the store before
 * openFamily, which reaches the screen from the customer centre. delete(), openAdd() and fill()
 * act as the user would, and the tests check rows, toasts and dialogs against what the backend
 * recorded, such as removed members, refunded deposits and sent requests. The opened screen is
 * kept in family so that leaveFamily can unregister it.
 */
package com.yl.hawkintl.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.yl.hawkintl.AppTestBase;
import com.yl.hawkintl.R;
import com.yl.hawkintl.activity.CustomerCenterActivity;
import com.yl.hawkintl.activity.DepositActivity;
import com.yl.hawkintl.activity.FamilyCardActivity;
import com.yl.hawkintl.activity.FamilyCardAddActivity;
import com.yl.hawkintl.activity.StripeInputActivity;
import com.yl.hawkintl.enumeration.UserStatus;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.backend.Store;

/** The family card: listing the members, removing one (refunding its deposit), adding one. */
public class FamilyCardTest extends AppTestBase {

    /**
     * The signed-in parent, under whom every member is added.
     */
    private static final String EMAIL = "parent@example.com";

    /**
     * Set by openFamily and used by rows(), delete() and openAdd().
     */
    private FamilyCardActivity family;

    @After
    public void leaveFamily() {
        // EventBus outlives the test: a later test's reload must not reach this screen.
        if (family != null) {
            EventBus.getDefault().unregister(family);
        }
    }

    private Store.Member addMember(String email, String nickname) {
        // Writes the member into the store directly rather than through the app's add screen.
        return backend.store().addMember(backend.user(EMAIL), email, nickname);
    }

    /** A member who is a user and whose deposit of 49 this user paid. */
    private Store.Member paidMember(String email, String nickname) {
        backend.addUser(email, "0123456789ab", Store.ACTIVE, 0, 49);
        Store.Member member = addMember(email, nickname);
        // Marks the member's deposit of 49 as paid by this parent, which is the case where removal
        // also refunds it.
        member.deposit = 49;
        member.depositPaidHere = true;
        return member;
    }

    private static boolean dialogGone() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Looks only at the most recent dialog, so a wait on it can end while an older
        // confirmation still shows, as the refused removals below assert.
        return dialog == null || !dialog.isShowing();
    }

    private FamilyCardActivity openFamily() {
        CustomerCenterActivity centre = Robolectric.buildActivity(CustomerCenterActivity.class).setup().get();
        centre.findViewById(R.id.tv_fmaily_card).performClick();
        family = startNext(FamilyCardActivity.class);
        // Waits until no dialog is showing, so the tests start from the loaded list.
        waitUntil(FamilyCardTest::dialogGone);
        return family;
    }

    private List<String> rows() {
        // Reads the texts of the rows on screen, three per member.
        return visibleTexts(family.findViewById(R.id.recyclerview));
    }

    /** Taps the row's delete, confirms in the dialog and waits for the answers; returns the dialog. */
    private Dialog delete(int row) {
        RecyclerView list = family.findViewById(R.id.recyclerview);
        list.getChildAt(row).findViewById(R.id.deleter).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_agreee).performClick();
        waitUntil(FamilyCardTest::dialogGone);
        return confirm;
    }

    private static String toast() {
        // String.valueOf turns the CharSequence into a String and a missing toast into the text
        // "null".
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    private FamilyCardAddActivity openAdd() {
        family.findViewById(R.id.family_add).performClick();
        return startNext(FamilyCardAddActivity.class);
    }

    private static void fill(Activity add, String email, String nickname) {
        ((EditText) add.findViewById(R.id.ed_family_email)).setText(email);
        ((EditText) add.findViewById(R.id.ed_family_nickname)).setText(nickname);
        add.findViewById(R.id.btn_family_add_confirm).performClick();
    }

    @Test
    public void theFamilyCardListsTheMembers() {
        signIn(EMAIL, UserStatus.ACTIVE, 20, 49);
        addMember("kid@example.com", "Kid");
        addMember("gran@example.com", "Gran");
        openFamily();
        // Rows follow the order in which the members were added.
        assertEquals(Arrays.asList("Kid", "kid@example.com", "Delete", "Gran", "gran@example.com", "Delete"), rows());
        // Each row's photo, which Glide loads from the app's images, is drawn.
        ImageView photo = ((RecyclerView) family.findViewById(R.id.recyclerview)).getChildAt(0).findViewById(R.id.image);
        // The photo is drawn asynchronously, so the test waits for a drawable that has a real
        // width.
        waitUntil(() -> photo.getDrawable() != null && photo.getDrawable().getIntrinsicWidth() > 0);
    }

    @Test
    public void removingAMemberDropsItsRow() {
        signIn(EMAIL, UserStatus.ACTIVE, 20, 49);
        Store.Member kid = addMember("kid@example.com", "Kid");
        addMember("gran@example.com", "Gran");
        addMember("aunt@example.com", "Aunt");
        openFamily();
        // Removing the middle row leaves Kid and Aunt in their order.
        delete(1);
        assertEquals(Arrays.asList("Kid", "kid@example.com", "Delete", "Aunt", "aunt@example.com", "Delete"), rows());
        delete(0);
        assertEquals(Arrays.asList("Aunt", "aunt@example.com", "Delete"), rows());
        // The store itself marks the member as removed, not only the list.
        assertTrue(kid.removed);
    }

    @Test
    public void aMemberWhoseDepositWasPaidIsRefundedFirstUnlessRidingOrUnknown() {
        signIn(EMAIL, UserStatus.ACTIVE, 20, 49);
        Store.Member kid = paidMember("kid@example.com", "Kid");
        Store.Member gran = addMember("gran@example.com", "Gran");
        // An unlocked order on a bike for the kid means the kid is riding.
        Store.Order ride = backend.store().createOrder(backend.user("kid@example.com"),
                backend.store().bikeById(backend.addBike("12345678901", 48.4284, -123.3656, Store.GSM, 1.5)));
        backend.markUnlocked(ride.id);
        openFamily();

        // While the kid is riding, removal is refused: the toast shows, the confirmation stays
        // open, both members' six texts remain and no deposit is refunded.
        Dialog confirm = delete(0);
        assertEquals("This member is riding now", toast());
        assertTrue(confirm.isShowing());
        assertEquals(6, rows().size());
        assertEquals(49, backend.deposit("kid@example.com"), 0);

        // Once the ride ends, tapping agree again in the same dialog succeeds: the row goes, the
        // member is removed and the deposit drops from 49 to 0.
        backend.finishOrder(ride.id);
        confirm.findViewById(R.id.tv_agreee).performClick();
        waitUntil(() -> !confirm.isShowing());
        assertEquals(Arrays.asList("Gran", "gran@example.com", "Delete"), rows());
        assertTrue(kid.removed);
        assertEquals(0, backend.deposit("kid@example.com"), 0);

        // Gran is taken off the server's list without the app knowing, so the app's row is stale.
        backend.user(EMAIL).members.remove(gran);
        delete(0);
        // The server's answer is shown, and the stale row is kept.
        assertEquals("No such family member", toast());
        assertEquals(3, rows().size());
    }

    @Test
    public void aServerErrorOnRemovingOrRefundingIsShownAndTheRowStays() {
        signIn(EMAIL, UserStatus.ACTIVE, 20, 49);
        addMember("kid@example.com", "Kid");
        paidMember("gran@example.com", "Gran");
        // Row 0 is Kid, whose deposit was not paid here, and the relieve call answers 500.
        backend.failRequests("POST /user/v2/users/family/relieve", 500);
        openFamily();

        Dialog confirm = delete(0);
        assertEquals(family.getString(R.string.network_error_tip), toast());
        assertTrue(confirm.isShowing());
        confirm.dismiss();

        backend.failRequests("POST /user/v2/users/family/relieve", 0);
        backend.failRequests("POST /user/v2/payment/family/refunddeposit", 500);
        // Clears the first toast, so the next check sees only the new one.
        ShadowToast.reset();
        // Row 1 is Gran, whose paid deposit must be refunded; with the refund answering 500, both
        // rows and Gran's deposit of 49 stay.
        confirm = delete(1);
        assertEquals(family.getString(R.string.network_error_tip), toast());
        assertTrue(confirm.isShowing());
        assertEquals(Arrays.asList("Kid", "kid@example.com", "Delete", "Gran", "gran@example.com", "Delete"), rows());
        assertEquals(49, backend.deposit("gran@example.com"), 0);
    }

    @Test
    public void addingAUserWithADepositReloadsTheListSilently() {
        signIn(EMAIL, UserStatus.ACTIVE, 20, 49);
        backend.addUser("kid@example.com", "0123456789ab", Store.ACTIVE, 0, 49);
        openFamily();
        FamilyCardAddActivity add = openAdd();
        fill(add, "kid@example.com", "Kid");
        // This is the latest dialog right after submitting, and assertSame at the end shows that
        // the reload opened no newer one.
        Dialog adding = ShadowDialog.getLatestDialog();
        waitUntil(() -> rows().size() == 3);
        assertTrue(add.isFinishing());
        assertEquals(Arrays.asList("Kid", "kid@example.com", "Delete"), rows());
        assertSame(adding, ShadowDialog.getLatestDialog());
    }

    @Test
    public void anEmptyFieldIsAskedForAndNothingIsSent() {
        signIn(EMAIL, UserStatus.ACTIVE, 20, 49);
        openFamily();
        FamilyCardAddActivity add = openAdd();
        fill(add, "", "Kid");
        // Each empty field gets its own toast, and no befamily request is sent for either.
        assertEquals("Please enter your email address", toast());
        fill(add, "kid@example.com", "");
        assertEquals("Please enter a nickname", toast());
        assertFalse(backend.requests().contains("POST /user/v2/users/family/befamily"));
    }

    @Test
    public void aMemberWithoutADepositJoinsOnceItsDepositIsPaid() {
        signIn(EMAIL, UserStatus.ACTIVE, 20, 49);
        openFamily();
        FamilyCardAddActivity add = openAdd();
        fill(add, "kid@example.com", "Kid");
        // Instead of adding the member, the app opens a deposit screen.
        waitUntil(() -> shadowOf(app()).peekNextStartedActivity() != null);
        DepositActivity deposit = startNext(DepositActivity.class);
        assertEquals("49.0", ((TextView) deposit.findViewById(R.id.tv_deposit_num)).getText().toString());
        waitUntil(FamilyCardTest::dialogGone);
        // No member is added before the deposit is paid.
        assertTrue(backend.user(EMAIL).members.isEmpty());

        deposit.findViewById(R.id.btn_deposit_pay).performClick();
        // Paying first opens the card input screen, and its result is fed back to the deposit
        // screen by hand.
        Intent cardInput = shadowOf(app()).peekNextStartedActivity();
        assertEquals(StripeInputActivity.class.getName(), cardInput.getComponent().getClassName());
        // The card token comes back in the "token" extra with RESULT_OK, which pays the deposit
        // and adds the member.
        shadowOf(deposit).receiveResult(cardInput, Activity.RESULT_OK, new Intent().putExtra("token", "tok_visa"));
        waitUntil(() -> rows().size() == 3);
        assertTrue(deposit.isFinishing());
        assertEquals(Arrays.asList("Kid", "kid@example.com", "Delete"), rows());
        // The member added now carries the paid deposit of 49.
        assertEquals(49, backend.user(EMAIL).members.get(0).deposit, 0);
    }
}
