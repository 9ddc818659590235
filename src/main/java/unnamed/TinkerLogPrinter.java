/*
 * Routes Tinker's log calls to both the Android log and AppLogger at the matching level, first
 * filling the message with String.format when arguments are given.
 */
package unnamed;

import android.util.Log;

import com.tencent.tinker.lib.util.TinkerLog;

public class TinkerLogPrinter implements TinkerLog.TinkerLogImp {
	@Override
	public void d(String tag, String msg, Object... objects) {
		// A call with no arguments passes an empty array, not null, so the message still goes
		// through String.format.
		if (objects != null) {
			msg = String.format(msg, objects);
		}
		Log.d(tag, msg);
		AppLogger.getInstance().debug(tag, msg);
	}

	@Override
	public void e(String tag, String msg, Object... objects) {
		if (objects != null) {
			msg = String.format(msg, objects);
		}
		Log.e(tag, msg);
		AppLogger.getInstance().error(tag, msg);
	}

	@Override
	public void i(String tag, String msg, Object... objects) {
		if (objects != null) {
			msg = String.format(msg, objects);
		}
		Log.i(tag, msg);
		AppLogger.getInstance().info(tag, msg);
	}

	@Override
	public void printErrStackTrace(String tag, Throwable tr, String format, Object... objects) {
		// A null format becomes empty; two spaces and the full stack trace are appended before
		// both writes.
		String log = null;
		if (objects == null) {
			log = format;
		} else {
			log = String.format(format, objects);
		}
		if (log == null) {
			log = "";
		}
		log += "  " + Log.getStackTraceString(tr);
		Log.e(tag, log);
		AppLogger.getInstance().error(tag, log);
	}

	@Override
	public void v(String tag, String msg, Object... objects) {
		if (objects != null) {
			msg = String.format(msg, objects);
		}
		Log.v(tag, msg);
		AppLogger.getInstance().verbose(tag, msg);
	}

	@Override
	public void w(String tag, String msg, Object... objects) {
		if (objects != null) {
			msg = String.format(msg, objects);
		}
		Log.w(tag, msg);
		AppLogger.getInstance().warn(tag, msg);
	}
}
