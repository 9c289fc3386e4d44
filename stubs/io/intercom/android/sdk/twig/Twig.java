// Stand-in for Intercom's Twig logger: the real SDK is only served in AndroidX form.
package io.intercom.android.sdk.twig;

import android.util.Log;

public class Twig {
    private static final String TAG = "Intercom";

    public void e(String message) {
        Log.e(TAG, message);
    }

    /** Messages about the SDK's own workings. */
    public void internal(String message) {
        Log.d(TAG, message);
    }
}
