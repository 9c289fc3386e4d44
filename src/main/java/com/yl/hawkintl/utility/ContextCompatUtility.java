/*
 * Resolves color and drawable resource ids through ContextCompat, so the same call works on every
 * API level. The one-argument forms use MainApplication's application context, and getColor can
 * also take an explicit context.
 */
package com.yl.hawkintl.utility;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.yl.hawkintl.base.MainApplication;

public class ContextCompatUtility {
    /**
     *获取颜色值
     */
    public static final int getColor(int id){
        return ContextCompat.getColor(MainApplication.getContext(),id);
    }

    public static final int getColor(Context context,int id){
        return ContextCompat.getColor(context,id);
    }

    public static final Drawable getDrawable(int id){
        return ContextCompat.getDrawable(MainApplication.getContext(),id);
    }
}
