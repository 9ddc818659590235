package unnamed;

import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.cyvaza.android.core.CoreActivity;
import com.cyvaza.android.live.R;

/**
 * Shows and hides a tip view with its text. A tip cannot reappear within 300 ms of being hidden,
 * unless forceShowTip is used.
 */
public class TipView {

    public final View rootView;
    private final TextView tipText;

    /**
     * SystemClock.elapsedRealtime of the last hide, read and written under the TipView class lock.
     */
    private long lastHideTime;

    public TipView(View view, TextView text) {
        this.rootView = view;
        this.tipText = text;
    }

    public TipView(CoreActivity activity) {

        this.rootView = activity.findViewById(R.id.view_leave_tip);
        this.tipText = (TextView) activity.findViewById(R.id.tv_tip);

    }

    public void hideTip() {
        synchronized (TipView.class) {
            lastHideTime = SystemClock.elapsedRealtime();
        }
        rootView.setVisibility(View.GONE);
    }

    public void showTip(String message) {
        synchronized (TipView.class) {
            // Example: a showTip 200 ms after hideTip is dropped, while one 300 ms or later shows.
            // elapsedRealtime is not affected by wall-clock changes.
            if (SystemClock.elapsedRealtime() - lastHideTime < 300) {
                return;
            }
        }
        tipText.setText(message);
        rootView.setVisibility(View.VISIBLE);
    }

    /**
     * Bypasses the 300 ms guard after a hide.
     */
    public void forceShowTip(String message) {
        tipText.setText(message);
        rootView.setVisibility(View.VISIBLE);
    }
}
