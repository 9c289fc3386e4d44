/*
 * Builds, but does not show, AlertDialogs with a title, a message and an OK button that runs the
 * caller's listener. The caller must call show() on the result. The first overload always adds a
 * Cancel button that only dismisses the dialog.
 */
package com.yl.hawkintl.utility;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.yl.hawkintl.R;

public class AlertUtility {
    public static AlertDialog createAlertDialog(Context context, String title, String content, DialogInterface.OnClickListener okListener){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(content);
        builder.setPositiveButton(R.string.common_ok,okListener);
        builder.setNegativeButton(R.string.common_cancel,null);
        return builder.create();
    }

    /**
     * With isForce true the dialog cannot be closed with back or an outside touch and has no
     * Cancel button, so OK is the only way out. With false it matches the first overload.
     */
    public static AlertDialog createAlertDialog(Context context, String title, String content, boolean isForce, DialogInterface.OnClickListener okListener){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(content);
        if (isForce){
            builder.setCancelable(false);
        }else{
            builder.setCancelable(true);
        }
        builder.setPositiveButton(R.string.common_ok,okListener);
        if (!isForce){
            builder.setNegativeButton(R.string.common_cancel,null);
        }
        return builder.create();
    }
}
