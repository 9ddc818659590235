/*
 * Timer task for wheel fling deceleration. Each run shifts the wheel's scroll offset by an amount
 * based on velocity, cuts the velocity's magnitude by 20 and asks the wheel's handler to redraw.
 * This repeats until the speed is 20 or less.
 */
package unnamed;

import com.cyvaza.android.lib.pickerview.lib.WheelView;

import java.util.TimerTask;

public final class FlingTask extends TimerTask {

    final float initialVelocity;
    final WheelView wheelView;
    /**
     * Integer.MAX_VALUE marks the first run, which copies initialVelocity clamped to ±2000; for
     * example, 3500 becomes 2000.
     */
    float velocity = Integer.MAX_VALUE;

    public FlingTask(WheelView wheel, float velocity) {
        wheelView = wheel;
        this.initialVelocity = velocity;
    }

    @Override
    public final void run() {

        if (velocity == Integer.MAX_VALUE) {
            if (Math.abs(initialVelocity) > 2000F) {
                if (initialVelocity > 0) {
                    velocity = 2000F;
                } else {
                    velocity = -2000F;
                }
            } else {
                velocity = initialVelocity;
            }
        }
        // Stopping sends 2000, which WheelHandler turns into a fling smooth scroll.
        if (Math.abs(velocity) >= 0F && Math.abs(velocity) <= 20F) {
            wheelView.cancelFuture();
            wheelView.handler.sendEmptyMessage(2000);//停止滚动
            return;
        }
        // Pixels moved per tick: a velocity of 2000 gives 20. A positive velocity lowers
        // totalScrollY.
        int i = (int) ((velocity * 10F) / 1000F);

        wheelView.totalScrollY -= i;
        if (!wheelView.isLoop) {
            float itemHeight = wheelView.itemHeight;
            float top = (float) (-wheelView.initPosition) * itemHeight;
            float bottom = (float) (wheelView.getItemsCount() - 1 - wheelView.initPosition) * itemHeight;
            // Within 0.3 of an item from an end, that edge moves to the offset before this tick.
            // The clamp below then pins the wheel there and sets velocity to ±40. The decrement of
            // 20 makes that ±20, so the next run stops.
            if (wheelView.totalScrollY - ((double) itemHeight * 0.3D) < top) {
                top = wheelView.totalScrollY + i;
            } else if (wheelView.totalScrollY + ((double) itemHeight * 0.3D) > bottom) {
                bottom = wheelView.totalScrollY + i;
            }

            if (wheelView.totalScrollY <= top) {
                velocity = 40F;
                wheelView.totalScrollY = (int) top;
            } else if (wheelView.totalScrollY >= bottom) {
                wheelView.totalScrollY = (int) bottom;
                velocity = -40F;
            }
        }
        if (velocity < 0.0F) {
            velocity += 20F;
        } else {
            velocity -= 20F;
        }

        wheelView.handler.sendEmptyMessage(1000);//滚动
    }

}
