/*
 * Collects device facts: model, CPU type and frequencies, memory, screen height and display
 * cutout. The file-based methods go through readLines, which returns the lines read before any
 * IOException, so a missing file gives "" or 0 instead of throwing. The memory methods query
 * ActivityManager afresh on every call.
 */
package com.elvano.sanguohero.tools;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.format.Formatter;
import android.view.WindowInsets;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Device facts from the system and from /proc and /sys. A file that is missing gives an empty or
 * zero answer.
 */
public class DeviceUtils {
	private static final String CPU_DIR = "/sys/devices/system/cpu/";

	public static String getDeviceType() {
		return Build.MODEL;
	}

	/**
	 * {type, frequency} from /proc/cpuinfo. x86 names the type in "model name" and the frequency in
	 * "cpu MHz"; Arm kernels give "Processor" or "Hardware" and "BogoMIPS", or no type at all, when
	 * the architecture stands for it.
	 */
	public static String[] getCpuInfo() {
		// For each field the first matching line wins, and because of the else-if one line fills
		// at most one field.
		String type = "";
		String freq = "";
		for (String line : readLines("/proc/cpuinfo")) {
			int colon = line.indexOf(':');
			if (colon < 0) {
				continue;
			}
			String key = line.substring(0, colon).trim();
			// For "BogoMIPS\t: 38.40" the key trims to "BogoMIPS" and the value to "38.40".
			String value = line.substring(colon + 1).trim();
			if (type.isEmpty() && (key.equals("model name") || key.equals("Processor") || key.equals("Hardware"))) {
				type = value;
			} else if (freq.isEmpty() && (key.equals("cpu MHz") || key.equalsIgnoreCase("BogoMIPS"))) {
				freq = value;
			}
		}
		if (type.isEmpty()) {
			// With no type line the JVM's os.arch property is returned, e.g. "aarch64", or "" when
			// it is unset.
			type = System.getProperty("os.arch", "");
		}
		return new String[] { type, freq };
	}

	public static String getMaxCpuFreq() {
		// Reads cpu0 only; getDeviceCPUMaxFreqKHz scans every core.
		return getDeviceInfoByLine(CPU_DIR + "cpu0/cpufreq/cpuinfo_max_freq", 1);
	}

	public static String getMinCpuFreq() {
		return getDeviceInfoByLine(CPU_DIR + "cpu0/cpufreq/cpuinfo_min_freq", 1);
	}

	public static String getCurCpuFreq() {
		return getDeviceInfoByLine(CPU_DIR + "cpu0/cpufreq/scaling_cur_freq", 1);
	}

	/** The highest cpuinfo_max_freq of all cores, in kHz, or 0 when no core has one. */
	public static int getDeviceCPUMaxFreqKHz() {
		int max = 0;
		File[] cpus = new File(CPU_DIR).listFiles();
		if (cpus != null) {
			for (File cpu : cpus) {
				// The pattern keeps cpu0, cpu1 and so on and skips siblings such as cpufreq and
				// cpuidle.
				if (cpu.getName().matches("cpu\\d+")) {
					String freq = getDeviceInfoByLine(cpu.getPath() + "/cpufreq/cpuinfo_max_freq", 1);
					// Skips cores whose file is missing ("") or not a plain number; cores
					// reporting 1804800 and 2419200 give 2419200.
					if (freq.matches("\\d+")) {
						max = Math.max(max, Integer.parseInt(freq));
					}
				}
			}
		}
		return max;
	}

	private static ActivityManager.MemoryInfo memoryInfo(Context context) {
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
		return info;
	}

	/** Available memory in kB. */
	public static long getAvailMemory(Context context) {
		// Bytes to kB: 2,147,483,648 bytes gives 2,097,152.
		return memoryInfo(context).availMem / 1024;
	}

	/** Total memory in bytes. */
	public static long getDeviceTotalMemory(Context context) {
		return memoryInfo(context).totalMem;
	}

	/** Total memory as readable text, e.g. "3.8 GB". */
	public static String getTotalMemory(Context context) {
		return Formatter.formatFileSize(context, getDeviceTotalMemory(context));
	}

	/** Line number line (the first is 1) of the file, trimmed, or "" when there is none. */
	public static String getDeviceInfoByLine(String filePath, int line) {
		List<String> lines = readLines(filePath);
		// Out-of-range numbers, 0 and negatives included, give ""; the whole file is read on every
		// call.
		return line >= 1 && line <= lines.size() ? lines.get(line - 1).trim() : "";
	}

	/** The number on the first line that starts with preStr, e.g. MemTotal's kB, or 0. */
	public static long getDeviceInfoByPreStr(String filePath, String preStr) {
		for (String line : readLines(filePath)) {
			if (line.startsWith(preStr)) {
				// The pattern keeps the first run of digits after the prefix: "MemTotal:  3809564
				// kB" with preStr "MemTotal" gives 3809564, and a line with no digits gives 0.
				String digits = line.substring(preStr.length()).replaceAll("^\\D*(\\d*).*$", "$1");
				return digits.isEmpty() ? 0 : Long.parseLong(digits);
			}
		}
		return 0;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/** Whether the screen has a display cutout (a notch). */
	public static boolean isLiuhaiScreen(Context context) {
		// getDisplayCutout exists from API 28, and only an Activity has a window to ask.
		if (Build.VERSION.SDK_INT < 28 || !(context instanceof Activity)) {
			return false;
		}
		WindowInsets insets = ((Activity) context).getWindow().getDecorView().getRootWindowInsets();
		// getRootWindowInsets is null while the decor view is not attached, so a call before the
		// window is shown gives false.
		return insets != null && insets.getDisplayCutout() != null;
	}

	private static List<String> readLines(String filePath) {
		List<String> lines = new ArrayList<String>();
		// The reader is closed in finally even when readLine fails, and the lines read before the
		// failure are returned.
		try {
			BufferedReader reader = new BufferedReader(new FileReader(filePath));
			try {
				for (String line; (line = reader.readLine()) != null;) {
					lines.add(line);
				}
			} finally {
				reader.close();
			}
		} catch (IOException e) {
			// a missing file has no lines
		}
		return lines;
	}
}
