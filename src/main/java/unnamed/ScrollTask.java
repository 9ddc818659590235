/*
 * Timer task that moves the wheel to a target offset. Each run shifts totalScrollY by a tenth of
 * the remaining distance, at least one pixel, and requests a redraw. It signals completion once
 * the distance is within one pixel.
 */
package unnamed;

import com.cyvaza.android.lib.pickerview.lib.WheelView;

import java.util.TimerTask;

public final class ScrollTask extends TimerTask {

    final WheelView wheelView;
    int distance;
    int initialDistance;
    int step;

    public ScrollTask(WheelView wheel, int offset) {
        wheelView = wheel;
        initialDistance = offset;
        // Integer.MAX_VALUE marks that the first run has not yet copied the offset.
        distance = Integer.MAX_VALUE;
        step = 0;
    }

    @Override
    public final void run() {

        if (distance == Integer.MAX_VALUE) { // 实现滚动到指定点，这里第一次会把offset赋值给distance
            distance = initialDistance;
        }
        // For example, a distance of 25 gives 2 (2.5 truncated), and 5 gives 0, which is replaced
        // below by ±1.
        step = (int) ((float) distance * 0.1F);//每次移动的位知，正数表示向上移动，负数表示向下移动

        if (step == 0) {
            if (distance < 0) {
                step = -1;
            } else {
                step = 1;
            }
        }
        if (Math.abs(distance) <= 1) {
            wheelView.cancelFuture();
            // 3000 makes WheelHandler call onItemSelected.
            wheelView.handler.sendEmptyMessage(3000);//scroll指定距离
            return;
        }
        wheelView.totalScrollY += step;
        if (!wheelView.isLoop) {
            float itemHeight = wheelView.itemHeight;
            float top = (float) (-wheelView.initPosition) * itemHeight;
            float bottom = (float) (wheelView.getItemsCount() - 1 - wheelView.initPosition) * itemHeight;
            // Without looping, a step that reaches either end is undone and the scroll ends there.
            if (wheelView.totalScrollY <= top || wheelView.totalScrollY >= bottom) {
                wheelView.totalScrollY -= step;
                wheelView.cancelFuture();
                wheelView.handler.sendEmptyMessage(3000);
                return;
            }
        }
        wheelView.handler.sendEmptyMessage(1000);//滚动
        distance -= step;
    }

}
