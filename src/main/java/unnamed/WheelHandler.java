/*
 * Runs wheel work for messages posted by the scroll tasks: 1000 redraws, 2000 starts a fling
 * smooth scroll, 3000 calls onItemSelected, and other codes are ignored. Built with Handler(), it
 * binds to the constructing thread's looper.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.cyvaza.android.lib.pickerview.lib.WheelView;

public final class WheelHandler extends Handler {

    final WheelView wheelView;

    public WheelHandler(WheelView wheel) {
        wheelView = wheel;
    }

    @Override
    public final void handleMessage(Message msg) {

        switch (msg.what) {
            case 1000:
                wheelView.invalidate();
                break;
            case 2000:
                wheelView.smoothScroll(WheelView.ACTION.FLING);
                break;
            case 3000:
                wheelView.onItemSelected();
                break;
            default:
                break;
        }

    }

}
