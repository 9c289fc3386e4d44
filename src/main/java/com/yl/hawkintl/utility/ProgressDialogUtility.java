package com.yl.hawkintl.utility;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;

import com.yl.hawkintl.R;

public class ProgressDialogUtility {
    private static ProgressDialog mLoadingDialog;

    /**
     * 开启loading界面
     *
     * @param context context
     */
    public static void showLoadingDialog(Context context) {
        // Only one dialog exists at a time. Further calls are ignored until cancelLoadingDialog
        // runs, or until the screen that showed it has finished without cancelling it.
        Context shownOn = mLoadingDialog == null ? null : ((ContextWrapper) mLoadingDialog.getContext()).getBaseContext();
        if (mLoadingDialog == null || (shownOn instanceof Activity && ((Activity) shownOn).isFinishing())) {
            // Empty title, indeterminate, and not cancelable by the user.
            mLoadingDialog = ProgressDialog.show(context, "",
                    ResourcesUtility.getString(R.string.loading), true, false);
        }
    }

    /**
     * 取消loading界面
     */
    public static void cancelLoadingDialog() {
        if (mLoadingDialog != null) {
            mLoadingDialog.cancel();
            mLoadingDialog = null;
        }

    }
}
