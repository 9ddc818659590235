package unnamed;

import android.hardware.Camera.Size;

import java.util.List;

public class CameraSizes {

    /**
     * Picks a camera size. A size of exactly 640 * 480 is preferred. Otherwise it
     * takes the size whose aspect ratio is within tolerance of the target ratio and
     * whose height is closest to the target height. If none matches the ratio, it
     * takes the size whose height is closest to the target height.
     *
     * @param sizes        List of available camera sizes
     * @param targetWidth  The width of the screen to be displayed
     * @param targetHeight The height of the screen to be displayed
     * @return The preview size chosen, or null if there is none
     */
    public static Size findOptimalSize(List<Size> sizes, int targetWidth, int targetHeight) {
        final double ASPECT_TOLERANCE = 0.1;
        // Zero targetHeight makes this ratio infinite or NaN, so the ratio pass cannot be relied
        // on then.
        double targetRatio = (double) targetWidth / targetHeight;
        if (sizes == null) {
            return null;
        }

        Size optimalSize = null;
        double minDiff = Double.MAX_VALUE;

        // An exact 640 x 480 size wins whatever the target is.
        for (Size size : sizes) {
            if (size.width == 640 && size.height == 480) {
                optimalSize = size;
                break;
            }
        }
        if (optimalSize == null) {
            for (Size size : sizes) {
                double ratio = (double) size.width / size.height;
                // Example: target 1920 x 1080 has ratio 1.78. 1280 x 720 (1.78) passes, while 640
                // x 480 (1.33) is skipped.
                if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE) continue;
                // Strict less-than keeps the earlier size on a height tie.
                if (Math.abs(size.height - targetHeight) < minDiff) {
                    optimalSize = size;
                    minDiff = Math.abs(size.height - targetHeight);
                }
            }
        }
        // Cannot find the one match the aspect ratio, ignore the requirement
        if (optimalSize == null) {
            minDiff = Double.MAX_VALUE;
            // Fallback by height alone, so null is returned only for a null or empty list.
            for (Size size : sizes) {
                if (Math.abs(size.height - targetHeight) < minDiff) {
                    optimalSize = size;
                    minDiff = Math.abs(size.height - targetHeight);
                }
            }
        }
        return optimalSize;
    }
}
