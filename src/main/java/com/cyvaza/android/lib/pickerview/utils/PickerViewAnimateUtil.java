/*
 * Maps a dialog gravity to its slide animation resource.
 */
package com.cyvaza.android.lib.pickerview.utils;

import android.view.Gravity;

import com.cyvaza.android.live.R;

public class PickerViewAnimateUtil {
    private static final int INVALID = -1;

    /**
     * 获取Dialog 动画
     * @param gravity 位置
     * @param isInAnimation 是否使用 inAnimation
     * @return 对应的动画资源
     */
    public static int getAnimationResource(int gravity, boolean isInAnimation) {
        // Only Gravity.BOTTOM has animations: slide_in_bottom when entering and slide_out_bottom
        // when leaving. Any other gravity returns INVALID, -1, which is not a resource id.
        switch (gravity) {
            case Gravity.BOTTOM:
                return isInAnimation ? R.anim.slide_in_bottom : R.anim.slide_out_bottom;
            default:
                return INVALID;
        }
    }
}
