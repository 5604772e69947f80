/*
 * Robolectric tests that log in with one account, then drive the train-number query, the stop
 * list, the remaining-ticket screen, the station-to-station query and the date picker. They check
 * list sizes, toast and dialog texts, and the extras of started intents. Every count and text
 * assumes the data the app receives behind these screens, such as one G101 row, five stops or
 * three Beijing to Shanghai trains.
 */
package com.just.cwj.mrwclient;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;

import com.just.cwj.ext.MyDatePicker;
import com.just.cwj.mrwclient.app.AppConfig;
import com.just.cwj.mrwclient.utils.CommonUtils;
import com.just.cwj.mrwclient.view.CcQueryActivity;
import com.just.cwj.mrwclient.view.DockStationActivity;
import com.just.cwj.mrwclient.view.MainActivity;
import com.just.cwj.mrwclient.view.YPQueryResultActivity;
import com.just.cwj.mrwclient.view.YdcpActivity;
import com.just.cwj.mrwclient.view.ZzQueryActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Train query, train actions, stops, remaining tickets, station-to-station query, date picker. */
public class QueryTest extends AppTest {

	@Test
	public void trainQueryListsTheTrainAndRefusesBadInput() {
		CcQueryActivity cc = openTrainQuery(startAndLogin("zhangsan", "123456"));
		// The code is typed in lower case, yet the single row returned is G101, so the lookup is
		// expected to ignore case.
		ListView list = query(cc, "g101");
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("G101", ((com.just.cwj.mrwclient.bean.OrderRecord) list.getAdapter().getItem(0)).getValue("station_train_code"));
		type(cc, R.id.cccx_train_code, "");
		cc.findViewById(R.id.cccx_query).performClick();
		assertEquals("请输入车次代码。", lastToast());
		// When the first character is not a digit, at least two characters are required, so a lone
		// "G" gets this toast and not the empty-code one.
		type(cc, R.id.cccx_train_code, "G");
		cc.findViewById(R.id.cccx_query).performClick();
		assertEquals("车次代码首位非0-9时，请至少输入两位。", lastToast());
		((MyDatePicker) cc.findViewById(R.id.cccx_date)).setDate(CommonUtils.getOffsetDate(AppConfig.dateFormat, -1));
		// The date was set to yesterday just above, so even the valid code G101 must be refused
		// for the date alone.
		type(cc, R.id.cccx_train_code, "G101");
		cc.findViewById(R.id.cccx_query).performClick();
		assertEquals("查询日期不能在今天之前。", lastToast());
		((MyDatePicker) cc.findViewById(R.id.cccx_date)).setDate(CommonUtils.getToday());
		// The date was put back to today above, so D9 reaches the query and fails only because no
		// train matches.
		query(cc, "D9");
		assertEquals(cc.getString(R.string.no_match_result), lastToast());
	}

	@Test
	public void stopsShowArrivalAndBureau() {
		CcQueryActivity cc = openTrainQuery(startAndLogin("zhangsan", "123456"));
		// Action 0 on the G101 row leads to the stop list.
		chooseAction(cc, query(cc, "G101"), 0);
		// Polls until an activity has been started, because asserting at once could find none yet.
		waitFor(() -> shadowOf(cc).peekNextStartedActivity() != null);
		DockStationActivity dock = next(cc, DockStationActivity.class);
		ListView stops = (ListView) dock.findViewById(R.id.searchResultList);
		assertEquals(5, stops.getAdapter().getCount());
		// Position 1 is the second stop (Tianjin, per the bureau text below). Menu item 0 asks for
		// its arrival time, shown as today's date followed by 0833 with no separator.
		stops.performItemClick(null, 1, 1);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		waitForDialog(CommonUtils.getToday() + "0833");
		stops.performItemClick(null, 1, 1);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		waitForDialog("G101车次 天津 站的担当局/企业是:北京铁路局");
		// Position 0 is the first stop, which has no arrival time, so the same menu item gives a
		// refusal message instead.
		stops.performItemClick(null, 0, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		waitForDialog("始发站没有到站时间。");
	}

	@Test
	public void remainingTicketsShowCountsAndOpenBooking() {
		CcQueryActivity cc = openTrainQuery(startAndLogin("zhangsan", "123456"));
		YPQueryResultActivity result = remainingTickets(cc);
		ExpandableListView groups = (ExpandableListView) result.findViewById(R.id.yp_list);
		assertEquals(2, groups.getExpandableListAdapter().getGroupCount());
		// seat reads children of group 0 only, so child 0 is second class with 5 seats and child 2
		// is business class with 1.
		assertEquals("二等座=5", seat(groups, 0));
		assertEquals("商务座=1", seat(groups, 2));
		groups.expandGroup(0);
		// With group 0 expanded, flat position 0 is its header and positions 1, 2 and 3 are its
		// children, so position 3 is child 2, business class, whose seat code "9" is passed on.
		groups.performItemClick(null, 3, 3);
		Intent booking = shadowOf(result).getNextStartedActivity();
		assertEquals(YdcpActivity.class.getName(), booking.getComponent().getClassName());
		assertEquals("9", booking.getStringExtra("preOrderSeatCodeSelect"));
		assertEquals("TJP", booking.getStringExtra("startStationTelCode"));
		((MyDatePicker) result.findViewById(R.id.yp_date)).setDate(CommonUtils.getOffsetDate(AppConfig.dateFormat, -1));
		// The date was set to yesterday just above, and this screen refuses it with the same toast
		// as the train query.
		result.findViewById(R.id.yp_search).performClick();
		assertEquals("查询日期不能在今天之前。", lastToast());
	}

	/**
	 * Formats child number child of group 0 as "seatType=count", reading both values from the
	 * child's map.
	 */
	private static String seat(ExpandableListView groups, int child) {
		java.util.Map<?, ?> seat = (java.util.Map<?, ?>) groups.getExpandableListAdapter().getChild(0, child);
		return seat.get("seatType") + "=" + seat.get("count");
	}

	@Test
	public void stationToStationQueryListsTrainsAndOpensOne() {
		MainActivity main = startAndLogin("zhangsan", "123456");
		((GridView) main.findViewById(R.id.gridView)).performItemClick(null, 2, 2);
		// Grid position 2 must open the station-to-station screen.
		ZzQueryActivity zz = next(main, ZzQueryActivity.class);
		// With both fields empty the query is refused before any request.
		zz.findViewById(R.id.zz_query).performClick();
		assertEquals("请输入出发站和到达站。", lastToast());
		type(zz, R.id.zz_from, "上海");
		type(zz, R.id.zz_to, "北京");
		zz.findViewById(R.id.zz_query).performClick();
		// Shanghai to Beijing finds nothing while Beijing to Shanghai below finds three trains, so
		// direction matters; the polling waits for the answer to arrive.
		waitFor(() -> lastToast().equals(zz.getString(R.string.no_match_result)));
		type(zz, R.id.zz_from, "北京");
		type(zz, R.id.zz_to, "上海");
		zz.findViewById(R.id.zz_query).performClick();
		ListView list = (ListView) zz.findViewById(R.id.searchResultList);
		// The adapter stays null until results are set, so the test polls for it before counting.
		waitFor(() -> list.getAdapter() != null);
		assertEquals(3, list.getAdapter().getCount());
		// Position 2 is expected to be T1, passed on as the trainCode extra.
		list.performItemClick(null, 2, 2);
		assertEquals("T1", shadowOf(zz).getNextStartedActivity().getStringExtra("trainCode"));
	}

	@Test
	public void datePickerWritesTheChosenDate() {
		CcQueryActivity cc = openTrainQuery(startAndLogin("zhangsan", "123456"));
		cc.findViewById(R.id.date_input).performClick();
		Dialog dialog = latestDialog();
		DatePicker picker = find(dialog.getWindow().getDecorView(), DatePicker.class);
		// DatePicker months start at 0, so (2030, 0, 9) is 9 January 2030, written as "20300109".
		picker.updateDate(2030, 0, 9);
		click(dialog, "确定");
		assertEquals("20300109", ((EditText) cc.findViewById(R.id.date_input)).getText().toString());
	}

	/**
	 * Depth-first search: returns view itself if it has the type, otherwise the first match among
	 * its children in order, or null if none. A view that is not a ViewGroup ends the loop at
	 * once.
	 */
	static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view))
			return type.cast(view);
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null)
				return found;
		}
		return null;
	}
}
