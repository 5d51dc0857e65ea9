/*
 * Gathers device, hardware, network and identity details for the rest of the program, and most of
 * it is cached in static fields on first use so later calls return the same answer. Nearly every
 * method reads through NativeBridge.mOwnerActivity, so that activity must be set before they run.
 * The performance and device-info paths also copy static fields from DemoGLSurfaceView, so those
 * fields should be filled first. QueryPerformance combines the cached core count and the maximum
 * clock, both read from /proc and /sys, with the GL chipset to give a small tier. A separate pair
 * of methods stores string pairs in shared preferences, with both key and value encrypted under
 * one AES key and then Base64-encoded.
 */
package com.velraria.application;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.StatFs;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Patterns;
import android.util.SparseArray;
import android.view.Display;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.InvalidParameterSpecException;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Scanner;
import java.util.regex.Pattern;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * UTILITY CLASS that manages all device related information, like DPI, GPU
 * performance, CPU performance, Device SI/ Android Information
 */
public class DeviceManager 
{

	/**
	 * The int caches use -1 to mean "not yet computed". Once set, a value is never recomputed,
	 * even when it came out as 0.
	 */
	private static int countCPU = -1;
	private static int KHZ = -1;
	private static int DPI = -1;
	/**
	 * Starts as "" and is set to null when the wifi lookup finds nothing. _GetMACNumber treats
	 * both as not yet read.
	 */
	private static String MAC = "";
	/**
	 * Result cache for GetMACNumber. It stays null until a lookup returns an address.
	 */
	private static String sMACAddress = null;
	private static String androidID = "";
	private static String accountName = "";
	private static int performance = -1;
	/**
	 * Created lazily by GetDeviceInfo and keyed by the same numeric ids as its switch.
	 */
	private static SparseArray<String> deviceInfo = null;

	/**
	 * Built once by getAndroidDeviceInformation. Only availableRAM is refreshed on later calls.
	 */
	private static DeviceInfo dInfo;

	/**
	 * Returns a cached device property selected by its numeric id.
	 * 
	 * @param key
	 * @return
	 */
	static String GetDeviceInfo(int key) 
	{
		// Created on first use because no other code here initialises the map.
		if (deviceInfo == null)
			deviceInfo = new SparseArray<String>();

		// A stored null counts as missing, so a key whose lookup returned null is queried again on
		// the next call. Stored "" and "Unknown Property" values are kept for good, so a
		// permission granted later is not seen for that key.
		if (deviceInfo.get(key) != null)
			return deviceInfo.get(key);

		// Kept for any id not handled by the switch, for example 19, and cached like any other
		// result.
		String item_str = "Unknown Property";
		switch (key) {
		case 1: // Operating system/framework
			item_str = "Android";
			break;
		case 2: // Board
			item_str = Build.BOARD;
			break;
		case 3: // Brand
			item_str = Build.BRAND;
			break;
		case 16: // Country ISO
			// Without READ_PHONE_STATE the telephony lookups return "" instead of calling the
			// TelephonyManager.
			if (NativeBridge.mOwnerActivity
					.checkCallingOrSelfPermission("android.permission.READ_PHONE_STATE") 
					== PackageManager.PERMISSION_GRANTED) {
				item_str = ((TelephonyManager) NativeBridge.mOwnerActivity
						.getApplicationContext().getSystemService(
								Context.TELEPHONY_SERVICE)).getSimCountryIso();
			} else
				item_str = "";
			break;
		case 4: // Device
			item_str = Build.DEVICE;
			break;
		case 5: // Display
			item_str = Build.DISPLAY;
			break;
		case 6: // Hardware
			item_str = Build.HARDWARE;
			break;
		case 7: // ID
			item_str = Build.ID;
			break;
		case 8: // Manufacturer
			item_str = Build.MANUFACTURER;
			break;
		case 9: // Model
			item_str = Build.MODEL;
			break;
		case 10: // Network carrier
			if (NativeBridge.mOwnerActivity
					.checkCallingOrSelfPermission("android.permission.READ_PHONE_STATE") 
					== PackageManager.PERMISSION_GRANTED) {
				item_str = ((TelephonyManager) NativeBridge.mOwnerActivity
						.getApplicationContext().getSystemService(
								Context.TELEPHONY_SERVICE))
						.getNetworkOperatorName();
			} else {
				item_str = "";
			}
			break;
		case 13: // Software version
			item_str = Build.VERSION.RELEASE;
			break;
		case 18: // Install location
			ApplicationInfo ainfo = NativeBridge.mOwnerActivity
					.getApplicationContext().getApplicationInfo();
			// A sourceDir such as /data/app/... gives "internal", and /mnt/... or /sdcard/...
			// gives "external". Any other path is returned as it stands.
			if (ainfo.sourceDir.startsWith("/data/")) {
				item_str = "internal";
			} else if (ainfo.sourceDir.startsWith("/mnt/")
					|| ainfo.sourceDir.startsWith("/sdcard/")) {
				item_str = "external";
			} else {
				item_str = ainfo.sourceDir;
			}
			break;
		case 15: // Serial
			item_str = Build.SERIAL;
			break;
		case 12: // Device ID (IMEI)
			if (NativeBridge.mOwnerActivity
					.checkCallingOrSelfPermission("android.permission.READ_PHONE_STATE") 
					== PackageManager.PERMISSION_GRANTED) {
				item_str = ((TelephonyManager) NativeBridge.mOwnerActivity
						.getApplicationContext().getSystemService(
								Context.TELEPHONY_SERVICE)).getDeviceId();
			} else {
				item_str = "";
			}
			break;
		case 11: // UID
			item_str = Settings.Secure.getString(NativeBridge.mOwnerActivity
					.getApplicationContext().getContentResolver(),
					Settings.Secure.ANDROID_ID);
			break;
		case 17: // Mobile country code
			String operator = null;
			if (NativeBridge.mOwnerActivity
					.checkCallingOrSelfPermission("android.permission.READ_PHONE_STATE") 
					== PackageManager.PERMISSION_GRANTED) {
				operator = ((TelephonyManager) NativeBridge.mOwnerActivity
						.getApplicationContext().getSystemService(
								Context.TELEPHONY_SERVICE)).getSimOperator();
			} 
			
			// Keeps the first three characters of the SIM operator code, so "310260" becomes
			// "310". A null or shorter value gives "".
			if (operator != null && operator.length() > 2) {
				item_str = operator.substring(0, 3);
			} 
			else 
			{
				item_str = "";
			}
			break;
		case 14: // All device information as text
			// Without the permission, carrier and imei both stay "" in the combined text.
			String carrier = "";
			String imei;
			if (NativeBridge.mOwnerActivity
					.checkCallingOrSelfPermission("android.permission.READ_PHONE_STATE") 
					== PackageManager.PERMISSION_GRANTED) 
			{
				carrier = ((TelephonyManager) NativeBridge.mOwnerActivity
						.getApplicationContext().getSystemService(
								Context.TELEPHONY_SERVICE))
						.getNetworkOperatorName();
				imei = ((TelephonyManager) NativeBridge.mOwnerActivity
						.getApplicationContext().getSystemService(
								Context.TELEPHONY_SERVICE))
						.getDeviceId();
			} 
			else 
			{
				imei = "";
			}
			item_str = new StringBuilder("eDeviceType: Android\neBoard: ")
					.append(Build.BOARD).append("\n").append("eBrand: ")
					.append(Build.BRAND).append("\n").append("eDevice: ")
					.append(Build.DEVICE).append("\n").append("eDisplay: ")
					.append(Build.DISPLAY).append("\n").append("eHardware: ")
					.append(Build.HARDWARE).append("\n").append("eID: ")
					.append(Build.ID).append("\n").append("eManufacturer: ")
					.append(Build.MANUFACTURER).append("\n").append("eDeviceModel: ")
					.append(Build.MODEL).append("\n")
					.append("eCarrier: ").append(carrier).append("\n")
					.append("eUID: ")
					.append(Settings.Secure.getString(NativeBridge.mOwnerActivity
							.getApplicationContext().getContentResolver(),
							Settings.Secure.ANDROID_ID)).append("\n")
					.append("eIMEI: ").append(imei).append("\n")
					.append("eSoftwareVersion: ").append(Build.VERSION.RELEASE)
					.toString();
			break;
		default:

		}
		// Every result is stored under its key, including the fallback text.
		deviceInfo.append(key, item_str);
		return item_str;
	}

	static String GetMACNumber() 
	{
		if (DeviceManager.sMACAddress == null) 
		{
			// Calls _GetMACNumber up to three times and stops at the first non-null result. If all
			// three fail, sMACAddress stays null and the next call tries again.
			int tries = 3;
			String result = null;
			do {
				result = DeviceManager.sMACAddress = _GetMACNumber();
			} while (--tries > 0 && result == null);
		}

		if (DeviceManager.sMACAddress == null)
		{
			return "";
		}
		else
		{
			return DeviceManager.sMACAddress;
		}
	}


	/**
	 * Defines the cost of the device, bases on GPU and CPU power
	 * 
	 * @return
	 */
	public static int QueryPerformance() 
	{
		if (-1 == performance) 
		{
			int h = NativeBridge.mOwnerActivity.getResources().getDisplayMetrics().heightPixels;
			int cores = _CountCPU();
			int khz = _ReadKHz();
			// This local hides the static field. It is copied into the field at the end of the
			// block, and the final return reads the field.
			int performance = 0;
			// For example, 1500000 kHz gives 3 whatever the core count. 1000000 kHz gives 1, which
			// becomes 2 with more than one core. Anything at or below 819200 gives 0.
			if (khz > 1331200) 
			{
				performance = 3;
			} 
			else if (khz > 819200)
			{
				performance = 1;
			}
			if (performance == 1 && cores > 1) 
			{
				++performance;
			}
			
			DemoGLChipset chipset = DemoGLSurfaceView.mChipset;
			// Any tier above 1 drops by one unless the chipset is SGX. So 1500000 kHz on a non-SGX
			// chipset ends at 2, and 1000000 kHz with four cores ends at 1.
			if (performance > 1 && chipset != DemoGLChipset.SGX) 
			{
				--performance;
			}
			
			DeviceManager.performance = performance;
		}
		
		return performance;
	}

	/**
	 * Query density of screen pixels
	 * 
	 * @return
	 */
	public static int QueryDPI() 
	{
		// Read once from the activity's display metrics and never refreshed.
		if (-1 == DPI) 
		{
			DPI = NativeBridge.mOwnerActivity.getResources().getDisplayMetrics().densityDpi;
		}
		
		return DPI;
	};

	public static String GetAndroidId() 
	{
		// An empty string means not yet built. The result has the form
		// manufacturer-model-ANDROID_ID.
		if (androidID.compareTo("") == 0) 
		{
			androidID = Build.MANUFACTURER + "-" + Build.MODEL
					+ "-"
					+ Settings.Secure.getString(NativeBridge.mOwnerActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		
		return androidID;
	}

	public static String GetAccountName() 
	{
		// An empty string means not yet found, so without GET_ACCOUNTS or a matching account every
		// call scans again.
		if (accountName.compareTo("") == 0) 
		{
			Pattern emailPattern = Patterns.EMAIL_ADDRESS;
			int permissionCheck = NativeBridge.mOwnerActivity.checkCallingOrSelfPermission("android.permission.GET_ACCOUNTS");
			if (permissionCheck == PackageManager.PERMISSION_GRANTED) 
			{
				Account[] accounts = AccountManager.get(NativeBridge.mOwnerActivity).getAccounts();
				for (Account account : accounts) 
				{
					// The loop does not stop at a match, so the last account whose name is an
					// email wins.
					if (emailPattern.matcher(account.name).matches()) 
					{
						// Only the part before the first "@" is kept.
						String[] parts = account.name.split("@");
						if (parts.length > 0)
							accountName = parts[0];
					}
				}
			}
		}
		return accountName;
	}

	public static String GetDefaultDisplayLanguage() 
	{
		// An exact zh_TW locale gives "zh-Hant" and zh_CN gives "zh-Hans". Other Chinese locales
		// such as zh_HK fall through and return "zh".
		if (Locale.getDefault().equals(Locale.TRADITIONAL_CHINESE)) {
			return "zh-Hant";
		} 
		else if (Locale.getDefault().equals(Locale.SIMPLIFIED_CHINESE)) 
		{
			return "zh-Hans";
		} 
		else {
			String display_language = Locale.getDefault().getLanguage();
			if (display_language != null)
				return display_language;
			else
				return "";
		}
	}
	
	private static native boolean nativeCheckGL20Support();
	/**
	 * Delegates entirely to the native library, which must already be loaded when this is called.
	 */
	public static boolean checkGL20Support(){ return DeviceManager.nativeCheckGL20Support();}

	private static SecretKey generateKey() throws NoSuchAlgorithmException, InvalidKeySpecException 
	{// Fixed 128-bit AES key used to obscure the stored key chain entries
		// Returns null if the byte conversion throws. The following cipher init then fails, and
		// the keychain methods report that as a failure.
		SecretKeySpec key = null;

		byte[] keyBytes = null;

		try {
			keyBytes = "PLACEHOLDER_KEY!".getBytes("UTF-8");
			key = new SecretKeySpec(keyBytes, "AES");
		} catch (Exception e1) {
		}

		return key;
	}

	private static byte[] encryptMsg(String message, SecretKey secret)
			throws NoSuchAlgorithmException, NoSuchPaddingException,
			InvalidKeyException, 
			InvalidParameterSpecException,
			IllegalBlockSizeException, BadPaddingException,
			UnsupportedEncodingException {
		/* Encrypt the message. */
		Cipher cipher = null;

		// ECB with no IV makes equal input under the same key always give equal output.
		// GetKeyChainInfo depends on this to find an entry by encrypting its lookup key again.
		// PKCS5 pads to the next 16-byte block, so 5 bytes give 16 and 16 bytes give 32.
		cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");

		cipher.init(Cipher.ENCRYPT_MODE, secret);

		byte[] cipherText = null;

		cipherText = cipher.doFinal(message.getBytes("UTF-8"));

		return cipherText;
	}

	private static String decryptMsg(byte[] cipherText, SecretKey secret)
			throws NoSuchPaddingException, NoSuchAlgorithmException,
			InvalidParameterSpecException,
			InvalidAlgorithmParameterException, InvalidKeyException, 
			BadPaddingException,
			IllegalBlockSizeException, UnsupportedEncodingException {
		/* Decrypt the message. */
		Cipher cipher = null;

		cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");

		// A wrong key or altered ciphertext makes doFinal throw, usually BadPaddingException,
		// rather than return garbage.
		cipher.init(Cipher.DECRYPT_MODE, secret);

		String decryptString = null;

		decryptString = new String(cipher.doFinal(cipherText), "UTF-8");

		return decryptString;
	}

	public static String GetKeyChainInfo(String key) 
	{
		try {
			byte[] encryptedKey = null;
			SecretKey secret = null;
			secret = generateKey();

			// Produces the same Base64 entry name that SetKeyChainInfo wrote for this key, which
			// is how the stored value is found.
			encryptedKey = encryptMsg(key, secret);

			String savedKey = Base64.encodeToString(encryptedKey,
					Base64.NO_WRAP);
			SharedPreferences sharedpreferences = null;
			sharedpreferences = NativeBridge.mOwnerActivity
					.getApplicationContext().getSharedPreferences(
							"RespawnablesPreferences", Context.MODE_PRIVATE);
			// Null means no entry exists under this encrypted name.
			String restoreValue = sharedpreferences.getString(savedKey, null);
			if (restoreValue == null) {
				return null;
			} else {
				secret = generateKey();
				byte[] valueToDecode = Base64.decode(restoreValue,
						Base64.DEFAULT);

				key = decryptMsg(valueToDecode, secret);

				return key;

			}
		} catch (Exception e) {

		}

		return null;
	}

	public static boolean SetKeyChainInfo(String key, String value) 
	{
		try {
			byte[] encryptedKey = null;
			byte[] encryptedValue = null;

			SecretKey secretkey = null;
			secretkey = generateKey();

			// Key and value are encrypted separately, so the preference name depends only on the
			// key text.
			encryptedKey = encryptMsg(key, secretkey);

			secretkey = generateKey();
			encryptedValue = encryptMsg(value, secretkey);

			// NO_WRAP keeps the entry name free of line breaks and equal to the name
			// GetKeyChainInfo computes.
			String savedKey = Base64.encodeToString(encryptedKey,
					Base64.NO_WRAP);
			String savedValue = Base64.encodeToString(encryptedValue,
					Base64.NO_WRAP);
			SharedPreferences sharedpreferences = NativeBridge.mOwnerActivity
					.getApplicationContext().getSharedPreferences(
							"RespawnablesPreferences", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedpreferences.edit();

			editor.putString(savedKey, savedValue);

			// commit writes to storage synchronously on the calling thread before returning.
			editor.commit();

		} catch (Exception e) {
			return false;
		}
		return true;
	}

	public static String GetGetBundleString(String preferenceName) {
		String metaDataValue = "";
		try {
			ApplicationInfo ai = NativeBridge.mOwnerActivity.getApplicationContext()
					.getPackageManager().getApplicationInfo(
							NativeBridge.mOwnerActivity.getApplicationContext()
									.getPackageName(),
							PackageManager.GET_META_DATA);
			Bundle aBundle = ai.metaData;
			// A missing meta-data entry, or no meta-data bundle at all, throws
			// NullPointerException here and leaves the result as "". Numeric values come back as
			// their decimal text.
			metaDataValue = aBundle.get(preferenceName).toString();
		} catch (Exception ex) {

		}
		return metaDataValue;

	}

	public static int DiskGetFreeSpace() 
	{
		File dir = new File(FileSystemUtils.GetExternalStorageDirectory());
		StatFs stat = new StatFs(dir.getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		// The multiplication is done in long before dividing. For example, 4096-byte blocks times
		// 262144 free blocks give 1024 MB.
		return (int) (blockSize * availableBlocks / (1024 * 1024)); //in MB
	}
	
	private static int _CountCPU() 
	{
		if (-1 == countCPU) 
		{
			int cores = 0;
			// If the file is missing or reading fails, the count stays 0 and 0 is cached.
			File file = new File("/proc/cpuinfo");
			if (file.exists())
			{
				BufferedReader reader;
				try {
					reader = new BufferedReader(new FileReader(file));
					String str;
					while (null != (str = reader.readLine())) 
					{
						if (!str.isEmpty()) {
							Scanner scanner = new Scanner(str);
							scanner.useDelimiter(":");

							if (scanner.hasNext()) 
							{
								String name = scanner.next();
								// A line such as "processor\t: 0" splits at the colon to give
								// "processor" once whitespace is removed, and counts as one core.
								name = name.replaceAll("\\s", "");
								if (name.equals("processor")) {
									++cores;
								}
							}
						}
					}

					reader.close();
				} catch (IOException e) {

				}
			}

			countCPU = cores;
		}

		return countCPU;
	}

	public static String GetIp(int type) 
	{
		// Retries up to three times. If all fail, the method falls back to the loopback text.
		int attempts = 3;
		String ip = null;
		do {
			ip = _GetIp(type);
		} while (--attempts > 0 && ip == null);

		if (ip == null)
			ip = "127.0.0.1";

		return ip;
	}

	public static String GetSSID() 
	{
		
		// Returns whatever the current connection info reports, with no caching and no permission
		// check here.
		WifiManager wifiManager = (WifiManager) NativeBridge.mOwnerActivity.getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifiManager.getConnectionInfo();
		return info.getSSID();
	}

	/**
	 * Type 2 selects the first non-loopback IPv4 address and type 10 the first IPv6 one, in the
	 * order the interfaces are listed. Any other type, or no match, returns null.
	 */
	private static String _GetIp(int type) 
	{
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) 
			{
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) 
				{
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()) 
					{
						if (type == 2 && inetAddress instanceof Inet4Address) 
						{
							return inetAddress.getHostAddress();
						} 
						else if (type == 10 && inetAddress instanceof Inet6Address) 
						{
							return inetAddress.getHostAddress();
						}
					}
				}
			}
		} catch (SocketException | NullPointerException ex) {
		}
		return null;
	}

	private static String _GetMACNumber() 
	{
		// A non-empty MAC is returned straight away without touching wifi.
		if (MAC == null || MAC.compareTo("") == 0) 
		{
			WifiManager wifiManager = (WifiManager) NativeBridge.mOwnerActivity.getApplicationContext()
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifiManager.getConnectionInfo();
			// This address is returned without being stored in MAC, so each later call asks the
			// WifiManager again.
			if (info.getMacAddress() != null) {
				return info.getMacAddress();
			} else {
				WifiManager wifi = (WifiManager) NativeBridge.mOwnerActivity.getApplicationContext()
						.getSystemService(Context.WIFI_SERVICE);
				// get the device MAC address
				String macAddress = null;
				if (wifi.isWifiEnabled()) {
					macAddress = wifiManager.getConnectionInfo()
							.getMacAddress();
				} else {
					// set wifi status to wifi enabled
					wifi.setWifiEnabled(true);
					// try 10 times with 500ms delay
					for (int i = 0; i < 10 && macAddress == null; ++i) {
						SystemClock.sleep(500);
						macAddress = wifiManager.getConnectionInfo()
								.getMacAddress();
					}
					// set wifi status to wifi disabled
					wifi.setWifiEnabled(false);
				}
				// A null here resets MAC, so the next call repeats the whole lookup.
				MAC = macAddress;
			}
		}
		return MAC;
	}

	private static int _ReadKHz() 
	{
		if (-1 == KHZ) {
			int speed = 0;
			File file = new File(
					"/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
			if (file.exists())
				try {
					BufferedReader reader = new BufferedReader(new FileReader(
							file));
					String str = null;

					// Only the first line is read. "1512000" gives 1512000, and a missing or
					// non-numeric line leaves 0, which is cached.
					str = reader.readLine();
					if (str != null && !str.isEmpty()) {
						Scanner scanner = new Scanner(str);
						if (scanner.hasNextInt())
							speed = scanner.nextInt();
					}

					reader.close();
				} catch (IOException e) {

				}

			KHZ = speed;
		}

		return KHZ;
	}

	/************************************************************************/
	/* Android Device Info and Stats */
	/************************************************************************/

	public static DeviceInfo getAndroidDeviceInformation() 
	{
		// Memory is queried on every call, before the cache check, so that availableRAM at the end
		// is always current.
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		ActivityManager activityManager = (ActivityManager) NativeBridge.mOwnerActivity
				.getSystemService(Activity.ACTIVITY_SERVICE);
		activityManager.getMemoryInfo(mi);

		if (dInfo == null) {
			dInfo = new DeviceInfo();

			dInfo.androidVersion = Build.VERSION.RELEASE;
			dInfo.deviceModel = Build.MODEL;
			// These NativeBridge dimensions are kept only if setRealResolution cannot read the
			// real size.
			dInfo.displayHeight = NativeBridge.mHeight;
			dInfo.displayWidth = NativeBridge.mWidth;
			setRealResolution();
			// The GL strings are copied once, so values set in DemoGLSurfaceView after the first
			// call are never picked up.
			dInfo.GPU_extensions = DemoGLSurfaceView.gl_extensions;
			dInfo.GPU_renderer = DemoGLSurfaceView.gl_renderer;
			dInfo.GPU_vendor = DemoGLSurfaceView.gl_vendor;
			dInfo.GPU_version = DemoGLSurfaceView.gl_version;
			dInfo.processorCores = Runtime.getRuntime().availableProcessors();
			dInfo.processorName = Build.CPU_ABI;

			try {
				String[] cmd = { "/system/bin/cat",
						"/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq", };
				ProcessBuilder pb = new ProcessBuilder(cmd);
				Process process = pb.start();
				InputStream inputStream = process.getInputStream();

				// Reads at most 1024 bytes in a single read and then takes the text up to the
				// first NUL or newline.
				byte[] re = new byte[1024];

				if (!(inputStream.read(re) == -1)) {
					int ptr = 0;
					while (re[ptr] != 0 && re[ptr] != '\n')
						ptr++;
					System.out.println(new String(re).substring(0, ptr));
					String str = "" + new String(re).substring(0, ptr);
					// Only IOException is caught, so output that is not numeric throws
					// NumberFormatException out of this method, and dInfo stays partly filled.
					dInfo.processorSpeed = Integer.parseInt(str);
				} else {
					dInfo.processorSpeed = 0;
				}

				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// For example, availMem of 1610612736 bytes divided by 1048576 gives 1536 MB.
		dInfo.availableRAM = (int) (mi.availMem / 1048576L);

		return dInfo;
	}

	@SuppressLint("NewApi")
	private static void setRealResolution() {
		Display display = NativeBridge.mOwnerActivity.getWindowManager()
				.getDefaultDisplay();
		Point size = new Point();
		try {
			// getRealSize is absent on older platforms. There the call throws NoSuchMethodError,
			// which is caught, and the earlier width and height are kept.
			display.getRealSize(size);
			dInfo.displayWidth = size.x;
			dInfo.displayHeight = size.y;
		} catch (NoSuchMethodError ignore) {

		}
	}
}
