/*
 * Robolectric tests of launching and logging in: a full start and login that fills the session and
 * menu, recovery through the retry dialog when the server is down at launch, refusal to start
 * without an SD card, without a network or on a large screen, and login refused for an empty field
 * or a wrong password.
 */
package com.just.cwj.mrwclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.widget.GridView;
import android.widget.TextView;

import com.just.cwj.mrwclient.app.AppSession;
import com.just.cwj.mrwclient.view.LoginActivity;
import com.just.cwj.mrwclient.view.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** Start-up, login, main menu. */
public class StartupTest extends AppTest {

	@Test
	public void startLoginAndMainMenu() {
		MainActivity main = startAndLogin("zhangsan", "123456");
		// Login fills AppSession.userInfo, whose first row carries the account's ID number.
		assertEquals("110101199003078013", AppSession.userInfo.getRow(0).getValue("CARDID"));
		assertEquals("欢迎使用掌上购票。", ((TextView) main.findViewById(R.id.order_info)).getText().toString());
		GridView grid = (GridView) main.findViewById(R.id.gridView);
		// The main menu grid is expected to offer nine entries.
		assertEquals(9, grid.getAdapter().getCount());
	}

	@Test
	public void serverDownGivesRetryThenRetryReachesLogin() throws Exception {
		// The server is stopped before the splash is built so the first load fails, and restarted
		// before Retry is clicked so the retry succeeds.
		stopServer();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		android.app.Dialog retry = waitForDialog("加载系统信息失败");
		startServer();
		click(retry, "确定");
		click(waitForDialog("站名配置"), "确定");
		waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
		next(splash, LoginActivity.class);
	}

	@Test
	public void startIsRefusedWithoutSdCardOrNetworkAndOnTablets() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		click(waitForDialog(splash.getString(R.string.no_sdcard_exit)), "确定");
		assertTrue(splash.isFinishing());
		ConnectivityManager connectivity = (ConnectivityManager) splash.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(null);
		splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		click(waitForDialog("网络不可用"), "确定");
		assertTrue(splash.isFinishing());
		// The "+large" qualifier makes the configuration a large screen, which the splash refuses
		// as not a phone.
		RuntimeEnvironment.setQualifiers("+large");
		splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		click(waitForDialog("请在手机上使用"), "确定");
		assertTrue(splash.isFinishing());
	}

	@Test
	public void wrongPasswordAndEmptyFieldAreRefused() {
		LoginActivity login = startToLogin();
		type(login, R.id.account, "zhangsan");
		// Only the account is filled in, so the empty password is refused with a toast before any
		// request.
		login.findViewById(R.id.login).performClick();
		assertEquals("请输入用户名和密码。", lastToast());
		type(login, R.id.password, "wrong");
		login.findViewById(R.id.login).performClick();
		waitForDialog("用户名或密码错误");
		// After the wrong-password dialog, no activity has been started, so the user stays on the
		// login screen.
		assertNull(shadowOf(login).getNextStartedActivity());
	}
}
