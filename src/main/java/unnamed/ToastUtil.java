/*
 * Shows short messages through one reused system Toast and one reused MToast. Calls from other
 * threads are moved to the main thread through AppHelper.post. Because the toast objects are
 * reused, a new message replaces the text on screen instead of queueing behind it.
 */
package unnamed;

import android.view.Gravity;
import android.widget.Toast;

public class ToastUtil {
	private static Toast toast;
	private static MToast customToast;

	public static void showResToast(final int resId) {
		showToast(AppHelper.getString(resId));
	}

	public static void showResToastAt(int resId, final int gravity) {
		showToastAt(AppHelper.getString(resId), gravity);
	}

	public static void logToast(String text) {

	}

	/**
	 * text and gravity are final so the posted runnable shows the same values the caller passed.
	 */
	public static void showToastAt(final String text, final int gravity) {
		if (AppHelper.isMainThread()) {
			showSystemToast(text, gravity);
		} else {
			// 切到主线程显示
			AppHelper.post(new Runnable() {
				@Override
				public void run() {
					showSystemToast(text, gravity);
				}
			});
		}
	}

	public static void showToast(final String text) {
		if (AppHelper.isMainThread()) {
			showSystemToast(text, -1);
		} else {
			// 切到主线程显示
			AppHelper.post(new Runnable() {
				@Override
				public void run() {
					showSystemToast(text, -1);
				}
			});
		}
	}

	public static void showCustomToast(final String text) {
		if (AppHelper.isMainThread()) {
			showCustomToastNow(text);
		} else {
			AppHelper.post(new Runnable() {
				@Override
				public void run() {
					showCustomToastNow(text);
				}
			});
		}
	}

	/**
	 * -1 means no gravity was given and maps to bottom placement; any other value is applied with
	 * zero offsets. The duration is reset when the toast is reused.
	 */
	private static void showSystemToast(String text, int gravity) {
		if (toast != null) {
			toast.setText(text);
			toast.setDuration(Toast.LENGTH_SHORT);
		} else {
			toast = Toast.makeText(AppHelper.getContext(), text, Toast.LENGTH_SHORT);
		}
		if (gravity != -1) {
			toast.setGravity(gravity, 0, 0);
		} else {
			toast.setGravity(Gravity.BOTTOM, 0, 0);
		}
		toast.show();
	}

	private static void showCustomToastNow(String text) {
		if (customToast != null) {
			customToast.setText(text);
			customToast.setDuration(MToast.durationShort);
		} else {
			customToast = MToast.makeText(AppHelper.getContext(), text, MToast.durationShort);
		}
		customToast.show();
	}
}
