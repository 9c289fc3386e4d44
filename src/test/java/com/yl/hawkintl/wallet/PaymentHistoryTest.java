/*
 * Checks DetailActivity's payment history list against records added straight into the backend's
 * store for the signed-in rider. Records come newest first, ten to a page, and scrolling to the
 * last row loads the next page until the footer reads "No more data". Pull to refresh reloads from
 * the start, and a failed refresh must leave the paging offset matching the rows already shown.
 * rows and footer read the list's state for the waits and asserts.
 */
package com.yl.hawkintl.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.yl.hawkintl.AppTestBase;
import com.yl.hawkintl.R;
import com.yl.hawkintl.activity.DetailActivity;
import com.yl.hawkintl.enumeration.UserStatus;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import standin.backend.Store;

/** DetailActivity's payment history: rows, pages, pull to refresh. */
public class PaymentHistoryTest extends AppTestBase {

    /**
     * Adds count identical records to the rider's wallet, with the amount passed as a BigDecimal.
     */
    private void records(int count, int type, int channel, double amount) {
        for (int i = 0; i < count; i++) {
            backend.store().addRecord(backend.user("rider@example.com").wallet, type, channel, BigDecimal.valueOf(amount));
        }
    }

    static int rows(ListView list) {
        // getCount includes the load-more footer, so it is subtracted to count records only.
        return list.getCount() - list.getFooterViewsCount();
    }

    static String footer(ListView list) {
        // Null while the footer view is not in the list, which is why the waits compare with
        // equals on the literal.
        TextView footer = list.findViewById(R.id.tv_load_more);
        return footer == null ? null : footer.getText().toString();
    }

    @Test
    public void theHistoryPagesThroughTheRecordsToTheEnd() {
        signIn("rider@example.com", UserStatus.ACTIVE, 20, 49);
        // Eleven ride records and one recharge make 12, one page of 10 and then 2 more.
        records(11, Store.REC_CONSUME, Store.CH_BALANCE, 1.5);
        records(1, Store.RECHARGE, Store.CH_PAYPAL, 10);

        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class).setup().get();
        ListView list = detail.findViewById(R.id.list);
        waitUntil(() -> rows(list) == 10);
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // The recharge was added last yet shows first, so the list runs newest first; 10 shows as
        // "10.00$", with two decimals.
        assertEquals(Arrays.asList("Recharge", today, "10.00$", "PayPal"), visibleTexts(list.getChildAt(0)));

        // Selecting the last row brings the end of the list into view, which triggers loading the
        // next page.
        list.setSelection(rows(list) - 1);
        waitUntil(() -> rows(list) == 12 && "No more data".equals(footer(list)));
        // The last child is the footer, so the second-to-last child is the oldest ride record,
        // with 1.5 shown as "1.50$".
        assertEquals(Arrays.asList("Ride", today, "1.50$", "Balance"),
                visibleTexts(list.getChildAt(list.getChildCount() - 2)));
    }

    /** On a screen where a whole page fits, the end of the list is in view as soon as a page is in. */
    @Test
    @Config(qualifiers = "h1200dp")
    public void pullingToRefreshReloadsAndPagesOnToTheNewEnd() {
        signIn("rider@example.com", UserStatus.ACTIVE, 20, 49);
        records(10, Store.REC_CONSUME, Store.CH_BALANCE, 1.5);
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class).setup().get();
        ListView list = detail.findViewById(R.id.list);
        waitUntil(() -> rows(list) == 10 && "No more data".equals(footer(list)));

        // Records added after the first load appear only once the list is refreshed.
        records(2, Store.RECHARGE, Store.CH_STRIPE, 10);
        SwipeRefreshLayout swipe = detail.findViewById(R.id.swipe_refresh_load_more_layout);
        pull(swipe);
        waitUntil(() -> rows(list) == 12 && "No more data".equals(footer(list)));
        // The refresh indicator must stop once the reload completes.
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void afterARefreshFailsTheNextPageFollowsTheRecordsShown() {
        signIn("rider@example.com", UserStatus.ACTIVE, 20, 49);
        // Twenty-five records give pages of 10, 10 and 5.
        records(25, Store.REC_CONSUME, Store.CH_BALANCE, 1.5);
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class).setup().get();
        ListView list = detail.findViewById(R.id.list);
        waitUntil(() -> rows(list) == 10);
        list.setSelection(rows(list) - 1);
        waitUntil(() -> rows(list) == 20);

        // The wallet request is made to fail during a pull, so the 20 rows already shown stay.
        failedPull(list, detail.findViewById(R.id.swipe_refresh_load_more_layout), "GET /user/v2/users/wallet");
        list.setSelection(rows(list) - 1);
        waitForAnswers();
        // The next page starts after the 20 rows shown, so exactly the 5 remaining records arrive,
        // making 25 with nothing repeated.
        assertEquals(25, rows(list));
        assertEquals("No more data", footer(list));
    }
}
