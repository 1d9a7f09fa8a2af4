/*
 * Holds the app's C2D_MESSAGE permission name as a constant.
 */
package com.minolix.dsaved.muhadu;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.minolix.dsaved.muhadu.permission.C2D_MESSAGE";
    }
}
