/*
 * Reads the default display's metrics and returns width in pixels at index 0 and height at index
 * 1.
 */
package com.yl.hawkintl.utility;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class YLHardwareUtils {
	
	public static int[] getScreenWidth(Context context) {
		WindowManager wm=(WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
	    DisplayMetrics dm=new DisplayMetrics();
	    wm.getDefaultDisplay().getMetrics(dm);
	    int []result=new int[2];
	    result[0]=dm.widthPixels;
	    result[1]=dm.heightPixels;
	    return result;
    }
}
