package com.yl.hawkintl.utility;

import android.content.Context;

public class UiTools {

    /**
     * dp to whole pixels for this screen, rounded to nearest (e.g. 50 dp at density 2 gives 100).
     */
    public static int dip2px(Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5f);
    }
}
