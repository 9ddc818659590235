/*
 * Computes the size a video view should take from the parent's measure specs, the video's pixel
 * size, its sample aspect ratio, its rotation and an aspect mode. Callers set those values first,
 * since onMeasure reads only these fields. After onMeasure, callers read the result through
 * getMeasuredWidth and getMeasuredHeight. While the video size is not positive, the result is what
 * View.getDefaultSize gives.
 */
package unnamed;

import android.view.View;

import java.lang.ref.WeakReference;

public final class AspectRatioMeasurer {

    /**
     * Held through a WeakReference so this helper does not keep the view alive; no shown method
     * reads it.
     */
    private WeakReference<View> viewRef;

    /**
     * Chooses the fitting rule in onMeasure. 3 passes the specs through, 4 and 5 force 16:9 and
     * 4:3, and 0 fits inside the box. 1 fills the box and overflows it. Any other value fits
     * without growing past the video's own pixel size.
     */
    private int aspectMode = 0;

    private int videoWidth;
    private int videoHeight;
    private int measuredWidth;
    private int measuredHeight;
    /**
     * Sample aspect ratio, applied only when both parts are positive, so 0 leaves the pixel ratio
     * as it is.
     */
    private int sarNum;
    private int sarDen;
    /**
     * In degrees; only 90 and 270 have an effect: they swap the specs and invert the fixed 16:9
     * and 4:3 ratios.
     */
    private int rotation;

    public AspectRatioMeasurer(final View view) {
        viewRef = new WeakReference<View>(view);
    }

    public int getMeasuredWidth() {
        return measuredWidth;
    }

    public void setRotation(final int rotation) {
        this.rotation = rotation;
    }

    public void setVideoSize(final int width, final int height) {
        videoWidth = width;
        videoHeight = height;
    }

    public int getMeasuredHeight() {
        return measuredHeight;
    }

    public void setAspectMode(final int mode) {
        aspectMode = mode;
    }

    public void setSampleAspectRatio(final int num, final int den) {
        sarNum = num;
        sarDen = den;
    }

    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For a quarter turn the view's width spec constrains the video's height, so the specs are
        // swapped before any size is derived from them.
        if ((rotation == 90 || rotation == 270)) {
            final int temp = widthMeasureSpec;
            widthMeasureSpec = heightMeasureSpec;
            heightMeasureSpec = temp;
        }

        // Fallback when the video size is unknown: View.getDefaultSize gives the spec size for
        // AT_MOST and EXACTLY, and the video dimension for UNSPECIFIED.
        int width = View.getDefaultSize(videoWidth, widthMeasureSpec);
        int height = View.getDefaultSize(videoHeight, heightMeasureSpec);
        // mode 3: take the given specs as they are
        if (aspectMode == 3) {
            width = widthMeasureSpec;
            height = heightMeasureSpec;
        } else if (videoWidth > 0 && videoHeight > 0) {
            final int widthSpecMode = View.MeasureSpec.getMode(widthMeasureSpec);
            final int widthSpecSize = View.MeasureSpec.getSize(widthMeasureSpec);
            final int heightSpecMode = View.MeasureSpec.getMode(heightMeasureSpec);
            final int heightSpecSize = View.MeasureSpec.getSize(heightMeasureSpec);

            // The aspect modes and the sample ratio apply only when both specs are AT_MOST; the
            // other branches keep the video's plain pixel ratio.
            if (widthSpecMode == View.MeasureSpec.AT_MOST && heightSpecMode == View.MeasureSpec.AT_MOST) {
                // Example: a 1080x1920 AT_MOST box gives 0.5625, and a 1920x1080 video without a
                // sample ratio gives 1.778, so shouldBeWider is true.
                float specAspectRatio = (float) widthSpecSize / (float) heightSpecSize;
                float displayAspectRatio;
                switch (aspectMode) {
                    case 4:
                        // 16:9
                        displayAspectRatio = 16.0f / 9.0f;
                        if (rotation == 90 || rotation == 270) {
                            displayAspectRatio = 1.0f / displayAspectRatio;
                        }
                        break;
                    case 5:
                        // 4:3
                        displayAspectRatio = 4.0f / 3.0f;
                        if (rotation == 90 || rotation == 270) {
                            displayAspectRatio = 1.0f / displayAspectRatio;
                        }
                        break;
                    default:
                        displayAspectRatio = (float) videoWidth / (float) videoHeight;
                        // Example: a 720x576 video with a 16:15 sample ratio gives 1.25 * 16 / 15,
                        // which is about 1.333.
                        if (sarNum > 0 && sarDen > 0) {
                            displayAspectRatio = displayAspectRatio * sarNum / sarDen;
                        }
                        break;
                }
                // True when the content is relatively wider than the box; this decides which side
                // is pinned to its spec.
                boolean shouldBeWider = displayAspectRatio > specAspectRatio;

                switch (aspectMode) {
                    case 0:
                    case 4:
                    case 5:
                        if (shouldBeWider) {
                            // too wide, fix width
                            width = widthSpecSize;
                            // In mode 0, 1.778 content in a 1080x1920 box gets width 1080 and
                            // height (int)(1080 / 1.778) = 607.
                            height = (int) (width / displayAspectRatio);
                        } else {
                            // too high, fix height
                            height = heightSpecSize;
                            width = (int) (height * displayAspectRatio);
                        }
                        break;
                    case 1:
                        // Fill mode pins the opposite side, so the other side exceeds its spec.
                        // Example: 1.778 content in a 1080x1920 box becomes 3413x1920.
                        if (shouldBeWider) {
                            height = heightSpecSize;
                            width = (int) (height * displayAspectRatio);
                        } else {
                            width = widthSpecSize;
                            height = (int) (width / displayAspectRatio);
                        }
                        break;
                    default:
                        if (shouldBeWider) {
                            // Capped at the video's own size, so a 640x360 video in a 1080x1920
                            // box keeps width min(640, 1080) = 640 instead of being enlarged.
                            width = Math.min(videoWidth, widthSpecSize);
                            height = (int) (width / displayAspectRatio);
                        } else {
                            height = Math.min(videoHeight, heightSpecSize);
                            width = (int) (height * displayAspectRatio);
                        }
                        break;
                }
            } else if (widthSpecMode == View.MeasureSpec.EXACTLY && heightSpecMode == View.MeasureSpec.EXACTLY) {
                // the size is fixed
                width = widthSpecSize;
                height = heightSpecSize;

                // adjust size based on aspect ratio
                if (videoWidth * height < width * videoHeight) {
                    width = height * videoWidth / videoHeight;
                } else if (videoWidth * height > width * videoHeight) {
                    height = width * videoHeight / videoWidth;
                }
            } else if (widthSpecMode == View.MeasureSpec.EXACTLY) {
                // only the width is fixed, adjust the height to match aspect ratio if possible
                width = widthSpecSize;
                // Integer division truncates: a width of 1080 and a 1920x1080 video give 1080 *
                // 1080 / 1920 = 607.
                height = width * videoHeight / videoWidth;
                if (heightSpecMode == View.MeasureSpec.AT_MOST && height > heightSpecSize) {
                    // couldn't match aspect ratio within the constraints
                    height = heightSpecSize;
                }
            } else if (heightSpecMode == View.MeasureSpec.EXACTLY) {
                // only the height is fixed, adjust the width to match aspect ratio if possible
                height = heightSpecSize;
                width = height * videoWidth / videoHeight;
                if (widthSpecMode == View.MeasureSpec.AT_MOST && width > widthSpecSize) {
                    // couldn't match aspect ratio within the constraints
                    width = widthSpecSize;
                }
            } else {
                // neither the width nor the height are fixed, try to use actual video size
                width = videoWidth;
                height = videoHeight;
                if (heightSpecMode == View.MeasureSpec.AT_MOST && height > heightSpecSize) {
                    // too tall, decrease both width and height
                    height = heightSpecSize;
                    // This branch means at least one spec is UNSPECIFIED. Height is checked first,
                    // and the width check then sees the reduced width. Example: 1920x1080 with an
                    // AT_MOST height of 500 becomes 888x500.
                    width = height * videoWidth / videoHeight;
                }
                if (widthSpecMode == View.MeasureSpec.AT_MOST && width > widthSpecSize) {
                    // too wide, decrease both width and height
                    width = widthSpecSize;
                    height = width * videoHeight / videoWidth;
                }
            }
        }
        // Stored only; read afterwards through getMeasuredWidth and getMeasuredHeight.
        measuredWidth = width;
        measuredHeight = height;

    }
}
