package com.cyvaza.android.live;

import android.os.Process;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowProcess;

/**
 * The host's process: Robolectric gives the app pid 0, which the hot-patch library reads as "no
 * process" and so takes the app for one of its side processes; a device gives the app's main
 * process a real pid.
 */
@Implements(Process.class)
public class HostProcessShadow extends ShadowProcess {

    @Implementation
    protected static int myPid() {
        return 4242;
    }
}
