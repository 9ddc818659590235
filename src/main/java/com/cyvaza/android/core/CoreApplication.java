/*
 * Entry application for Tinker: it hands Tinker all patch types, the delegate class
 * CoreApplicationLike and the loader class, and stores itself in a static field for getApp.
 */
package com.cyvaza.android.core;

import com.tencent.tinker.loader.app.TinkerApplication;
import com.tencent.tinker.loader.shareutil.ShareConstants;

public class CoreApplication extends TinkerApplication {
    private static CoreApplication app;

    public CoreApplication() {
        super(ShareConstants.TINKER_ENABLE_ALL, "com.cyvaza.android.core.CoreApplicationLike", "com.tencent.tinker.loader.TinkerLoader",
                false);
        app = this;
    }

    public static CoreApplication getApp() {
        return app;
    }
}
