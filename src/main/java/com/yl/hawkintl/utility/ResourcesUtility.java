/*
 * Looks up a string resource by id through the application context held by MainApplication.
 */
package com.yl.hawkintl.utility;

import com.yl.hawkintl.base.MainApplication;

public class ResourcesUtility {
    public static String getString(int id){
        return MainApplication.getContext().getResources().getString(id);
    }
}
