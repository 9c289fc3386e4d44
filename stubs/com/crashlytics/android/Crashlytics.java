// Stand-in for Crashlytics: it is not served at all. It is a Fabric kit that only records that it was
// started (see Kit.isStarted); no crash is reported anywhere.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

    public Crashlytics() {
    }
}
