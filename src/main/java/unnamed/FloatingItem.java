/*
 * Contract for animated items drawn on a canvas. The implementations here return true from draw
 * once their time is up; isExpired checks the same from the clock alone.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.Random;

public interface FloatingItem {

    int getWidth();

    void setLayout(int baseY,
                   Paint yellowPaint,
                   Paint whitePaint,
                   Paint bgPaint, RectF bounds,
                   int lineHeight);

    void prepare(int containerWidth, Paint paint, Random random);

    boolean draw(Canvas canvas);

    boolean isExpired();
}
