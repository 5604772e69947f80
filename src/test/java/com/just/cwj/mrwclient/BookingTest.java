/*
 * Tests booking and paying from the remaining-tickets screen. Each test reaches the booking form
 * through openBooking, fills ticket slots through their dialogs and presses pre-order through
 * submit, which waits for the dialog carrying the expected words. Payment outcomes are steered by
 * PayService.answerWith before the pay button is clicked.
 */
package com.just.cwj.mrwclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.AutoCompleteTextView;
import android.widget.ExpandableListView;

import com.just.cwj.ext.MyDatePicker;
import com.just.cwj.mrwclient.app.AppConfig;
import com.just.cwj.mrwclient.utils.CommonUtils;
import com.just.cwj.mrwclient.view.CcQueryActivity;
import com.just.cwj.mrwclient.view.YPQueryResultActivity;
import com.just.cwj.mrwclient.view.YdcpActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import paystub.PayService;

/** Booking and payment, from the remaining-tickets screen. */
public class BookingTest extends AppTest {
	/**
	 * Cached so a second openBooking in the same test reuses this screen instead of logging in
	 * again.
	 */
	private YPQueryResultActivity result;

	/** Logs in, opens remaining tickets of G101 from 天津 (once) and books the seat row given. */
	private YdcpActivity openBooking(int seatRow) {
		if (result == null)
			result = remainingTickets(openTrainQuery(startAndLogin("zhangsan", "123456")));
		ExpandableListView groups = (ExpandableListView) result.findViewById(R.id.yp_list);
		groups.expandGroup(0);
		// With group 0 expanded, flat position 0 is the group row itself, so seat row n sits at
		// position 1 + n; for example, openBooking(2) clicks position 3.
		groups.performItemClick(null, 1 + seatRow, 1 + seatRow);
		return next(result, YdcpActivity.class);
	}

	/** Fills a ticket slot in its dialog with an adult ticket on the given ID number. */
	private static Dialog fillTicket(YdcpActivity ydcp, int slot, String idNumber) {
		ydcp.findViewById(slot).performClick();
		// The slot click is expected to have shown this dialog synchronously, so the newest dialog
		// is taken without waiting.
		Dialog dialog = latestDialog();
		((AutoCompleteTextView) dialog.findViewById(R.id.certNo)).setText(idNumber);
		// An empty ID number here is used to clear a slot that was filled before.
		click(dialog, "确定");
		return dialog;
	}

	private static Dialog submit(YdcpActivity ydcp, String words) {
		ydcp.findViewById(R.id.btnPreOrder).performClick();
		return waitForDialog(words);
	}

	@Test
	public void bookingTwoTicketsTakesTwoSeatsAndStaysUnpaid() {
		YdcpActivity ydcp = openBooking(0);
		fillTicket(ydcp, R.id.selTicket2, "320102198512120022");
		// Slot 1 is already filled when the form opens, so filling slot 2 makes this a two-ticket
		// order.
		Dialog order = submit(ydcp, "预订成功");
		String date = ((MyDatePicker) ydcp.findViewById(R.id.orderDate)).getDate();
		// The picker's compact date is split into four, two and two digits joined by hyphens, with
		// the fixed time 07:35:00 appended, to match the text of the order dialog.
		String deadline = date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6) + " 07:35:00";
		waitForDialog("总票款:1086.52元，取票截止时间: " + deadline);
		click(order, "支付");
		// Paying an order that PayService answers as not paid closes the order dialog.
		assertFalse(order.isShowing());
		ydcp.findViewById(R.id.selTicket3).performClick();
		AutoCompleteTextView certNo = (AutoCompleteTextView) latestDialog().findViewById(R.id.certNo);
		// The ID number used in the order is offered as the first suggestion in the next slot's
		// dialog.
		assertEquals("320102198512120022", certNo.getAdapter().getItem(0));
		result.findViewById(R.id.yp_search).performClick();
		// The refreshed count of the first seat row must read "3" after the two tickets were
		// taken.
		waitFor(() -> "3".equals(((java.util.Map<?, ?>) ((ExpandableListView) result.findViewById(R.id.yp_list)).getExpandableListAdapter()
				.getChild(0, 0)).get("count")));
	}

	@Test
	public void trainQueryBooksAGTrainWithoutSecondClassOnItsFirstSeat() throws Exception {
		// Removes the "O:50:46," entry from the served data, so the train keeps only the M entry
		// and booking has to use that first remaining seat.
		serveChanged("O:50:46,M:10:74", "M:10:74");
		CcQueryActivity cc = openTrainQuery(startAndLogin("zhangsan", "123456"));
		// Action 2 of the train's menu opens the booking path, and the dialog's default stations
		// are accepted unchanged.
		chooseAction(cc, query(cc, "G105"), 2);
		click(waitForDialog("请填写乘车站和到达站"), "确定");
		submit(next(cc, YdcpActivity.class), "预订成功");
	}

	@Test
	public void paidOrderGetsItsFetchCodeAndBadSignatureIsReported() {
		YdcpActivity ydcp = openBooking(0);
		Dialog order = submit(ydcp, "预订成功");
		PayService.answerWith(PayService.SIGN_FAILED);
		click(order, "支付");
		// The bad-signature answer surfaces as an alert whose message equals the check_sign_failed
		// string, so the test waits for that alert rather than for a custom dialog.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().equals(ydcp.getString(R.string.check_sign_failed)));
		PayService.answerWith(PayService.PAID);
		// The same order dialog stays usable for a second payment attempt after the failed one.
		click(order, "支付");
		waitForDialog("支付成功，取票订单号：E");
	}

	@Test
	public void formMistakesAreRefused() {
		YdcpActivity ydcp = openBooking(0);
		ydcp.findViewById(R.id.selTicket3).performClick();
		// Slot 3 refuses to open while slot 2 is still empty.
		assertEquals("请先选择第二张票！", lastToast());
		((MyDatePicker) ydcp.findViewById(R.id.orderDate)).setDate(CommonUtils.getOffsetDate(AppConfig.dateFormat, -1));
		ydcp.findViewById(R.id.btnPreOrder).performClick();
		// The order date was set to yesterday, so this submit is refused for the date alone.
		assertEquals("订票日期不能在今天之前。", lastToast());
		fillTicket(ydcp, R.id.selTicket1, "");
		ydcp.findViewById(R.id.btnPreOrder).performClick();
		// The date is still yesterday here, yet the no-ticket message wins, so the ticket-count
		// check comes before the date check.
		assertEquals("请至少选择一张票。", lastToast());
	}

	@Test
	public void serverRefusesInvalidIdAndMissingSeats() {
		YdcpActivity ydcp = openBooking(0);
		fillTicket(ydcp, R.id.selTicket2, "123");
		// The server's message starts with the rejected ID itself.
		submit(ydcp, "123证件不合法。");
		// Seat row 2 lacks enough remaining seats for the two tickets filled next.
		ydcp = openBooking(2);
		fillTicket(ydcp, R.id.selTicket2, "320102198512120022");
		submit(ydcp, "余票不足。");
	}
}
