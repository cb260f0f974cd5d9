/*
 * Exposes the app's C2D_MESSAGE permission name as a string constant.
 */
package com.belmetec.design.collagemaker;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.belmetec.design.collagemaker.permission.C2D_MESSAGE";
    }
}
