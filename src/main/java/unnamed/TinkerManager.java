package unnamed;

import com.cyvaza.android.core.tinker.service.TinkerResultService;
import com.tencent.tinker.lib.patch.RepairPatch;
import com.tencent.tinker.lib.patch.UpgradePatch;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.lib.util.TinkerLog;
import com.tencent.tinker.loader.app.ApplicationLike;

public class TinkerManager {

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
		TinkerSettings.getInstance(applicationLike.getApplication()).setTinkerEnabled(enabled);
	}

	public static void installUncaughtHandler() {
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
				new AppLoadReporter(applicationLike.getApplication()),
				new AppPatchReporter(applicationLike.getApplication()),
				new AppPatchListener(applicationLike.getApplication()),
				TinkerResultService.class,
				new UpgradePatch(),
				new RepairPatch()
		);
		installed = true;
	}
}
