package com.just.cwj.mrwclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;

import com.just.cwj.mrwclient.view.CcQueryActivity;
import com.just.cwj.mrwclient.view.LoginActivity;
import com.just.cwj.mrwclient.view.YPQueryResultActivity;
import com.just.cwj.mrwclient.view.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import paystub.PayService;

/**
 * Base of the tests: the ticket server's stand-in on a free port for each test, the app pointed
 * at it, the SD card mounted, and helpers that drive the app as its user does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected Object server;

	@Before
	public void startServer() throws Exception {
		server = Class.forName("TicketServer").getMethod("start", int.class, String.class).invoke(null, 0, "stubs/ticket-data.txt");
		int port = ((com.sun.net.httpserver.HttpServer) server).getAddress().getPort();
		System.setProperty("mrwclient.server", "http://127.0.0.1:" + port + "/");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@After
	public void stopServer() {
		((com.sun.net.httpserver.HttpServer) server).stop(0);
	}

	/** The payment stand-in answers unpaid again after a test that set it to pay. */
	@After
	public void unpaidAgain() {
		PayService.answerWith(PayService.CANCELLED);
	}

	/** Restarts the stand-in on a copy of its data with a text replaced; returns the copy. */
	protected File serveChanged(String text, String replacement) throws Exception {
		File data = File.createTempFile("ticket-data", ".txt");
		data.deleteOnExit();
		String original = new String(Files.readAllBytes(new File("stubs/ticket-data.txt").toPath()), "UTF-8");
		assertTrue(original.contains(text));
		Files.write(data.toPath(), original.replace(text, replacement).replace("apkFile\tticket-data.txt", "apkFile\t" + data.getName()).getBytes("UTF-8"));
		stopServer();
		server = Class.forName("TicketServer").getMethod("start", int.class, String.class).invoke(null, 0, data.getPath());
		System.setProperty("mrwclient.server", "http://127.0.0.1:" + ((com.sun.net.httpserver.HttpServer) server).getAddress().getPort() + "/");
		return data;
	}

	/** Runs the main looper until the condition holds, while MainService's worker answers. */
	protected static void waitFor(BooleanSupplier condition) {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
		fail("timed out");
	}

	protected static Dialog latestDialog() {
		return ShadowDialog.getLatestDialog();
	}

	/** Waits for a shown dialog whose text contains the given words; returns the newest such. */
	protected static Dialog waitForDialog(final String words) {
		final Dialog[] found = new Dialog[1];
		waitFor(() -> {
			for (Dialog dialog : ShadowDialog.getShownDialogs())
				if (dialog.isShowing() && findText(dialog.getWindow().getDecorView(), words, false) != null)
					found[0] = dialog;
			return found[0] != null;
		});
		return found[0];
	}

	/** A shown view whose text contains the words, or is them (spaces aside) when exact. */
	protected static View findText(View view, String text, boolean exact) {
		String shown = view instanceof TextView ? ((TextView) view).getText().toString() : "";
		if ((exact ? shown.replace(" ", "").equals(text) : shown.contains(text)) && view.getVisibility() == View.VISIBLE)
			return view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = findText(((ViewGroup) view).getChildAt(i), text, exact);
				if (found != null)
					return found;
			}
		return null;
	}

	protected static void click(Dialog dialog, String text) {
		View button = findText(dialog.getWindow().getDecorView(), text, true);
		assertNotNull(text, button);
		button.performClick();
	}

	protected static String lastToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The activity that the given one started last, created, started and resumed. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T next(Activity from, Class<T> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity started by " + from, intent);
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	/**
	 * The activity of a tab, started as the TabHost starts it on a device (Robolectric's TabHost
	 * keeps the spec only), with the tab activity as its parent.
	 */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T tab(TabActivity host, String tag) throws Exception {
		Intent intent = shadowOf(shadowOf(host.getTabHost()).getSpecByTag(tag)).getContentAsIntent();
		ActivityController<T> controller = Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
		shadowOf(controller.get()).setParent(host);
		return controller.setup().get();
	}

	/** Starts the app from its launcher and takes it, through the station-name download, to the login screen. */
	protected static LoginActivity startToLogin() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		click(waitForDialog("站名配置"), "确定");
		waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
		return next(splash, LoginActivity.class);
	}

	protected static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** Logs in from the login screen and waits for the next screen. */
	protected static MainActivity login(LoginActivity login, String account, String password) {
		type(login, R.id.account, account);
		type(login, R.id.password, password);
		login.findViewById(R.id.login).performClick();
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		return next(login, MainActivity.class);
	}

	protected static MainActivity startAndLogin(String account, String password) {
		return login(startToLogin(), account, password);
	}
	protected static CcQueryActivity openTrainQuery(MainActivity main) {
		((GridView) main.findViewById(R.id.gridView)).performItemClick(null, 0, 0);
		return next(main, CcQueryActivity.class);
	}

	/** Queries a code and waits for this query's answer, its list or its toast; returns the result list. */
	protected static ListView query(CcQueryActivity cc, String code) {
		type(cc, R.id.cccx_train_code, code);
		ShadowToast.reset();
		cc.findViewById(R.id.cccx_query).performClick();
		ListView list = (ListView) cc.findViewById(R.id.searchResultList);
		waitFor(() -> list.getVisibility() == View.VISIBLE || lastToast() != null);
		return list;
	}

	/** Picks an action for the first train of the list. */
	protected static void chooseAction(CcQueryActivity cc, ListView list, int action) {
		list.performItemClick(null, 0, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(action);
	}

	/** From the train list to the remaining tickets between the second and the last stop. */
	protected static YPQueryResultActivity remainingTickets(CcQueryActivity cc) {
		chooseAction(cc, query(cc, "G101"), 1);
		Dialog fromTo = waitForDialog("请填写乘车站和到达站");
		((Spinner) fromTo.findViewById(R.id.fromStation)).setSelection(1);
		click(fromTo, "确定");
		waitFor(() -> shadowOf(cc).peekNextStartedActivity() != null);
		return next(cc, YPQueryResultActivity.class);
	}

}
