/*
 * Enumerates the two share panel themes, classic and sky blue.
 */
package com.cyvaza.android.lib.sharesdk;

/**
 * 分享面板主题
 */
public enum OnekeyShareTheme {
    CLASSIC,
    SKYBLUE
}
