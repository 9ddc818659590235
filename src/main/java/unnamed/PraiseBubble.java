/*
 * Animates one randomly chosen praise icon. prepare decodes the bitmap and starts the clock. Each
 * later draw then moves the icon from just above the canvas top toward the bottom edge and fades
 * it out over 3500 ms. The layout hooks are unused, and width is reported as 0.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.cyvaza.android.live.R;

import java.util.Random;

public class PraiseBubble implements FloatingItem {


    /**
     * Exactly 26 entries, matching the bound passed to random.nextInt in prepare.
     */
    public static final int[] praiseIcons = new
            int[]{
            R.drawable.live_praise_1,
            R.drawable.live_praise_2,
            R.drawable.live_praise_3,
            R.drawable.live_praise_4,
            R.drawable.live_praise_5,
            R.drawable.live_praise_6,
            R.drawable.live_praise_7,
            R.drawable.live_praise_8,
            R.drawable.live_praise_9,
            R.drawable.live_praise_10,
            R.drawable.live_praise_11,
            R.drawable.live_praise_12,
            R.drawable.live_praise_13,
            R.drawable.live_praise_14,
            R.drawable.live_praise_15,
            R.drawable.live_praise_16,
            R.drawable.live_praise_17,
            R.drawable.live_praise_18,
            R.drawable.live_praise_19,
            R.drawable.live_praise_20,
            R.drawable.live_praise_21,
            R.drawable.live_praise_22,
            R.drawable.live_praise_23,
            R.drawable.live_praise_24,
            R.drawable.live_praise_25,
            R.drawable.live_praise_26
    };
    private Bitmap bitmap;
    private int x;
    private int y;
    private int alpha;
    private long startTime;

    private int durationMs;
    private boolean firstFrame;
    private Paint paint;
    private int bitmapHeight;

    public PraiseBubble() {
        this.durationMs = 3500;
        firstFrame = true;
    }

    @Override
    public int getWidth() {
        return 0;
    }

    @Override
    public void setLayout(int baseY, Paint yellowPaint, Paint whitePaint, Paint bgPaint, RectF bounds, int lineHeight) {

    }

    @Override
    public void prepare(int containerWidth, Paint paint, Random random) {
        x = containerWidth;
        this.paint = paint;
        // nextInt(26) yields 0 to 25, one valid index per icon.
        int iconIndex = random.nextInt(26);
        int resId = praiseIcons[iconIndex];
        bitmap = BitmapFactory.decodeResource(AppHelper.getContext().getResources(), resId);
        bitmapHeight = bitmap.getHeight();
        // Timing starts here, not at the first draw, so isExpired counts from prepare.
        startTime = System.currentTimeMillis();
    }

    @Override
    public boolean draw(Canvas canvas) {
        // The first frame ignores the clock and draws the icon fully opaque, with its bottom edge
        // at the canvas top.
        if (firstFrame) {
            firstFrame = false;
            y = -bitmapHeight;
            alpha = 255;
        } else {

            float pass = System.currentTimeMillis() - startTime;
            // Elapsed time divided by durationMs; for example, 1750 ms gives 0.5.
            float progress = pass / (float) (durationMs);
            if (progress >= 1) {
                // Once time is up, nothing is drawn, and true tells the caller the item is
                // finished.
                return true;
            }
            alpha = ViewUtil.lerpInt(progress, 255, 0);
            y = ViewUtil.lerpInt(progress, -bitmapHeight, canvas.getHeight());
        }
        // The paint comes from prepare's caller, so its alpha is set again every frame, just
        // before drawing.
        paint.setAlpha(alpha);
        canvas.drawBitmap(bitmap, x, y, paint);
        return false;
    }

    @Override
    public boolean isExpired() {
        return System.currentTimeMillis() - startTime >= durationMs;
    }
}
