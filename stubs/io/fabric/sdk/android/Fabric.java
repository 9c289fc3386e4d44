// Stand-in for Fabric: Fabric is not served at all. with() starts the kits it is given and keeps them, so
// that a run can see that crash reporting was started; nothing is sent anywhere.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Fabric {
    private static Fabric singleton;

    private final Context context;
    private final List<Kit> kits;

    private Fabric(Context context, List<Kit> kits) {
        this.context = context;
        this.kits = Collections.unmodifiableList(kits);
    }

    /**
     * Only the first call for an application starts its kits, as the real one; a new application (each
     * Robolectric test has its own) starts afresh.
     */
    public static synchronized Fabric with(Context context, Kit... kits) {
        if (context == null) {
            throw new IllegalArgumentException("Context must not be null.");
        }
        Context applicationContext = context.getApplicationContext();
        if (singleton == null || singleton.context != applicationContext) {
            List<Kit> started = new ArrayList<Kit>();
            for (Kit kit : kits) {
                kit.start(applicationContext);
                started.add(kit);
            }
            singleton = new Fabric(applicationContext, started);
        }
        return singleton;
    }

    public static synchronized boolean isInitialized() {
        return singleton != null;
    }

    /** The started kit of that class, or null. */
    public static synchronized <T extends Kit> T getKit(Class<T> kitClass) {
        if (singleton == null) {
            return null;
        }
        for (Kit kit : singleton.kits) {
            if (kitClass.isInstance(kit)) {
                return kitClass.cast(kit);
            }
        }
        return null;
    }
}
