/*
 * Robolectric tests of the splash screen's start-up checks: an upgrade offer, a forced upgrade,
 * the station-name download and its update. Each test changes the lines passed to serveChanged,
 * builds a SplashActivity, clicks dialogs by title and button text, then checks the intent started
 * next or that the splash is finishing. Two tests go through to the main menu to check stored
 * station names and the traffic counter.
 */
package com.just.cwj.mrwclient;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.GridView;
import android.widget.TextView;

import com.just.cwj.mrwclient.utils.CommonUtils;
import com.just.cwj.mrwclient.utils.TrainUtils;
import com.just.cwj.mrwclient.view.LoginActivity;
import com.just.cwj.mrwclient.view.MainActivity;
import com.just.cwj.mrwclient.view.NetFlowActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;

/** App upgrade, station names, network traffic. */
public class StartupDownloadTest extends AppTest {

	@Test
	public void newerVersionIsDownloadedAndOfferedForInstall() throws Exception {
		// The returned file is later compared byte for byte with the downloaded package.
		File data = serveChanged("version\tversionCode\t1", "version\tversionCode\t2");
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		click(waitForDialog("升级提示"), "确定");
		waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
		Intent install = shadowOf(splash).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		// The package is saved under external storage at MRWCLIENT/mrwclient.apk, and the install
		// intent points at that path.
		assertEquals(new File(Environment.getExternalStorageDirectory(), "MRWCLIENT/mrwclient.apk"), apk);
		assertArrayEquals(Files.readAllBytes(data.toPath()), Files.readAllBytes(apk.toPath()));
	}

	@Test
	public void declinedUpgradeGoesOnToTheStationNamesAndLogin() throws Exception {
		serveChanged("version\tversionCode\t1", "version\tversionCode\t2");
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		click(waitForDialog("升级提示"), "取消");
		// Declining the upgrade does not skip the station-name download; it still has to be
		// confirmed before login starts.
		click(waitForDialog("站名配置"), "确定");
		waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
		next(splash, LoginActivity.class);
	}

	@Test
	public void unsupportedVersionOffersDownloadOrExit() throws Exception {
		// With versionCode 1 to 2 and flag 0 to 1, the splash shows the stopped-version dialog in
		// place of the plain upgrade offer.
		serveChanged("version\tversionCode\t1\nversion\tflag\t0", "version\tversionCode\t2\nversion\tflag\t1");
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		click(waitForDialog("当前版本已停止使用"), "取消");
		assertTrue(splash.isFinishing());
	}

	@Test
	public void stationNamesAreStoredAndReadBack() {
		startToLogin();
		assertEquals("北京", TrainUtils.getStationName("BJP"));
		// After start-up, station names resolve from their telecodes and the site id reads back as
		// 1.
		assertEquals(1, CommonUtils.getSiteId());
	}

	@Test
	public void cancellingTheStationDownloadExitsWithoutDataAndSkipsWithIt() throws Exception {
		// On a first start with no station data, cancelling the download finishes the splash.
		SplashActivity first = Robolectric.buildActivity(SplashActivity.class).setup().get();
		click(waitForDialog("站名配置"), "取消");
		assertTrue(first.isFinishing());
		startToLogin();
		// After a full start has stored the data, only siteVersion changes. Cancelling the update
		// then goes on to login with the stored names.
		serveChanged("version\tsiteVersion\t1.0", "version\tsiteVersion\t1.1");
		SplashActivity second = Robolectric.buildActivity(SplashActivity.class).setup().get();
		click(waitForDialog("站名配置更新"), "取消");
		next(second, LoginActivity.class);
	}

	@Test
	public void trafficIsCountedAndCleared() {
		MainActivity main = startAndLogin("zhangsan", "123456");
		((GridView) main.findViewById(R.id.gridView)).performItemClick(null, 7, 7);
		// Grid position 7 must open the traffic screen.
		NetFlowActivity netFlow = next(main, NetFlowActivity.class);
		TextView count = (TextView) netFlow.findViewById(R.id.reqCount);
		// The count reads like "5次". The suffix is stripped and at least three requests are
		// expected by now; the raw text is the failure message.
		assertTrue(count.getText().toString(), Integer.parseInt(count.getText().toString().replace("次", "")) >= 3);
		netFlow.findViewById(R.id.clear).performClick();
		// Clearing resets the counter, and the label shows "0次".
		assertEquals("0次", count.getText().toString());
	}
}
