/*
 * Shows a toast-like banner added straight to the WindowManager at the top of the screen, removed
 * by a Handler message after a delay given in seconds. show() adds the view and schedules message
 * 2. dismiss() runs either when called or when that message fires, and it removes the view and
 * cancels any pending message.
 */
package unnamed;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.cyvaza.android.live.R;

public class MToast {

    /**
     * Default lengths in seconds for callers to pass as duration; show() multiplies the value by
     * 1000.
     */
    public static double durationShort = 2.0;
    public static double durationLong = 3.0;

    private WindowManager windowManager;
    private View toastView;
    private WindowManager.LayoutParams layoutParams;
    private boolean shown;
    private double duration;

    /**
     * The no-argument Handler constructor binds it to the Looper of the thread that builds the
     * MToast, so it must be built on a Looper thread such as the main thread.
     */
    private DismissHandler handler = new DismissHandler();

    private MToast(Context context, String text, double duration) {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        View view = View.inflate(context, R.layout.live_view_mtoast, null);
        TextView contentTextView = (TextView) view.findViewById(R.id.mtoast_tv_content);
        contentTextView.setText(text);
        toastView = view;

        layoutParams = new WindowManager.LayoutParams();
        // The banner is 44 dp tall and full width; TYPE_TOAST with NOT_FOCUSABLE and NOT_TOUCHABLE
        // lets input pass through to the window below.
        layoutParams.height = DensityUtil.dp2px(context, 44.0F);
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.windowAnimations = R.style.MToast_anim_view;
        layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        layoutParams.setTitle("Toast");
        layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;

        this.duration = duration;
    }

    public static MToast makeText(Context context, String text, double duration) {
        return new MToast(context, text, duration);
    }

    public void show() {
        // Removing the old view first is needed because addView throws for a view that is already
        // attached; this also drops the old dismiss message.
        if (shown) {
            dismiss();
        }
        windowManager.addView(toastView, layoutParams);
        shown = true;
        // Seconds become milliseconds: durationShort 2.0 gives a 2000 ms delay and 2.5 gives 2500
        // ms.
        handler.sendEmptyMessageDelayed(2, (long) (duration * 1000));
    }

    public void setDuration(double duration) {
        // Takes effect on the next show(); a delay that is already scheduled keeps its old length.
        this.duration = duration;
    }

    public void setText(String text) {
        if (toastView == null) {
            throw new RuntimeException("This Toast was not created with Toast.makeText()");
        }
        TextView tv = (TextView) toastView.findViewById(R.id.mtoast_tv_content);
        if (tv == null) {
            throw new RuntimeException("This Toast was not created with Toast.makeText()");
        }
        tv.setText(text);
    }

    public void dismiss() {
        if (toastView == null) {
            throw new RuntimeException("This Toast was not created with Toast.makeText()");
        }
        windowManager.removeView(toastView);
        shown = false;
        handler.removeMessages(2);
    }

    class DismissHandler extends Handler {
        private DismissHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    dismiss();
                    break;
            }
        }
    }
}
