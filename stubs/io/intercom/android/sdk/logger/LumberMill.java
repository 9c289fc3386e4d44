// Stand-in for Intercom's LumberMill: the real SDK is only served in AndroidX form.
package io.intercom.android.sdk.logger;

import io.intercom.android.sdk.twig.Twig;

public class LumberMill {
    private static final Twig LOGGER = new Twig();

    private LumberMill() {
    }

    public static Twig getLogger() {
        return LOGGER;
    }
}
