/*
 * Gesture listener that forwards a fling's vertical velocity to the wheel. Horizontal velocity is
 * ignored, and returning true marks the fling as handled.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.cyvaza.android.lib.pickerview.lib.WheelView;

public final class FlingGestureListener extends GestureDetector.SimpleOnGestureListener {

    final WheelView wheelView;

    public FlingGestureListener(WheelView wheel) {
        wheelView = wheel;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        wheelView.scrollBy(velocityY);
        return true;
    }
}
