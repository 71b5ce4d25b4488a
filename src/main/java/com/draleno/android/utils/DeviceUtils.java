/*
 * Static helpers that query Android system services and settings: sensors, telephony identifiers,
 * external storage size and state, network and Wi-Fi status, airplane mode, memory class, Wi-Fi
 * MAC address and CPU count, plus two that start call and SMS activities. The methods keep no
 * state between calls, and most take a Context only to reach a system service or the content
 * resolver.
 */
package com.draleno.android.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.File;
import java.util.regex.Pattern;

/**
 * Android设备辅助类，方便处理有关Android设备的一些事务
 */
@SuppressWarnings("unused")
public class DeviceUtils {

	/**
	 * 判断指定的传感器是否存在
	 *
	 * @param context Context对象
	 * @param sensorType 要检测的传感器类型
	 * @return 指定的传感器存在则返回true，否则返回false
	 */
	public static boolean hasSensor(Context context, int sensorType) {

		SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		// Returns false both when the sensor service is unavailable and when no default sensor of
		// that type exists.
		return sensorManager != null && sensorManager.getDefaultSensor(sensorType) != null;
	}

	/**
	 * 获取Android设备的IMEI号码
	 * <p>
	 * 注意：该方法要求配置{@code android.permission.READ_PHONE_STATE}权限，
	 * 并且需要传入正确的Context实例。
	 *
	 * @param context 在需要获取IMEI号码的Activity上下文中，通常为当前的Activity自身实例。
	 * @return 当前Android设备的IMEI号码。
	 */
	public static String getDeviceId2(Context context) {

		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return telephonyManager.getDeviceId();
	}

	/**
	 * 判断当前Android设备获取到的IMEI号码是否是无效的
	 * <p>
	 * IMEI号码为"000000000000000"时视为无效。
	 *
	 * @param context 在需要判断IMEI号码的Activity上下文中，通常为当前的Activity自身实例。
	 */
	public static boolean hasInvalidDeviceId(Context context) {

		String deviceId = getDeviceId2(context);
		// Putting the literal on the left keeps a null device id from throwing; null is then
		// reported as not invalid.
		return "000000000000000".equals(deviceId);
	}

	/**
	 * 获取IMSI号码（获取SIM卡的ID）
	 *
	 * @param context 在需要获取IMSI号码的Activity上下文中，通常为当前的Activity自身实例。
	 * @return 获取到的IMSI号码，需要注意该号码可能为空，建议使用前先进行有效性验证。
	 */
	public static String getSubscriberId2(Context context) {

		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return telephonyManager.getSubscriberId();
	}

	/**
	 * 获取机器上存储空间总容量
	 *
	 * @return 存储空间总容量（bytes）
	 */
	public static long getTotalStorageSize() {

		// Measures the filesystem holding the external storage directory.
		StatFs fs = new StatFs(Environment.getExternalStorageDirectory().getPath());

		long blockSize;
		long blockCount;

		// Before API 18 only the int-returning block methods exist; the long variants are used
		// from JELLY_BEAN_MR2 on.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
			blockSize = (long) fs.getBlockSize();
			blockCount = (long) fs.getBlockCount();
		}
		else {
			blockSize = fs.getBlockSizeLong();
			blockCount = fs.getBlockCountLong();
		}

		// Both factors are long, so the product can exceed int range: 4096-byte blocks times
		// 1,000,000 blocks gives 4,096,000,000 bytes.
		return blockSize * blockCount;
	}

	/**
	 * 获取机器上可用的存储空间总容量
	 *
	 * @return 可用的存储空间总容量（bytes）
	 */
	public static long getAvailableStorageSize() {

		StatFs fs = new StatFs(Environment.getExternalStorageDirectory().getPath());

		long blockSize;
		long availableBlockCount;

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
			blockSize = (long) fs.getBlockSize();
			availableBlockCount = (long) fs.getAvailableBlocks();
		}
		else {
			blockSize = fs.getBlockSizeLong();
			availableBlockCount = fs.getAvailableBlocksLong();
		}

		// Counts only blocks available to the app, e.g. 4096 times 250,000 gives 1,024,000,000
		// bytes.
		return blockSize * availableBlockCount;
	}

	/**
	 * 判断外部SD卡是否已挂载
	 *
	 * @return 外部SD卡已挂载则返回true，否则返回false
	 */
	public static boolean isExternalStorageMounted() {

		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 获取外部存储SD卡路径
	 *
	 * @return 外部存储目录的路径
	 */
	public static String getExternalStoragePath() {

		return Environment.getExternalStorageDirectory().getPath();
	}

	/**
	 * 调用Android拨号器，进行拨号
	 *
	 * @param context 要启动拨号Activity的上下文窗口。
	 * @param phoneNumber 要拨的电话号码。
	 */
	public static void makeCall(Context context, String phoneNumber) {

		Uri uri = Uri.parse("tel:" + phoneNumber);
		// ACTION_CALL places the call directly instead of opening a pre-filled dialer, which
		// requires the CALL_PHONE permission.
		Intent intent = new Intent(Intent.ACTION_CALL, uri);
		context.startActivity(intent);
	}

	/**
	 * 调用系统短信界面，向一个或多个号码发送短信
	 *
	 * @param context 要启动短信Activity的上下文窗口。
	 * @param smsBody 短信正文。
	 * @param phoneNumbers 接收短信的电话号码，多个号码以";"连接。
	 */
	public static void sendSms(Context context, String smsBody, String... phoneNumbers) {

		StringBuilder builder = new StringBuilder();
		for (String phoneNumber : phoneNumbers) {
			// Each number gets a leading ";" and substring(1) drops the first one: ("1", "2")
			// builds ";1;2" and yields "smsto:1;2". With no numbers the builder is empty and
			// substring(1) throws StringIndexOutOfBoundsException.
			builder.append(";");
			builder.append(phoneNumber);
		}

		Uri uri = Uri.parse("smsto:" + builder.substring(1));
		Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
		intent.putExtra("sms_body", smsBody);
		context.startActivity(intent);
	}

	/**
	 * 判断是否有可用的网络连接
	 *
	 * @param context Context对象
	 *
	 * @return 如果有可用的网络连接则返回true，否则返回false
	 */
	public static boolean isNetworkConnected(Context context) {

		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager != null) {

			NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
			// isConnected separates a network that is fully connected from one that is still
			// connecting.
			return networkInfo != null && networkInfo.isConnected();
		}

		return false;
	}

	/**
	 * 判断是否有可用的WIFI连接
	 *
	 * @param context Context对象
	 *
	 * @return 如果有可用的WIFI连接则返回true，否则返回false
	 */
	public static boolean isWifiConnected(Context context) {

		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		// Wi-Fi that is switched on but not associated reports IP address 0, so a non-zero address
		// is the test for a real connection.
		if (wifiManager != null && wifiManager.isWifiEnabled()) {

			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			return wifiInfo != null && wifiInfo.getIpAddress() != 0;
		}

		return false;
	}

	/**
	 * 判断当前Android设备是否处于飞行模式。
	 *
	 * @param context Context对象
	 * @return 如果当前设备处于飞行模式则返回true，否则返回false。
	 */
	public static boolean isAirplaneModeOn(Context context) {

		// The default of 0 makes a missing setting read as off.
		return Settings.System.getInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) == 1;
	}

	/**
	 * 启用飞行模式
	 */
	public static void enableAirplaneMode(Context context) {

		if (!isAirplaneModeOn(context)) {
			// The setting is written first and the broadcast then tells receivers the mode
			// changed; nothing happens if the mode is already on.
			Settings.System.putInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 1);
			context.sendBroadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED));
		}
	}

	/**
	 * 禁用飞行模式
	 */
	public static void disableAirplaneMode(Context context) {

		if (isAirplaneModeOn(context)) {
			// Mirrors enableAirplaneMode: it writes 0 and broadcasts only when the mode is
			// currently on.
			Settings.System.putInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0);
			context.sendBroadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED));
		}
	}

	/**
	 * 获取应用程序最大内存（该内存大小根据设备配置而定，不同分辨率和屏幕尺寸的设备可能会有所不同）
	 *
	 * @param context Context对象
	 *
	 * @return 应用程序中的大内存大小（bytes）
	 */
	public static int getLargeMemoryBytes(Context context) {

		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// The memory class is in megabytes and the product is an int, so 512 gives 536,870,912
		// bytes, while a class of 2048 or more exceeds int range.
		return activityManager.getLargeMemoryClass() * 1024 * 1024;
	}

	/**
	 * 获取应用程序的标准内存上限（该内存大小根据设备配置而定）
	 *
	 * @param context Context对象
	 *
	 * @return 应用程序的标准内存大小（bytes）
	 */
	public static int getMemoryBytes(Context context) {

		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Same conversion for the standard class, e.g. 256 gives 268,435,456 bytes.
		return activityManager.getMemoryClass() * 1024 * 1024;
	}

	/**
	 * 获取当前设备的Wifi Mac地址
	 *
	 * @param context Context对象
	 * @return 当前设备的Wifi Mac地址
	 */
	public static String getWifiMacAddress(Context context) {

		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		if (wifiManager != null) {

			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			if (wifiInfo != null) {
				return wifiInfo.getMacAddress();
			}
		}

		// Reached when the Wi-Fi service or its connection info is unavailable.
		return null;
	}

	/**
	 * 获取CPU物理核心数
	 *
	 * @return 检测到的CPU核心数（1表示单核，2表示双核，以此类推）
	 */
	public static int getCpuCoreCount() {

		// 通过统计 /sys/devices/system/cpu 下的 cpu 条目数得到核心数
		final String cpuPath = "/sys/devices/system/cpu/";

		File cpuDirectory = new File(cpuPath);
		File[] files = cpuDirectory.listFiles();
		// listFiles returns null when the directory can't be listed, and this is reported as 0
		// cores.
		if (files == null) {
			return 0;
		}

		int physicalCpuCount = 0;
		// matches() needs the whole name to fit, so "cpu0" to "cpu7" count while "cpufreq" and
		// "cpuidle" do not; a bare "cpu" would also match.
		Pattern cpuPattern = Pattern.compile("cpu[0-9]*");

		for (File file : files) {

			String fileName = file.getName();
			boolean matched = cpuPattern.matcher(fileName).matches();
			if (matched) {
				physicalCpuCount++;
			}
		}

		return physicalCpuCount;
	}
}
