/*
 * Linear interpolation helpers, plus layout inflation and view lookup with an unchecked cast to
 * the caller's view type.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

public class ViewUtil {

	/**
	 * 线性计算
	 */
	public static float lerp(float progress, float minValue, float maxValue) {
		// A progress of 0.25 between 100 and 200 gives 125; values outside 0 to 1 extrapolate.
		return minValue + (maxValue - minValue) * progress;
	}

	public static int lerpInt(float progress, int minValue, int maxValue) {
		// The cast truncates toward zero, so 0.5 between 0 and 3 gives 1.
		return (int) (minValue + (maxValue - minValue) * progress);
	}

	public static <T extends View> T inflateView(int layoutId) {
		return inflateViewIn(layoutId, null);
	}

	/**
	 * With a non-null parent, the layout is attached to it and the parent is returned, so T must
	 * match the parent's type.
	 */
	public static <T extends View> T inflateViewIn(int layoutId, ViewGroup parent) {
		return (T) View.inflate(AppHelper.getContext(), layoutId, parent);
	}

	public static <T extends View> T findChildView(View parent, int id) {
		return (T) parent.findViewById(id);
	}
}
