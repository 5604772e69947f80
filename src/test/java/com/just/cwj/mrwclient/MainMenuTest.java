/*
 * Checks the main menu after login: the nine grid items, the reminder sent to a user without a
 * security question, and the logout confirmation on Back.
 */
package com.just.cwj.mrwclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.GridView;

import com.just.cwj.mrwclient.app.AppSession;
import com.just.cwj.mrwclient.view.CcQueryActivity;
import com.just.cwj.mrwclient.view.LoginActivity;
import com.just.cwj.mrwclient.view.MainActivity;
import com.just.cwj.mrwclient.view.NetFlowActivity;
import com.just.cwj.mrwclient.view.OpenedCommentsActivity;
import com.just.cwj.mrwclient.view.PersonalCenterActivity;
import com.just.cwj.mrwclient.view.TicketOrdersMainActivity;
import com.just.cwj.mrwclient.view.ZzQueryActivity;

import org.junit.Test;

/** Main menu: the nine items, the security-question reminder, logout on Back. */
public class MainMenuTest extends AppTest {

	@Test
	public void eachItemOpensItsScreenOrTheToast() {
		MainActivity main = startAndLogin("zhangsan", "123456");
		GridView grid = (GridView) main.findViewById(R.id.gridView);
		// Indexed by grid position; items 1 and 2 both open the station query, and the null
		// entries at 3 and 6 are features that only show a toast.
		Class<?>[] screens = { CcQueryActivity.class, ZzQueryActivity.class, ZzQueryActivity.class, null, PersonalCenterActivity.class,
				TicketOrdersMainActivity.class, null, NetFlowActivity.class, OpenedCommentsActivity.class };
		for (int i = 0; i < screens.length; i++) {
			grid.performItemClick(null, i, i);
			if (screens[i] == null) {
				assertEquals(main.getString(R.string.feature_not_released), lastToast());
				// A toast-only item must start nothing, so a leftover intent would fail the next
				// index.
				assertNull(shadowOf(main).peekNextStartedActivity());
			} else {
				// next() also consumes the started intent, leaving none for the following item.
				next(main, (Class<? extends Activity>) screens[i]);
			}
		}
	}

	@Test
	public void userWithoutSecurityQuestionIsSentToItsTab() {
		// lisi has no security question, which triggers the reminder dialog.
		MainActivity main = startAndLogin("lisi", "654321");
		click(waitForDialog("密码保护问题"), "确定");
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(PersonalCenterActivity.class.getName(), intent.getComponent().getClassName());
		// The reminder opens the personal centre on the security-question tab via the TAB_IDX
		// extra.
		assertEquals("TAB_PASS_PROTECTED", intent.getStringExtra("TAB_IDX"));
	}

	@Test
	public void backAsksToLogOut() {
		MainActivity main = startAndLogin("zhangsan", "123456");
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		click(waitForDialog("注销"), "取消");
		// Cancelling keeps the user on the main screen.
		assertNull(shadowOf(main).getNextStartedActivity());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		click(waitForDialog("注销"), "确定");
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// Confirming clears the session's user id, returns to login and finishes the main screen.
		assertNull(AppSession.userId);
		assertTrue(main.isFinishing());
	}
}
