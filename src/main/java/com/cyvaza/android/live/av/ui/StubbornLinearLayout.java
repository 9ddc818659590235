/*
 * Keeps a content layout above the soft keyboard by padding its bottom with the keyboard's visible
 * height. On its first layout the view takes its grandparent as the content layout and looks up
 * the keyboard-height method by reflection; if that method is missing it sets unsupported, posts
 * an event and never polls. Each touch-down restarts a Timer that reads the height every 300 ms
 * and, on change, hands heightChecker to AppHelper.post, which runs adjustPadding. Polling stops
 * once the keyboard has shrunk back to zero or the view is detached.
 */
package com.cyvaza.android.live.av.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.AppHelper;
import unnamed.CodeHolder;
import org.greenrobot.eventbus.EventBus;
import unnamed.Logger;
import unnamed.WhiteBoardConfig;

public class StubbornLinearLayout extends LinearLayout {

    /**
     * Last height read by the poller; a new reading is acted on only when it differs from this.
     */
    private int lastInputHeight;
    private int bottomOffset;
    private LinearLayout contentLayout;
    private View firstChild;
    private Timer timer;
    private InputMethodManager inputMethodManager;
    private Method inputHeightMethod;
    private Runnable heightChecker;
    private boolean unsupported = false;
    /**
     * Set when a reading falls below the previous one, so polling stops only after the keyboard
     * closes, not before it first opens.
     */
    private boolean inputShrinking = false;
    /**
     * Ensures the keyboard-shown event is posted once per polling run.
     */
    private boolean inputVisible = false;

    public StubbornLinearLayout(Context context) {
        super(context);
    }

    public StubbornLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StubbornLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private synchronized void startHeightPolling() {
        // Cancels any earlier timer so repeated touches never leave two pollers running.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
        // Example: screenHeight 1920, content bottom 1700 and bottomMargin 20 give bottomOffset
        // 200.
        int cb = contentLayout.getBottom();
        // distance between the content's bottom edge and the bottom of the screen
        bottomOffset = WhiteBoardConfig.screenHeight - cb - lp.bottomMargin;

        timer = new Timer();
        inputShrinking = false;
        Logger.log("获取输入法高度的线程已开始");
        // Runs on the Timer's own thread with no initial delay, then every 300 ms.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                int nh = getInputHeight();
                if (nh != lastInputHeight) {
                    if (nh < lastInputHeight)
                        inputShrinking = true;
                    lastInputHeight = nh;
                    AppHelper.post(heightChecker);
                }
            }
        }, 0, 300);
    }

    private void stopHeightPolling() {
        // The timer check means the keyboard-hidden event is posted at most once per polling run.
        if (timer != null) {
            timer.cancel();
            timer = null;
            Logger.log("获取输入法高度的线程已停止");
            EventBus.getDefault().post(new CodeHolder(2));
            inputVisible = false;
        }
    }

    private void adjustPadding() {
        // Only the part of the keyboard below the content needs padding: height 800 with offset
        // 200 gives padding 600.
        int bs = lastInputHeight - bottomOffset;
        if (lastInputHeight > 0 && !inputVisible) {
            inputVisible = true;
            EventBus.getDefault().post(new CodeHolder(1));
        }
        // A keyboard shorter than the offset, say 150 against 200, gives -50, which is clamped to
        // 0.
        if (bs < 0)
            bs = 0;
        contentLayout.setPadding(0, 0, 0, bs);
        if (inputShrinking && lastInputHeight == 0)
            stopHeightPolling();
    }

    /**
     * Returns -1 if the reflective call throws.
     */
    private int getInputHeight() {
        try {
            return (int) inputHeightMethod.invoke(inputMethodManager);
        } catch (IllegalAccessException e) {
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Skips polling when the height method was not found.
        if (event.getAction() == MotionEvent.ACTION_DOWN && !unsupported)
            startHeightPolling();
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopHeightPolling();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        if (contentLayout == null) {
            // Needs the grandparent to be a LinearLayout with RelativeLayout parameters, as
            // startHeightPolling casts them.
            contentLayout = (LinearLayout) getParent().getParent();
            firstChild = getChildAt(0);
            inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            try {
                // hidden API, looked up by reflection since it is not available everywhere
                inputHeightMethod = InputMethodManager.class.getMethod("getInputMethodWindowVisibleHeight");
                inputHeightMethod.setAccessible(true);
            } catch (NoSuchMethodException e) {
                unsupported = true;
                EventBus.getDefault().post(new CodeHolder(0));
                AppHelper.reportError("no_support_get_input_height", null);
                // Returning here leaves heightChecker unset.
                return;
            }

            heightChecker = new Runnable() {
                @Override
                public void run() {
                    adjustPadding();
                }
            };
        }
    }
}
