package com.yl.hawkintl;

import com.yl.hawkintl.enumeration.AppEnvironment;

/**
 * Build settings that an Android build would generate; this Maven build keeps them here.
 */
public final class BuildConfig {

    public static final AppEnvironment ENVIRONMENT = AppEnvironment.DEBUG;
}
