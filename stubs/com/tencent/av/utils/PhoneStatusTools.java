// Stand-in for the Tencent AV SDK: no registry serves it (see sdk/AVContext).
package com.tencent.av.utils;

import android.content.Context;

public class PhoneStatusTools {
    /** A tablet is a screen whose smallest width is 600dp or more. */
    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }
}
