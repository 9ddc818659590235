/*
 * Shows an update-progress dialog and an update-confirm dialog as full-screen overlay windows
 * added directly through WindowManager. The single INSTANCE keeps each dialog's holder until it is
 * dismissed. An app-state listener, registered whenever a dialog is added, removes both views when
 * the app goes to the background and adds them back when it returns. Window settings are built on
 * the first add and shared by both dialogs.
 */
package unnamed;

import android.content.Context;
import android.graphics.PixelFormat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyvaza.android.live.R;

public class UpdateDialogManager {
	private ProgressItemHolder updateDialog;
	private ViewHolder confirmDialog;

	private WindowManager windowManager;
	private WindowManager.LayoutParams layoutParams;

	public static final UpdateDialogManager INSTANCE = new UpdateDialogManager();

	private UpdateDialogManager() {
	}

	private AppStateListener blockListener = new AppStateListener() {
		@Override
		public void onForeground() {
			setDialogsVisible(true);
		}

		@Override
		public void onBackground() {
			setDialogsVisible(false);
		}
	};

	/**
	 * Removing either dialog unregisters the shared listener. Removing a view that is not attached
	 * is ignored.
	 */
	private void removeDialogView(View v) {
		AppHelper.removeListener(blockListener);
		try {
			windowManager.removeView(v);
		} catch (IllegalArgumentException e) {
		}
	}

	private void setDialogsVisible(boolean visible) {
		if (visible) {
			if (updateDialog != null) {
				try {
					// If adding throws IllegalArgumentException, the view is treated as already
					// present and its layout is updated instead.
					windowManager.addView(updateDialog.itemView, layoutParams);
				} catch (IllegalArgumentException e) {
					windowManager.updateViewLayout(updateDialog.itemView, layoutParams);
				}
			}

			if (confirmDialog != null) {
				try {
					windowManager.addView(confirmDialog.view, layoutParams);
				} catch (IllegalArgumentException e) {
					windowManager.updateViewLayout(confirmDialog.view, layoutParams);
				}
			}
		} else {
			if (updateDialog != null) {
				try {
					windowManager.removeView(updateDialog.itemView);
				} catch (IllegalArgumentException e) {
				}
			}

			if (confirmDialog != null) {
				try {
					windowManager.removeView(confirmDialog.view);
				} catch (IllegalArgumentException e) {
				}
			}
		}
	}

	private void addDialogView(View v) {
		if (windowManager == null) {
			windowManager = (WindowManager) AppHelper.getContext().getSystemService(Context.WINDOW_SERVICE);
			layoutParams = new WindowManager.LayoutParams();
			// -1 is MATCH_PARENT on both axes, so the transparent overlay fills the screen with
			// its content centered.
			layoutParams.width = -1;
			layoutParams.height = -1;
			layoutParams.format = PixelFormat.TRANSPARENT;
			layoutParams.gravity = Gravity.CENTER;
			layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
		}

		AppHelper.addListener(blockListener);
		windowManager.addView(v, layoutParams);
	}

	/**
	 * The view is inflated only when no holder exists, but it is added to the window on every
	 * call. Callers set the returned title, subtitle and progress views to show progress.
	 */
	public ProgressItemHolder getUpdateDialog() {
		if (updateDialog == null) {
			View view = ViewUtil.inflateView(R.layout.live_dialog_block_update);
			updateDialog = new ProgressItemHolder(view);
			updateDialog.titleText = (TextView) view.findViewById(R.id.dialog_update_block_update_title);
			updateDialog.subtitleText = (TextView) view.findViewById(R.id.dialog_update_block_update_progress_tv);
			updateDialog.progressBar = (ProgressBar) view.findViewById(R.id.dialog_update_block_update_progress);
		}

		addDialogView(updateDialog.itemView);

		return updateDialog;
	}

	/**
	 * appConfig and listener are read only when the view is inflated, so while a confirm dialog
	 * exists, later calls reuse it unchanged. An empty version or description leaves the layout's
	 * own text.
	 */
	public void showConfirmDialog(AppConfig appConfig, View.OnClickListener listener) {
		if (confirmDialog == null) {
			View view = ViewUtil.inflateView(R.layout.live_dialog_block_confirm);
			confirmDialog = new ViewHolder(view);

			TextView titleText = (TextView) view.findViewById(R.id.dialog_update_block_confirm_title_tv);
			TextView contentText = (TextView) view.findViewById(R.id.dialog_update_block_confirm_detail_tv);
			TextView okText = (TextView) view.findViewById(R.id.dialog_update_block_confirm_ok);

			if (appConfig != null) {
				if (!TextUtils.isEmpty(appConfig.latest_version)) {
					String tip = String.format("%s %s", AppHelper.getString(R.string.live_tip_fond_update),
							appConfig.latest_version);
					titleText.setText(tip);
				}

				if (!TextUtils.isEmpty(appConfig.update_desc)) {
					contentText.setText(appConfig.update_desc);
				}
			}

			okText.setOnClickListener(listener);
		}

		addDialogView(confirmDialog.view);
	}

	/**
	 * Nulling the holder after removal makes the next getUpdateDialog inflate a fresh view and
	 * stops setDialogsVisible from re-adding this one.
	 */
	public void dismissUpdateDialog() {
		if (updateDialog != null) {
			removeDialogView(updateDialog.itemView);
			updateDialog = null;
		}
	}

	public void dismissConfirmDialog() {
		if (confirmDialog != null) {
			removeDialogView(confirmDialog.view);
			confirmDialog = null;
		}
	}
}
