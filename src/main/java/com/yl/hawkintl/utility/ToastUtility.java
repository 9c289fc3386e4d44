/*
 * Shows short toasts centred on the screen, using the application context from MainApplication
 * unless the caller passes a context. One method shows a fixed network-error text from resources;
 * the others show a given text.
 */
package com.yl.hawkintl.utility;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.yl.hawkintl.R;
import com.yl.hawkintl.base.MainApplication;

public class ToastUtility {
    public static void showTipForNetworkError() {
        Toast toast;
        toast = Toast.makeText(MainApplication.getContext(), R.string.network_error_tip, Toast.LENGTH_SHORT);
        // The zero offsets put the toast exactly at the screen centre.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
    public static void showTip(String tip) {
        Toast toast;
        // A null or empty tip shows nothing.
        if(!StringUtility.isEmpty(tip)) {
            toast = Toast.makeText(MainApplication.getContext(), tip, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    public static void showTip(Context context, String tip) {
        Toast toast;
        if(!StringUtility.isEmpty(tip)) {
            toast = Toast.makeText(context, tip, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }
}
