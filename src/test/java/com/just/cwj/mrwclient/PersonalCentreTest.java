/*
 * Tests the personal centre's tabs, the security question and password changes, the ticket scan
 * through the capture screen, and the help and bill screens. Tabs are entered through tab(), which
 * builds each tab's activity with the centre as its parent. The class runs with native graphics,
 * so the bitmap drawn and saved as PNG in the scan test holds real pixels for the capture screen
 * to decode.
 */
package com.just.cwj.mrwclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.just.cwj.mrwclient.view.CaptureActivity;
import com.just.cwj.mrwclient.view.LoginActivity;
import com.just.cwj.mrwclient.view.MainActivity;
import com.just.cwj.mrwclient.view.OpenedCommentsActivity;
import com.just.cwj.mrwclient.view.PassProtectedActivity;
import com.just.cwj.mrwclient.view.PersonalCenterActivity;
import com.just.cwj.mrwclient.view.PersonalInfoActivity;
import com.just.cwj.mrwclient.view.TicketOrdersMainActivity;
import com.just.cwj.mrwclient.view.TicketScanActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import camerastub.Camera;

/** Personal centre, security question and password, ticket scan, help and bill. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PersonalCentreTest extends AppTest {

	/**
	 * Grid item 4 opens the personal centre.
	 */
	private static PersonalCenterActivity openCentre(MainActivity main) {
		((GridView) main.findViewById(R.id.gridView)).performItemClick(null, 4, 4);
		return next(main, PersonalCenterActivity.class);
	}

	@Test
	public void tabsShowTheirScreensAndScanOnlyWhenEnabled() throws Exception {
		PersonalCenterActivity center = openCentre(startAndLogin("zhangsan", "123456"));
		// The scan button is shown for zhangsan.
		assertEquals(View.VISIBLE, center.findViewById(R.id.scan_ticket).getVisibility());
		PersonalInfoActivity info = tab(center, "TAB_PERSONAL_INFO");
		assertTrue(((TextView) info.findViewById(R.id.personal_info)).getText().toString().contains("110101199003078013"));
		String[][] tabs = { { "myPoint", "TAB_POINT" }, { "update_pass_protected", "TAB_PASS_PROTECTED" }, { "scan_ticket", "TAB_TICKET_SCAN" } };
		for (String[] t : tabs) {
			// Button ids are looked up by name, so each pair couples a resource name with the tab
			// tag it must select.
			center.findViewById(center.getResources().getIdentifier(t[0], "id", center.getPackageName())).performClick();
			assertEquals(t[1], center.getTabHost().getCurrentTabTag());
			// Building each tab's activity checks that its screen starts without error.
			tab(center, t[1]);
		}
		Intent intent = new Intent(center, PersonalCenterActivity.class).putExtra("TAB_IDX", "TAB_PASS_PROTECTED");
		// A freshly started centre opens on the tab named by its TAB_IDX extra.
		PersonalCenterActivity again = Robolectric.buildActivity(PersonalCenterActivity.class, intent).setup().get();
		assertEquals("TAB_PASS_PROTECTED", again.getTabHost().getCurrentTabTag());
	}

	@Test
	public void securityQuestionIsSetWithThePasswordAndChecked() throws Exception {
		MainActivity main = startAndLogin("lisi", "654321");
		PassProtectedActivity pass = tab(openCentre(main), "TAB_PASS_PROTECTED");
		pass.findViewById(R.id.update).performClick();
		// Empty answers are refused locally with a toast.
		assertEquals("请填写原答案和新答案。", lastToast());
		type(pass, R.id.old_sec_info_ans, "wrong");
		type(pass, R.id.new_sec_info_ans, "南京");
		pass.findViewById(R.id.update).performClick();
		assertEquals("原答案不正确。", lastToast());
		// lisi has no question set, so the account password serves as the old answer.
		type(pass, R.id.old_sec_info_ans, "654321");
		pass.findViewById(R.id.update).performClick();
		click(waitForDialog("密码保护资料修改成功！"), "确定");
		assertEquals(pass.getResources().getStringArray(R.array.secinfo_questions)[0],
				((TextView) pass.findViewById(R.id.old_sec_info_que)).getText().toString());
		// The answer just saved now has to work as the old answer.
		type(pass, R.id.old_sec_info_ans, "南京");
		type(pass, R.id.new_sec_info_ans, "北京");
		pass.findViewById(R.id.update).performClick();
		waitForDialog("密码保护资料修改成功！");
	}

	@Test
	public void changedPasswordHoldsAtTheNextLogin() throws Exception {
		MainActivity main = startAndLogin("zhangsan", "123456");
		PassProtectedActivity pass = tab(openCentre(main), "TAB_PASS_PROTECTED");
		// The password title switches the screen from the security-question area to the password
		// area.
		pass.findViewById(R.id.title_pass).performClick();
		assertEquals(View.VISIBLE, pass.findViewById(R.id.area_pass_upate).getVisibility());
		assertEquals(View.GONE, pass.findViewById(R.id.area_pass_protected).getVisibility());
		type(pass, R.id.old_pwd, "123456");
		type(pass, R.id.new_pwd, "abc123");
		type(pass, R.id.confirm_pwd, "abc124");
		pass.findViewById(R.id.updatePwd).performClick();
		// A mismatched confirmation is caught locally, before anything is sent to the server.
		assertEquals("两次输入的新密码不一致。", lastToast());
		type(pass, R.id.old_pwd, "000000");
		type(pass, R.id.confirm_pwd, "abc123");
		pass.findViewById(R.id.updatePwd).performClick();
		// A wrong old password is refused by the server with a dialog.
		waitForDialog("更新用户密码失败！");
		type(pass, R.id.old_pwd, "123456");
		pass.findViewById(R.id.updatePwd).performClick();
		waitForDialog("更新用户密码成功！");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.account, "zhangsan");
		type(login, R.id.password, "123456");
		login.findViewById(R.id.login).performClick();
		// The old password must now fail.
		waitForDialog("用户名或密码错误");
		// The new password must succeed; login() also asserts that the main screen starts.
		login(login, "zhangsan", "abc123");
	}

	@Test
	public void scannedTicketIsShownAndItsImageDeleted() throws Exception {
		PersonalCenterActivity center = openCentre(startAndLogin("zhangsan", "123456"));
		TicketScanActivity scan = tab(center, "TAB_TICKET_SCAN");
		scan.findViewById(R.id.scan_start).performClick();
		// With no image for the camera, the capture screen returns an empty result.
		assertEquals("", scanned(scan));
		File image = new File(scan.getCacheDir(), "ticket.png");
		BitMatrix matrix = new QRCodeWriter().encode("G101 天津-上海 2车5号", BarcodeFormat.QR_CODE, 200, 200,
				java.util.Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
		Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		for (int x = 0; x < 200; x++)
			for (int y = 0; y < 200; y++)
				bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
		try (FileOutputStream out = new FileOutputStream(image)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The capture screen's camera will read this file.
		Camera.pointAt(image);
		scan.findViewById(R.id.scan_start).performClick();
		assertEquals("G101 天津-上海 2车5号", scanned(scan));
		// The scan removes its image afterwards, so the test waits until the file is gone.
		waitFor(() -> !image.exists());
	}

	/** Runs the capture screen that the scan screen started and hands its result back; returns the text shown. */
	private static String scanned(TicketScanActivity scan) {
		// The scan screen starts the capture screen for a result, and its intent is taken from
		// there.
		Intent capture = shadowOf(scan).getNextStartedActivityForResult().intent;
		Activity activity = Robolectric.buildActivity(CaptureActivity.class, capture).setup().get();
		// Hands the capture screen's result code and intent back, as the platform would on a
		// device.
		shadowOf(scan).receiveResult(capture, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
		return ((TextView) scan.findViewById(R.id.scan_result)).getText().toString();
	}

	@Test
	public void helpLoadsItsPageAndBillShowsItsScreen() throws Exception {
		MainActivity main = startAndLogin("zhangsan", "123456");
		((GridView) main.findViewById(R.id.gridView)).performItemClick(null, 8, 8);
		OpenedCommentsActivity help = next(main, OpenedCommentsActivity.class);
		assertEquals("http://www.app.example/qiantai/sjsm.html", shadowOf((WebView) help.findViewById(R.id.webView)).getLastLoadedUrl());
		((GridView) main.findViewById(R.id.gridView)).performItemClick(null, 5, 5);
		Activity bill = tab(next(main, TicketOrdersMainActivity.class), "TAB_MYBILL");
		assertTrue(findText(bill.getWindow().getDecorView(), "我的账单", true) != null);
	}
}
