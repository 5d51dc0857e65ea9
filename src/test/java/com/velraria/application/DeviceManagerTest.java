/*
 * Checks, under Robolectric, the answers DeviceManager's static lookups give for a faked device:
 * Build fields, Settings, telephony, accounts, Wi-Fi, meta-data, storage, memory and display.
 * DeviceManager keeps its answers in static fields, so freshLookups resets them by reflection
 * around every test. Tests also reset single fields again whenever they change an input and ask a
 * second time. Each test first calls device(), which plants known values and then starts the game,
 * so every expected string below traces back to those values.
 */
package com.velraria.application;

import static com.velraria.application.DeviceManager.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.ActivityManager;
import android.app.Application;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.file.Files;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class DeviceManagerTest
{
	/**
	 * Robolectric's application for the running test; device() and the tests plant settings,
	 * permissions and system-service state on it.
	 */
	final Application app = RuntimeEnvironment.getApplication();

	// DeviceManager caches its answers in statics
	@Before
	@After
	public void freshLookups()
	{
		// Each cached value goes back to its unset marker (-1, the empty string or null), which
		// makes the next call look it up afresh; running this after a test too keeps planted
		// values from reaching the next one.
		for (String name : "countCPU KHZ DPI performance".split(" ")) set(name, -1);
		for (String name : "androidID accountName MAC".split(" ")) set(name, "");
		for (String name : "sMACAddress deviceInfo dInfo".split(" ")) set(name, null);
		// The performance test changes the chipset, a static on another class, so it is set back
		// as well.
		DemoGLSurfaceView.mChipset = DemoGLChipset.OTHER;
	}

	static void set(String name, Object value)
	{
		ReflectionHelpers.setStaticField(DeviceManager.class, name, value);
	}

	void device() throws Exception
	{
		// Each Build field becomes its own name in lower case, so BOARD reads board and SERIAL
		// reads serial, which is where the expected answers below come from.
		for (String name : "BOARD BRAND DEVICE DISPLAY HARDWARE ID MANUFACTURER MODEL SERIAL".split(" "))
			ReflectionHelpers.setStaticField(Build.class, name, name.toLowerCase());
		ReflectionHelpers.setStaticField(Build.VERSION.class, "RELEASE", "15");
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "uid");
		var phone = shadowOf(app.getSystemService(TelephonyManager.class));
		phone.setNetworkOperatorName("Carrier");
		phone.setDeviceId("imei");
		phone.setSimCountryIso("fr");
		phone.setSimOperator("20801");
		// The game is started only after the fakes are in place, so whatever the start reads
		// already sees them.
		TestGame.start(TestGame.OBB);
	}

	@Test
	public void deviceInfoAnswersEachKey() throws Exception
	{
		device();
		shadowOf(app).grantPermissions("android.permission.READ_PHONE_STATE");
		// Key 14 joins the other answers, one per line in the form name: value.
		String text = "eDeviceType: Android\neBoard: board\neBrand: brand\neDevice: device\neDisplay: display\n"
				+ "eHardware: hardware\neID: id\neManufacturer: manufacturer\neDeviceModel: model\n"
				+ "eCarrier: Carrier\neUID: uid\neIMEI: imei\neSoftwareVersion: 15";
		// want[key - 1] holds the answer for each key; the dash at key 14 is never compared,
		// because key 14 is checked against text instead. Key 16 expects the SIM country fr, and
		// key 17 expects 208, the first three characters of the SIM operator 20801.
		String[] want = "Android board brand device display hardware id manufacturer model Carrier uid imei 15 - serial fr 208".split(" ");
		for (int key = 1; key <= 17; key++)
			assertEquals(key == 14 ? text : want[key - 1], GetDeviceInfo(key));

		// Pairs of install path and expected answer for key 18: a path under /data gives internal,
		// under /mnt external, and any other path comes back unchanged.
		String[] places = "/data/a internal /mnt/a external /opt/a /opt/a".split(" ");
		for (int i = 0; i < places.length; i += 2) {
			set("deviceInfo", null);
			app.getApplicationInfo().sourceDir = places[i];
			assertEquals(places[i + 1], GetDeviceInfo(18));
		}
	}

	@Test
	public void performanceTierAndDpi() throws Exception
	{
		RuntimeEnvironment.setQualifiers("xhdpi");
		device();
		assertEquals(320, QueryDPI());
		File freq = new File("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
		QueryPerformance();
		// KHZ holds the first CPU's maximum frequency as read from the host's sysfs file, or 0
		// where that file is absent.
		assertEquals(freq.exists() ? Integer.parseInt(Files.readString(freq.toPath()).trim()) : 0,
				(int) ReflectionHelpers.getStaticField(DeviceManager.class, "KHZ"));

		// kHz, cores, SGX chipset, tier
		int[][] devices = {{819200, 8, 1, 0}, {1000000, 2, 0, 1}, {1000000, 2, 1, 2}, {1400000, 1, 1, 3}};
		// performance is reset to -1 so QueryPerformance recomputes rather than returning the
		// previous tier. The rows climb from tier 0 at 819200 kHz on eight cores to tier 3 at
		// 1400000 kHz on one core. The two middle rows differ only by chipset, which moves 1000000
		// kHz on two cores from tier 1 to tier 2.
		for (int[] d : devices) {
			set("KHZ", d[0]);
			set("countCPU", d[1]);
			set("performance", -1);
			// A chipset flag of 1 selects the first DemoGLChipset constant and 0 the second.
			DemoGLSurfaceView.mChipset = DemoGLChipset.values()[1 - d[2]];
			assertEquals(d[3], QueryPerformance());
		}
	}

	@Test
	public void keyChainValueComesBack() throws Exception
	{
		device();
		assertTrue(SetKeyChainInfo("player", "Zoë 42"));
		// Dropping the platform's static cache of shared preferences makes the read go back to
		// what was stored, not to the copy the write left in memory; the non-ASCII letter checks
		// the text survives that round trip.
		ReflectionHelpers.setStaticField(Class.forName("android.app.ContextImpl"), "sSharedPrefsCache", null);
		assertEquals("Zoë 42", GetKeyChainInfo("player"));
	}

	@Test
	public void androidIdAccountNameAndLanguage() throws Exception
	{
		device();
		// The ID joins manufacturer, model and the Settings ID with hyphens.
		assertEquals("manufacturer-model-uid", GetAndroidId());
		shadowOf(app).grantPermissions("android.permission.GET_ACCOUNTS");
		var accounts = shadowOf(AccountManager.get(app));
		accounts.addAccount(new Account("Player One", "com.example"));
		// An account of a type other than com.google is ignored, so the answer stays empty; once a
		// com.google account exists, the part of its name before @ is returned.
		assertEquals("", GetAccountName());
		accounts.addAccount(new Account("ann@example.com", "com.google"));
		assertEquals("ann", GetAccountName());

		String language = "";
		for (Locale each : new Locale[] {Locale.TRADITIONAL_CHINESE, Locale.SIMPLIFIED_CHINESE, new Locale("zh", "HK")}) {
			Locale.setDefault(each);
			language += GetDefaultDisplayLanguage() + " ";
		}
		// Traditional and simplified Chinese map to the script tags, while Chinese for Hong Kong,
		// a locale with no script set, gives plain zh.
		assertEquals("zh-Hant zh-Hans zh ", language);
	}

	@Test
	public void networkMetaDataDiskAndDeviceInfo() throws Exception
	{
		device();
		var wifi = ShadowWifiInfo.newInstance();
		shadowOf(wifi).setMacAddress("aa:bb:cc:dd:ee:ff");
		shadowOf(wifi).setSSID("home");
		shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(wifi);
		// The SSID comes back wrapped in double quotes.
		assertEquals("aa:bb:cc:dd:ee:ff \"home\"", GetMACNumber() + " " + GetSSID());
		// An address of the family held by one of the machine's interfaces, or 127.0.0.1 where it has none
		for (int family : new int[] {2, 10}) {
			// Family 2 must give a 4-byte address and family 10 a 16-byte one, held by a
			// non-loopback interface.
			String answer = GetIp(family);
			InetAddress ip = InetAddress.getByName(answer);
			assertTrue(answer.equals("127.0.0.1") || (ip.getAddress().length == (family == 2 ? 4 : 16)
					&& !ip.isLoopbackAddress() && NetworkInterface.getByInetAddress(ip) != null));
		}

		Bundle meta = new Bundle();
		meta.putInt("app_id", 42);
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
		// The meta-data value is stored as an int and read back as its decimal text.
		assertEquals("42", GetGetBundleString("app_id"));

		ShadowStatFs.registerStats(FileSystemUtils.GetExternalStorageDirectory(), 300000, 262144, 262144);
		// 262144 available blocks come back as 1024, one unit per 256 blocks.
		assertEquals(1024, DiskGetFreeSpace());

		var memory = new ActivityManager.MemoryInfo();
		// 512 MiB in bytes, which availableRAM reports as 512.
		memory.availMem = 512L << 20;
		shadowOf(app.getSystemService(ActivityManager.class)).setMemoryInfo(memory);
		// The real size, which differs from the size the game's view was given
		shadowOf(ShadowDisplay.getDefaultDisplay()).setRealWidth(1080);
		shadowOf(ShadowDisplay.getDefaultDisplay()).setRealHeight(2400);
		DeviceInfo info = getAndroidDeviceInformation();
		assertEquals("15 model 1080x2400 512", info.androidVersion + " " + info.deviceModel + " "
				+ info.displayWidth + "x" + info.displayHeight + " " + info.availableRAM);
	}

	@Test
	public void withoutPermissionTheAnswersAreEmpty() throws Exception
	{
		device();
		shadowOf(AccountManager.get(app)).addAccount(new Account("ann@example.com", "com.google"));
		// Without READ_PHONE_STATE the carrier, IMEI, SIM country and SIM operator answers are
		// empty; without GET_ACCOUNTS the account name is empty too, even though a com.google
		// account exists.
		assertEquals("", GetDeviceInfo(10) + GetDeviceInfo(12) + GetDeviceInfo(16) + GetDeviceInfo(17));
		// The combined text still lists every key, with empty carrier and IMEI, while the UID,
		// which comes from Settings, remains.
		assertTrue(GetDeviceInfo(14).contains("eCarrier: \neUID: uid\neIMEI: \n"));
		assertEquals("", GetAccountName());
	}

	@Test
	public void unknownKeyNameOrMetaDataGiveDefaults() throws Exception
	{
		device();
		// Key 19 lies past the highest key that has an answer.
		assertEquals("Unknown Property", GetDeviceInfo(19));
		assertNull(GetKeyChainInfo("nobody"));
		// An absent meta-data key gives an empty string, unlike GetKeyChainInfo, which gives null.
		assertEquals("", GetGetBundleString("app_id"));
	}
}
