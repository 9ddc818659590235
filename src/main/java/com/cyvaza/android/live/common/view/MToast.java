/*
 * Shows a text banner as a TYPE_TOAST window at the top of the screen, added and removed directly
 * through WindowManager. show attaches the view and posts a delayed timeout message, and
 * WorkerHandler answers it by calling cancel, which detaches the view and drops queued timeouts.
 * The isAttach flag, shared by show and cancel, keeps the view from being added twice or removed
 * while detached.
 */
package com.cyvaza.android.live.common.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.cyvaza.android.core.util.DisplayUtils;
import com.cyvaza.android.live.R;

public class MToast {


    /**
     * Durations in seconds for makeText or setDuration; show converts them to milliseconds.
     */
    public static double LENGTH_SHORT = 2.0;
    public static double LENGTH_LONG = 3.0;

    private static final int MESSAGE_TIMEOUT = 0x02;
    private View mView;
    private WindowManager mWdm;
    private WindowManager.LayoutParams mParams;
    private boolean isAttach;
    private double mTime;
    //在handler中执行屏幕移除任务
    private WorkerHandler mHandler = new WorkerHandler();

    private MToast(Context context, String content, double time) {
        mWdm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        View view = View.inflate(context, R.layout.live_view_mtoast, null);
        TextView tv = ((TextView) view.findViewById(R.id.mtoast_tv_content));
        tv.setText(content);
        mView = view;
        mParams = new WindowManager.LayoutParams();
        // Fixed 44dp tall and full width; the flags let touches pass through and keep the screen
        // on while the banner is attached.
        mParams.height = DisplayUtils.dip2px(context, 44f);
        mParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        mParams.format = PixelFormat.TRANSLUCENT;
        mParams.windowAnimations = R.style.MToast_anim_view;
        mParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        mParams.setTitle("Toast");
        mParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                ;
        mTime = time;
    }

    /**
     * Make a toast showing the given content for the given time in seconds.
     */
    public static MToast makeText(Context context, String content, double time) {
        return new MToast(context, content, time);
    }

    /**
     * Show the view for the specified duration.
     */
    public void show() {
        // Re-showing an attached toast first removes it and its pending timeout, so the old timer
        // cannot close the new showing early.
        if(isAttach){
            cancel();
        }
        // The delay comes from the current mTime, e.g. LENGTH_SHORT 2.0 gives 2000 ms and 2.5
        // gives 2500 ms; the long cast truncates any fraction of a millisecond.
        mWdm.addView(mView, mParams);
        isAttach = true;
        //如果设置了mTime的时间，就在mTime执行完成后消失
        mHandler.sendEmptyMessageDelayed(MESSAGE_TIMEOUT,(long)(mTime * 1000));
    }

    /**
     * Close the view if it's showing, or don't show it at all.
     */
    public void cancel() {
        if (mView == null) {
            throw new RuntimeException(
                    "This Toast was not created with Toast.makeText()");
        }
        // Callable when not showing: removal is skipped, but the flag and any queued timeout are
        // still cleared.
        if (isAttach) {
            mWdm.removeView(mView);
        }
        isAttach = false;
        mHandler.removeMessages(MESSAGE_TIMEOUT);
    }

    /**
     * Set the text.
     * 如果这个Toast不是通过Toast.makeText()创建的，则抛出异常
     */
    public void setText(String content) {
        if (mView == null) {
            throw new RuntimeException(
                    "This Toast was not created with Toast.makeText()");
        }
        // The TextView is looked up on each call; if the toast is attached, the new text appears
        // at once.
        TextView tv = (TextView) mView.findViewById(R.id.mtoast_tv_content);
        if (tv == null) {
            throw new RuntimeException(
                    "This Toast was not created with Toast.makeText()");
        }
        tv.setText(content);
    }

    /**
     * Set how long to show the view for.
     *
     * @param durationSecond duration in seconds
     */
    public void setDuration(double durationSecond) {
        // Only affects later show calls, since the delay is read when show posts the timeout.
        mTime = durationSecond;
    }

    /**
     * Handler() binds to the Looper of the thread that creates the MToast, so construction needs a
     * Looper thread, and the timeout's cancel runs on it.
     */
    private class WorkerHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_TIMEOUT:
                    MToast.this.cancel();
                    break;
                default:
                    break;
            }
        }
    }
}
