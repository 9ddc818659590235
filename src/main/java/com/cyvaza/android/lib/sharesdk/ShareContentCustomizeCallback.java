/*
 * Callback that gets a ShareSDK platform and the share parameters it can change before sharing.
 */
package com.cyvaza.android.lib.sharesdk;

import cn.sharesdk.framework.Platform;

/**
 * 这是分享之前的回调，使用者在这个回调中设置各平台的分享内容
 */
public interface ShareContentCustomizeCallback {
    void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
