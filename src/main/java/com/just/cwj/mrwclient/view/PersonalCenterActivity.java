/*
 * Hosts the personal centre as a tab host with five tabs, each backed by its own activity:
 * personal info, favourites, ticket scan, security settings and points. A radio group at the
 * bottom drives tab switching through OnTabCheckedListener. A trash box frame, sized to the radio
 * group's height, is exposed through getTrashBox for MyFavorActivity's drag-to-delete. The
 * starting tab may come from the intent extra "TAB_IDX".
 */
package com.just.cwj.mrwclient.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.just.cwj.mrwclient.R;
import com.just.cwj.mrwclient.app.AppContext;

/**
 * 
 * 个人中心主界面
 * 
 */
public class PersonalCenterActivity extends BaseTabActivity {

	private RadioButton scanTicketButton;
	private RadioButton passProtectedButton;
	private RadioButton myInfoButton;
	private RadioButton myFavorButton;
	private RadioButton myPointButton;
	GestureDetector gestureDetector;
	/**
	 * A single touch listener serves both the favourites and points buttons. initGestures attaches
	 * it, and double taps go to OnDoubleTapListener.
	 */
	private OnTabTouchListener touchListener = new OnTabTouchListener(this);
	TabHost tabHost;
	private FrameLayout trashBox;
	String currentTab;

	/**
	 * 创建触屏监听器
	 */
	private void initGestures() {
		gestureDetector = new GestureDetector(this);
		gestureDetector.setOnDoubleTapListener(new OnDoubleTapListener(this));
		myFavorButton.setOnTouchListener(touchListener);
		myPointButton.setOnTouchListener(touchListener);
	}

	/**
	 * 首次显示Tab
	 */
	private void selectInitialTab() {
		// Extras or the key may be missing, and then the default first tab stays. The value must
		// equal one of the tab tags added in onCreate. Only the security tab also checks its radio
		// button, so other tags switch content without updating the radio group.
		Bundle data = this.getIntent().getExtras();
		if (data != null) {
			String v = data.getString("TAB_IDX");
			if (v != null) {
				tabHost.setCurrentTabByTag(v);
				if ("TAB_PASS_PROTECTED".equals(v)) {
					passProtectedButton.setChecked(true);
				}
			}
		}
	}

	/**
	 * Only checks the radio button for the two named tags. Any other tag is ignored.
	 */
	public void selectTab(String tabTag) {
		if ("TAB_PASS_PROTECTED".equals(tabTag)) {
			passProtectedButton.setChecked(true);
		} else if ("TAB_PERSONAL_INFO".equals(tabTag)) {
			myInfoButton.setChecked(true);
		}
	}

	public FrameLayout getTrashBox() {
		return trashBox;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_person_center_tabs);

		trashBox = (FrameLayout) findViewById(R.id.trash_box);
		scanTicketButton = (RadioButton) findViewById(R.id.scan_ticket);
		passProtectedButton = (RadioButton) findViewById(R.id.update_pass_protected);
		myInfoButton = (RadioButton) findViewById(R.id.my_info);
		myFavorButton = (RadioButton) findViewById(R.id.my_favor);
		myPointButton = (RadioButton) findViewById(R.id.myPoint);
		// Hiding the button does not remove the ticket scan tab, which is still added below.
		if (AppContext.getInstance().session.isTicketScanEnabled()) {
			scanTicketButton.setVisibility(View.VISIBLE);
		} else {
			scanTicketButton.setVisibility(View.GONE);
		}
		tabHost = this.getTabHost();
		// Each tag is also its indicator text. These strings must match the values used by
		// selectTab and the TAB_IDX extra.
		tabHost.addTab(tabHost.newTabSpec("TAB_PERSONAL_INFO")
				.setIndicator("TAB_PERSONAL_INFO")
				.setContent(new Intent(this, PersonalInfoActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("TAB_MY_FAVOR")
				.setIndicator("TAB_MY_FAVOR")
				.setContent(new Intent(this, MyFavorActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("TAB_TICKET_SCAN")
				.setIndicator("TAB_TICKET_SCAN")
				.setContent(new Intent(this, TicketScanActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("TAB_PASS_PROTECTED")
				.setIndicator("TAB_PASS_PROTECTED")
				.setContent(new Intent(this, PassProtectedActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("TAB_POINT")
				.setIndicator("TAB_POINT")
				.setContent(new Intent(this, PointActivity.class)));

		RadioGroup radioGroup = (RadioGroup) findViewById(R.id.main_radio);
		// The raw value 100 has zero mode bits, so as a MeasureSpec it means UNSPECIFIED. The
		// group is measured at its natural height rather than limited to 100 pixels.
		radioGroup.measure(100, 100);
		int height = radioGroup.getMeasuredHeight();
		// The trash box gets the same height as the tab bar, so it can cover the bar exactly while
		// it is visible.
		trashBox.getLayoutParams().height = height;
		radioGroup.setOnCheckedChangeListener(new OnTabCheckedListener(this));
		// Runs last because it needs the buttons and the tabs to exist. The initial tab can be
		// chosen only after all five tabs have been added.
		initGestures();
		selectInitialTab();
	}

}
