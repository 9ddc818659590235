// Stand-in for the Tencent AV SDK: no registry serves it (see sdk/AVContext).
package com.tencent.av.opengl.utils;

import android.app.ActivityManager;
import android.content.Context;

public class Utils {
    /** The major OpenGL ES version the device reports. */
    public static int getGLVersion(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return manager.getDeviceConfigurationInfo().reqGlEsVersion >> 16;
    }
}
