/*
 * Estimates upload speed by writing a fixed amount of data to a socket on a background thread,
 * then dividing the growth in the device's total transmitted bytes by the elapsed time. The start
 * methods check the user level and a server setting before launching the thread, and stopSpeedTest
 * ends a run or reads its result. All state is static. The static synchronized methods and the
 * thread's synchronized block share the class lock, so a stop cannot fall between the thread's
 * interrupt check and the setting of testing.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.os.SystemClock;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

public class NetSpeedTester {
	private static long startTime;
	private static long endTime;
	private static long startBytes;
	private static long endBytes;
	private static Thread speedThread;
	private static volatile boolean testing = false;
	private static volatile boolean finished = false;

	/**
	 * Callers pass forceStart here, and true skips the premium check; the server setting still
	 * applies. If either check returns early, speedThread is left as it was.
	 */
	private static void runSpeedTest(boolean isGridEvent) {
		// 仅专业版算网速
		if (!isGridEvent && !CurrentUser.isPremiumUser()) {
			return;
		}

		// 检测服务器配置是否算网速
		if (!LiveRoomManager.getInstance().useSpeedTest()) {
			AppLog.logInfo("服务器配置不用测速");
			return;
		} else {
			AppLog.logInfo("服务器启用测速");
		}

		// The byte baseline is taken before connecting, but startTime is taken only after the
		// socket opens, so connection traffic counts toward the bytes and not toward the time.
		startBytes = TrafficStats.getTotalTxBytes();
		speedThread = new Thread() {
			private Socket socket;

			private void closeSocket() {
				if (socket != null) {
					try {
						socket.close();
						socket = null;
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void interrupt() {
				super.interrupt();
				closeSocket();
			}

			@Override
			public void run() {
				socket = null;
				try {
					socket = new Socket("speed.streaming.example", 9111);
					finished = false;
					AppLog.logInfo("网速测试已开始.");
					OutputStream out = socket.getOutputStream();

					synchronized (NetSpeedTester.class) {
						if (isInterrupted()) {
							return;
						}
						startTime = SystemClock.elapsedRealtime();
						testing = true;
					}
					// 上传 600KB 数据用于测速
					long fileSize = 600 * 1024L;
					long currentSize = 0;
					byte[] data = new byte[32];
					while (currentSize < fileSize && !isInterrupted()) {
						out.write(data);
						out.flush();
						currentSize += data.length;
					}
					if (!isInterrupted()) {
						markSpeedTestDone();
					}
				} catch (IOException e) {
					e.printStackTrace();
					testing = false;
				} finally {
					closeSocket();
				}
			}
		};

		speedThread.start();
	}

	private static synchronized void markSpeedTestDone() {
		endTime = SystemClock.elapsedRealtime();
		endBytes = TrafficStats.getTotalTxBytes();
		finished = true;
		testing = false;
	}

	public static boolean isWifiConnected() {
		try {
			ConnectivityManager cm = (ConnectivityManager) AppHelper.getContext()
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo wifiNetworkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			return wifiNetworkInfo != null && wifiNetworkInfo.isConnected();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public static boolean isServerConnected() {
		try {
			ConnectivityManager commectionManager = (ConnectivityManager) AppHelper.getContext()
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = commectionManager.getActiveNetworkInfo();

			return networkInfo != null && networkInfo.isConnected();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	// 上传速度，字节/秒
	private static long calculateSpeed() {
		// TrafficStats totals cover all of the device's traffic, not only this socket. For
		// example, 614400 bytes over 2000 ms gives 307200 bytes per second. Negative results are
		// clamped to 0.
		long speed = (long) ((float) (endBytes - startBytes) / (endTime - startTime) * 1000.0f);
		return speed >= 0 ? speed : 0;
	}

	public static synchronized void startDefaultSpeedTest() {
		startSpeedTest(false);
	}

	public static synchronized void startSpeedTest(boolean forceStart) {
		// speedThread is not reset to null anywhere in this class, so this starts nothing once a
		// thread has been launched; startSpeedTestIfIdle can run a test again.
		if (speedThread == null) {
			runSpeedTest(forceStart);
		}
	}

	public static synchronized void startIdleSpeedTest() {
		startSpeedTestIfIdle(false);
	}

	public static synchronized void startSpeedTestIfIdle(boolean forceStart) {
		// Starts a new test whenever none is connecting or uploading, replacing speedThread.
		if (!testing && (speedThread == null || !speedThread.isAlive())) {
			runSpeedTest(forceStart);
		}
	}

	public static synchronized long stopSpeedTest() {
		// A finished run reports its speed. An upload in progress is interrupted and measured up
		// to now. A thread that is still connecting is interrupted, and 0 is returned.
		if (finished) {
			return calculateSpeed();
		}
		if (testing) {
			speedThread.interrupt();
			markSpeedTestDone();
			return calculateSpeed();
		}
		if (speedThread != null) {
			speedThread.interrupt();
		}
		return 0;
	}

}
