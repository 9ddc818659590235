package com.cyvaza.android.core.util;

/**
 * 表情控制类
 */
public abstract class EmojiUtils {
}
