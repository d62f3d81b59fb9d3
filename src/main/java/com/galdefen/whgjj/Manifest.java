/*
 * Holds the custom push-message permission name as a string constant.
 */
package com.galdefen.whgjj;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.galdefen.whgjj.permission.JPUSH_MESSAGE";
    }
}
