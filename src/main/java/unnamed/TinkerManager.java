/*
 * Holds the Tinker ApplicationLike shared with CrashHandler and installs, at most once each, the
 * crash handler and Tinker itself with its default reporters, listener, result service and upgrade
 * patcher.
 */
package unnamed;

import com.cyvaza.android.core.tinker.service.TinkerResultService;
import com.tencent.tinker.lib.listener.DefaultPatchListener;
import com.tencent.tinker.lib.patch.UpgradePatch;
import com.tencent.tinker.lib.reporter.DefaultLoadReporter;
import com.tencent.tinker.lib.reporter.DefaultPatchReporter;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.lib.util.TinkerLog;
import com.tencent.tinker.loader.app.ApplicationLike;
import com.tencent.tinker.loader.shareutil.ShareTinkerInternals;

public class TinkerManager {

	/**
	 * Null until setApplicationLike runs; CrashHandler checks for null, but
	 * setTinkerEnabled(false) needs it set.
	 */
	private static ApplicationLike applicationLike;
	private static CrashHandler crashHandler;
	private static boolean installed = false;

	public static ApplicationLike getApplicationLike() {
		return applicationLike;
	}

	public static void setApplicationLike(ApplicationLike applicationLike) {
		TinkerManager.applicationLike = applicationLike;
	}

	public static void setTinkerEnabled(boolean enabled) {
		// tinker 1.7.7 keeps only the switch that turns it off
		if (!enabled) ShareTinkerInternals.setTinkerDisableWithSharedPreferences(applicationLike.getApplication());
	}

	public static void installUncaughtHandler() {
		// The new CrashHandler captures the current default handler when constructed, so whatever
		// handler is installed before this call receives every crash afterwards.
		if (crashHandler == null) {
			crashHandler = new CrashHandler();
			Thread.setDefaultUncaughtExceptionHandler(crashHandler);
		}
	}

	public static void installTinker(ApplicationLike applicationLike) {
		if (installed) {
			TinkerLog.w("Tinker.TinkerManager", "install tinker, but has installed, ignore");
			return;
		}
		TinkerInstaller.install(applicationLike,
				new DefaultLoadReporter(applicationLike.getApplication()),
				new DefaultPatchReporter(applicationLike.getApplication()),
				new DefaultPatchListener(applicationLike.getApplication()),
				TinkerResultService.class,
				new UpgradePatch()
		);
		// Set only after install returns; if install throws, a later call tries again.
		installed = true;
	}
}
