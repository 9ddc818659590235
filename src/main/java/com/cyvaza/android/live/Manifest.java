/*
 * Declares the app's JPush message permission name as a constant nested under permission.
 */
package com.cyvaza.android.live;

public final class Manifest {
    public static final class permission {
        //begin :::::::::::::::::::: jpush
        public static final String JPUSH_MESSAGE = "com.cyvaza.android.live.permission.JPUSH_MESSAGE";
        //end :::::::::::::::::::: jpush
    }
}
