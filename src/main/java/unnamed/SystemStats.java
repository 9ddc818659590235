/*
 * Reports CPU, memory and external storage figures as strings. CPU percentages come from one run
 * of top, total RAM from the first line of /proc/meminfo, the VM's current heap from Runtime, and
 * storage from StatFs. Read failures are swallowed, so callers may get null entries or a formatted
 * zero.
 */
package unnamed;

import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStreamReader;

/**
 * CPU、内存、存储空间
 */
public class SystemStats {

	/**
	 * getCpuUsage
	 * 
	 * @return 解析 top 输出的第一个非空行，取前两个百分比数值
	 */
	public static String[] getCpuUsage() {
		String[] array = new String[2];
		Process process = null;
		try {
			// 输出示例：User 78%, System 14%, IOW 0%, IRQ 0%
			process = Runtime.getRuntime().exec("top -d 3 -n 1 -m 1");
			BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
			String line = "";
			while ((line = reader.readLine()) != null) {
				if (line.trim().length() <= 1)
					continue;

				// For the sample line, splitting on % gives "User 78", ", System 14" and so on.
				// The first piece split on spaces yields 78 at index 1, and the second yields 14
				// at index 2 after the leading comma.
				String[] spString = line.split("%");

				array[0] = spString[0].split(" ")[1];
				array[1] = spString[1].split(" ")[2];

				break;
			}

			reader.close();
		} catch (Throwable e) {
		} finally {
			if (process != null)
				process.destroy();
		}
		return array;
	}

	/**
	 * getMemoryInfo
	 * 
	 * @return [0]:RAM，[1]:VM 当前堆内存
	 */
	public static String[] getMemoryInfo() {
		// RAM
		// VM
		String[] array = new String[2];

		// 系统内存
		long totalMemory = 0;
		try {
			String str;
			FileReader fileReader = new FileReader("/proc/meminfo");
			BufferedReader bufferedReader = new BufferedReader(fileReader, 8192);
			str = bufferedReader.readLine();

			// The line reads like "MemTotal: 1024 kB". The second whitespace-separated field is in
			// kilobytes, so 1024 becomes 1048576 bytes.
			totalMemory = Integer.valueOf(str.split("\\s+")[1]) * 1024L;

			bufferedReader.close();
		} catch (Throwable e) {
		}

		array[0] = Formatter.formatFileSize(AppHelper.getContext(), totalMemory);

		// 虚拟机当前堆内存
		long maxMemory = Runtime.getRuntime().totalMemory();

		// maxMemory holds Runtime.totalMemory, the heap the VM has currently reserved rather than
		// its limit.
		array[1] = Formatter.formatFileSize(AppHelper.getContext(), maxMemory);

		return array;
	}

	/**
	 * getStorageInfo
	 * 
	 * @return 外部存储总大小，剩余外部存储空间
	 */
	public static String[] getStorageInfo() {
		// 存储总大小
		// 剩余存储空间
		String[] array = new String[2];

		File path = Environment.getExternalStorageDirectory();

		StatFs stat = new StatFs(path.getPath());
		// The long getters exist from API 18, and older versions fall back to the int getters.
		// Totals multiply in long, e.g. 4096 times 1000000 blocks gives 4096000000 bytes.
		long blockSize = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 ? stat.getBlockSizeLong()
				: stat.getBlockSize();
		long totalBlocks = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 ? stat.getBlockCountLong()
				: stat.getBlockCount();
		long availableBlocks = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2
				? stat.getAvailableBlocksLong() : stat.getAvailableBlocks();

		array[0] = Formatter.formatFileSize(AppHelper.getContext(), (totalBlocks * blockSize));
		array[1] = Formatter.formatFileSize(AppHelper.getContext(), (availableBlocks * blockSize));

		return array;
	}
}
