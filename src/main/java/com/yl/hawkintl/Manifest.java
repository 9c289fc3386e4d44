/*
 * Holds the C2D_MESSAGE permission string under the app's own package namespace.
 */
package com.yl.hawkintl;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.yl.hawkintl.permission.C2D_MESSAGE";
    }
}
