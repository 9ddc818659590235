/*
 * Guesses keyboard visibility from its own height: on each size change it compares the new height
 * with three quarters of the screen height and tells the listener whether the keyboard is shown or
 * hidden.
 */
package com.cyvaza.android.live.av.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;

public class InputLinearLayout extends LinearLayout {

    private KeyboardListener keyboardListener;
    /**
     * Three quarters of the screen height in pixels, fixed at construction and not recomputed
     * later, e.g. after rotation.
     */
    private int keyboardThreshold;

    public InputLinearLayout(Context context) {
        super(context);
        readDisplayMetrics(context);
    }

    public InputLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readDisplayMetrics(context);
    }

    public InputLinearLayout(
            Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readDisplayMetrics(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public InputLinearLayout(Context context, AttributeSet attrs, int defStyleAttr,
                             int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readDisplayMetrics(context);
    }

    /**
     * 根据屏幕高度计算键盘判定阈值
     */
    private void readDisplayMetrics(Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        int screenHeight = metrics.heightPixels;
        // A 1920-pixel screen gives 1440, so heights below 1440 count as keyboard shown;
        // multiplying before dividing keeps integer precision.
        keyboardThreshold = screenHeight * 3 / 4;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (null != keyboardListener) {
            // Fires on every size change, including the first layout; a listener set later hears
            // nothing until the next change.
            if (h < keyboardThreshold) {
                keyboardListener.onKeyboardShown();
            } else {
                keyboardListener.onKeyboardHidden();
            }
        }
    }

    /**
     * 设置键盘监听器
     */
    public void setKeyboardListener(KeyboardListener listener) {
        this.keyboardListener = listener;
    }

    /**
     * 键盘监听回调
     */
    public interface KeyboardListener {

        void onKeyboardShown();

        void onKeyboardHidden();
    }
}
