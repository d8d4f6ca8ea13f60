/*
 * Holds the custom C2D_MESSAGE permission name as a string constant for code references.
 */
package com.brivovia.wallpapercreator;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String C2D_MESSAGE = "com.brivovia.wallpapercreator.permission.C2D_MESSAGE";
    }
}
