package unnamed;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸与 dp/px 换算. The forms without a context use the application's display metrics.
 */
public class DensityUtil {

    private static int screenWidth;
    private static int screenHeight;

    public static int dpToPx(float dp) {
        return dpToPx(AppHelper.getContext(), dp);
    }

    /** Rounded to the nearest pixel: 10 dp at density 1.5 gives 15 px. */
    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int pxToDp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Reads the screen size once more, e.g. after a rotation. */
    public static void initScreenSize() {
        DisplayMetrics metrics = AppHelper.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    public static int getScreenWidth() {
        if (screenWidth == 0) {
            initScreenSize();
        }
        return screenWidth;
    }

    public static int getScreenHeight() {
        if (screenHeight == 0) {
            initScreenSize();
        }
        return screenHeight;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** 0 when the system names no status bar height. */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** The side of a square dynamic image: the full screen width. */
    public static int getImageSize(Activity activity) {
        return getScreenWidth(activity);
    }

    /** The widest a chat bubble gets: two thirds of the screen width. */
    public static int getMaxBubbleWidth(Activity activity) {
        return getScreenWidth(activity) * 2 / 3;
    }
}
