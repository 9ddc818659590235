/*
 * Draws two text runs in two paints on a pill-shaped background that scrolls left from the
 * canvas's right edge toward x = -totalWidth over 5000 ms. setLayout must run before the first
 * draw, since it supplies the paints, the bounds and the measured widths. The clock starts on the
 * first draw, not at construction.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.Random;

public class ScrollingTextItem implements FloatingItem {

    private String firstText;
    private String secondText;

    private int x;
    private int baseY;

    /**
     * Text widths plus the gap plus a fixed 40 px margin; with widths of 100 and 80 and a 30 px
     * gap, this is 250.
     */
    private int totalWidth;

    private Paint firstPaint;
    private Paint secondPaint;

    private RectF bounds;
    private Paint bgPaint;
    private int lineHeight;

    private int horizontalPadding;
    private int topPadding;
    private int bottomPadding;
    private int gap;

    /**
     * Stays true until the first draw, which keeps isExpired false before the item has ever been
     * shown.
     */
    private boolean firstFrame = true;

    private float firstTextWidth;
    private float secondTextWidth;

    private long startTime;
    private int durationMs;

    public ScrollingTextItem(String firstText, String secondText) {
        this.firstText = firstText;
        this.secondText = secondText;

        this.durationMs = 5000;
        this.gap  = DensityUtil.dpToPx(10);
    }

    @Override
    public int getWidth() {
        // x + totalWidth is the right end of the text area, without the horizontal padding.
        return this.x + totalWidth;
    }

    @Override
    public void setLayout(int baseY, Paint yellowPaint, Paint whitePaint, Paint bgPaint, RectF bounds, int lineHeight) {
        this.baseY = baseY;
        this.firstPaint = yellowPaint;
        this.secondPaint = whitePaint;
        this.bgPaint = bgPaint;
        this.bounds = bounds;
        this.lineHeight = lineHeight;
        this.horizontalPadding = DensityUtil.dpToPx(10);
        this.bottomPadding = DensityUtil.dpToPx(10);
        this.topPadding = DensityUtil.dpToPx(5);

        firstTextWidth = yellowPaint.measureText(firstText);
        secondTextWidth = whitePaint.measureText(secondText);
        totalWidth = (int) (firstTextWidth + gap + secondTextWidth + 40.0F);
    }

    @Override
    public void prepare(int containerWidth, Paint paint, Random random) {
    }


    @Override
    public boolean draw(Canvas canvas) {
        if (firstFrame) {
            firstFrame = false;
            // The first frame starts at the right canvas edge and starts the timer.
            this.x = canvas.getWidth();
            startTime = System.currentTimeMillis();
        } else {
            float pass = System.currentTimeMillis() - startTime;
            float progress = pass / (float) (durationMs);
            if (progress >= 1) {
                AppLog.logInfo("%s 不可见了", secondText);
                return true;
            }
            this.x = ViewUtil.lerpInt(progress, canvas.getWidth(), -totalWidth);
        }

        // The RectF passed to setLayout is fully rewritten here before use. It pads the text area
        // by 10 dp on each side and below, and by 5 dp above.
        bounds.set(x - horizontalPadding, baseY - topPadding,
                x + totalWidth + horizontalPadding, baseY + lineHeight + bottomPadding);
        // A corner radius of half the height gives the background round ends.
        canvas.drawRoundRect(bounds, bounds.height() / 2, bounds.height() / 2, bgPaint);

        canvas.drawText(firstText, x, baseY + lineHeight, firstPaint);
        // The second text starts after the first text's measured width plus the gap; both share
        // the baseline baseY + lineHeight.
        canvas.drawText(secondText, x + firstTextWidth + gap, baseY + lineHeight, secondPaint);
        return false;
    }

    @Override
    public boolean isExpired() {
        return !firstFrame && System.currentTimeMillis() - startTime >= durationMs;
    }
}
