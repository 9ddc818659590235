/*
 * Callback that gets the share data as a map from each platform to its keyed values.
 */
package com.cyvaza.android.lib.sharesdk;

import cn.sharesdk.framework.Platform;

import java.util.HashMap;

/**
 * 分享接口
 */
public interface ThemeShareCallback {
    void doShare(HashMap<Platform, HashMap<String, Object>> shareData);
}
