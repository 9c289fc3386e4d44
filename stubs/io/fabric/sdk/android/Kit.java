// Stand-in for Fabric's Kit: Fabric is not served at all. A kit only records that Fabric started it.
package io.fabric.sdk.android;

import android.content.Context;

public abstract class Kit {
    private Context context;

    void start(Context context) {
        this.context = context;
    }

    /** Stand-in only: true once Fabric.with started this kit. */
    public boolean isStarted() {
        return context != null;
    }

    public Context getContext() {
        return context;
    }
}
