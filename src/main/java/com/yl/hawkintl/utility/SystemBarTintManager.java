package com.yl.hawkintl.utility;

import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

/**
 * Colours an activity's status bar (API 21 and up; older systems keep theirs). While tinting is
 * off the bar has the colour it had when this manager was made, i.e. the theme's.
 */
public class SystemBarTintManager {

    private final Window window;
    private final int originalColor;
    private boolean tintEnabled;
    private int tintColor;

    public SystemBarTintManager(Activity activity) {
        window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            originalColor = window.getStatusBarColor();
        } else {
            originalColor = 0;
        }
        tintColor = originalColor;
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        tintEnabled = enabled;
        apply();
    }

    /**
     * Kept while tinting is off and shown once it is on.
     */
    public void setStatusBarTintColor(int color) {
        tintColor = color;
        apply();
    }

    private void apply() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        // The bar only shows the window's colour while the window draws it.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(tintEnabled ? tintColor : originalColor);
    }
}
