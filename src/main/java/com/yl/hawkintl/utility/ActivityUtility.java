/*
 * Starts CommonWebActivity from the given context and passes the address as a String extra under
 * the key "url", which the started screen reads from its launch Intent.
 */
package com.yl.hawkintl.utility;

import android.content.Context;
import android.content.Intent;

import com.yl.hawkintl.activity.CommonWebActivity;

public class ActivityUtility {

    /**
     * 跳转至承载浏览器的activity
     * @param mContext context
     * @param url url
     */
    public static void goToWebActivity(Context mContext, String url){
        Intent intent = new Intent(mContext, CommonWebActivity.class);
        intent.putExtra("url", url);
        mContext.startActivity(intent);
    }
}
