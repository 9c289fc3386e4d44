package com.yl.hawkintl.customer;

import com.yl.hawkintl.AppTestBase;
import com.yl.hawkintl.R;
import com.yl.hawkintl.activity.CustomerCenterActivity;
import com.yl.hawkintl.activity.MainActivity;
import com.yl.hawkintl.enumeration.UserStatus;
import com.yl.hawkintl.manager.user.UserManager;

import org.robolectric.Robolectric;

/** Opens the customer centre as a signed-in user does: from the home screen's customer button. */
public abstract class CustomerCentreTestBase extends AppTestBase {

    static final String EMAIL = "rider@example.com";

    protected MainActivity home;

    /** The home screen of a signed-in user, once its own profile refresh is in. */
    protected MainActivity openHome() {
        signIn(EMAIL, UserStatus.ACTIVE, 20, 49);
        giveLocation(48.4284, -123.3656);
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> UserManager.getInstance().getUserBalance() == 20f);
        return home;
    }

    protected CustomerCenterActivity openCentre() {
        if (home == null) {
            openHome();
        }
        home.findViewById(R.id.iv_customer).performClick();
        return startNext(CustomerCenterActivity.class);
    }
}
