/*
 * Tests the orders screen: its grouped list and each item of an order's menu. book() drives the
 * train query through remaining tickets to a one-ticket booking, openOrders() opens the orders tab
 * and waits for its list, and menu() acts on the first unpaid order. Group 0 of the list holds
 * unpaid orders and group 1 paid ones, so the counts and flat positions used below depend on that
 * layout.
 */
package com.just.cwj.mrwclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.Spinner;

import com.just.cwj.ext.GroupHeaderIndicator;
import com.just.cwj.ext.MyDatePicker;
import com.just.cwj.mrwclient.app.AppConfig;
import com.just.cwj.mrwclient.bean.OrderRecord;
import com.just.cwj.mrwclient.utils.CommonUtils;
import com.just.cwj.mrwclient.view.CcQueryActivity;
import com.just.cwj.mrwclient.view.MainActivity;
import com.just.cwj.mrwclient.view.TicketOrderActivity;
import com.just.cwj.mrwclient.view.TicketOrdersMainActivity;
import com.just.cwj.mrwclient.view.YPQueryResultActivity;
import com.just.cwj.mrwclient.view.YdcpActivity;
import com.just.cwj.mrwclient.view.ZzQueryActivity;

import org.junit.Test;

import paystub.PayService;

/** Orders: the grouped list and each action of an order's menu. */
public class OrdersTest extends AppTest {
	/**
	 * Kept across book calls so a second booking in the same test does not log in again.
	 */
	private MainActivity main;
	/**
	 * The remaining-tickets screen of the latest booking, refreshed later to see the seats come
	 * back.
	 */
	private YPQueryResultActivity result;
	/**
	 * Set by openOrders, so they point at the newest orders screen after a second call.
	 */
	private TicketOrderActivity orders;
	private ExpandableListView list;

	/** Logs in and books one ticket on G101 from the given stop to 上海, the given days ahead. */
	private void book(String account, String password, int fromStop, int days) {
		if (main == null)
			main = startAndLogin(account, password);
		CcQueryActivity cc = openTrainQuery(main);
		((MyDatePicker) cc.findViewById(R.id.cccx_date)).setDate(CommonUtils.getOffsetDate(AppConfig.dateFormat, days));
		// Action 1 of the train's menu opens remaining tickets.
		chooseAction(cc, query(cc, "G101"), 1);
		Dialog fromTo = waitForDialog("请填写乘车站和到达站");
		((Spinner) fromTo.findViewById(R.id.fromStation)).setSelection(fromStop);
		click(fromTo, "确定");
		waitFor(() -> shadowOf(cc).peekNextStartedActivity() != null);
		result = next(cc, YPQueryResultActivity.class);
		ExpandableListView groups = (ExpandableListView) result.findViewById(R.id.yp_list);
		groups.expandGroup(0);
		// Flat position 1 is the first seat row of the expanded group 0.
		groups.performItemClick(null, 1, 1);
		YdcpActivity ydcp = next(result, YdcpActivity.class);
		// The booking goes through with the slot that is filled when the form opens.
		ydcp.findViewById(R.id.btnPreOrder).performClick();
		click(waitForDialog("预订成功"), "确定");
	}

	/** Opens 订单查询 and waits for the orders. */
	private void openOrders() throws Exception {
		((GridView) main.findViewById(R.id.gridView)).performItemClick(null, 5, 5);
		TicketOrdersMainActivity tabs = next(main, TicketOrdersMainActivity.class);
		orders = tab(tabs, "TAB_MYORDER");
		list = (ExpandableListView) orders.findViewById(R.id.order_list);
		waitFor(() -> list.getExpandableListAdapter() != null);
		// The bill tab button only toasts here, which is checked every time the orders are opened.
		tabs.findViewById(R.id.my_bill).performClick();
		assertEquals(tabs.getString(R.string.feature_not_released), lastToast());
	}

	/** Opens the menu of the first unpaid order and picks an item. */
	private void menu(String item) {
		// Flat position 1 is the first child of group 0, that is, the first unpaid order.
		list.performItemClick(null, 1, 1);
		click(latestDialog(), item);
	}

	private void assertUnpaid(int count) {
		// Waits instead of asserting at once, because the list refreshes asynchronously after each
		// action.
		waitFor(() -> list.getExpandableListAdapter().getChildrenCount(0) == count);
	}

	@Test
	public void orderActionsSmsDeliveryAndCancel() throws Exception {
		book("lisi", "654321", 1, 4);
		openOrders();
		assertUnpaid(1);
		menu("发送短信");
		Intent sms = shadowOf(orders).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		// The SMS body must name the train and the stations booked from stop 1.
		assertTrue(sms.getStringExtra("sms_body"), sms.getStringExtra("sms_body").contains("列车信息：G101 天津-上海"));
		menu("送票上门");
		waitForDialog("送票上门申请已提交。");
		// A delivery request sets the order's DELIVER_STATUS to "1".
		waitFor(() -> "1".equals(((OrderRecord) list.getExpandableListAdapter().getChild(0, 0)).getValue("DELIVER_STATUS")));
		menu("送票上门");
		// A second delivery request for the same order is refused with the reapply message.
		waitForDialog(orders.getString(R.string.for_ticket_reapply));
		list.performItemClick(null, 1, 1);
		// After a delivery request, the order's cancel item is disabled.
		assertFalse(findText(latestDialog().getWindow().getDecorView(), "取消订单", true).isEnabled());
	}

	@Test
	public void cancelGivesTheSeatsBack() throws Exception {
		book("lisi", "654321", 1, 4);
		openOrders();
		menu("取消订单");
		// Cancelling asks for confirmation first.
		click(waitForDialog("确定取消订单"), "确定");
		waitForDialog("已取消。");
		assertUnpaid(0);
		ExpandableListView seats = (ExpandableListView) result.findViewById(R.id.yp_list);
		// The old adapter is kept so that the wait below accepts only the list rebuilt by the new
		// query.
		ExpandableListAdapter before = seats.getExpandableListAdapter();
		result.findViewById(R.id.yp_search).performClick();
		waitFor(() -> seats.getExpandableListAdapter() != before
				&& "5".equals(((java.util.Map<?, ?>) seats.getExpandableListAdapter().getChild(0, 0)).get("count")));
	}

	@Test
	public void deliveryTooCloseToTheTrainIsRefused() throws Exception {
		// Travel only one day ahead falls inside the ticketValidDays window, so delivery is
		// refused.
		book("lisi", "654321", 1, 1);
		openOrders();
		menu("送票上门");
		waitForDialog(orders.getString(R.string.for_ticket_out_of_date, AppConfig.ticketValidDays));
	}

	@Test
	public void bureauWithoutDeliveryAndQueriesFromAnOrder() throws Exception {
		// Booked from 济南, whose railway bureau has no delivery service.
		book("lisi", "654321", 2, 4);
		openOrders();
		menu("送票上门");
		waitForDialog("此订单对应所在铁路局暂不开通送票服务。");
		menu("站站查询");
		Intent zz = shadowOf(orders).getNextStartedActivity();
		assertEquals(ZzQueryActivity.class.getName(), zz.getComponent().getClassName());
		assertEquals("济南", zz.getStringExtra("from"));
		menu("车次查询");
		assertEquals("G101", shadowOf(orders).getNextStartedActivity().getStringExtra("trainCode"));
		menu("预订车票");
		// The booking item asks through a prompt naming the train, and confirming opens the train
		// query.
		click(waitForDialog("预订G101次"), "确定");
		assertEquals(CcQueryActivity.class.getName(), shadowOf(orders).getNextStartedActivity().getComponent().getClassName());
		menu("加入收藏");
		waitFor(() -> "收藏成功！".equals(lastToast()));
		menu("加入收藏");
		// Adding the same train a second time is refused with a dialog.
		waitForDialog("该车次已在收藏中。");
	}

	@Test
	public void unpaidOrderPaysNothingPaidOneCannotBeCancelledAndHeaderCollapsesItsGroup() throws Exception {
		book("zhangsan", "123456", 1, 4);
		book("zhangsan", "123456", 2, 4);
		openOrders();
		assertUnpaid(2);
		menu("我要支付");
		waitFor(() -> "订单未支付。".equals(lastToast()));
		GroupHeaderIndicator header = (GroupHeaderIndicator) orders.findViewById(R.id.group_header);
		// Scrolls so the first visible item is a child of group 0, making the floating header
		// stand for that group; clicking the header then collapses it.
		header.onScroll(list, 1, 3, 5);
		header.performClick();
		assertFalse(list.isGroupExpanded(0));
		list.expandGroup(0);
		// Before this answer the payment came back unpaid and the order stayed in group 0.
		PayService.answerWith(PayService.PAID);
		menu("我要支付");
		waitForDialog("支付成功，取票订单号：E");
		// Reopened because the paid order moves only in a freshly loaded list.
		openOrders();
		assertUnpaid(1);
		assertEquals(1, list.getExpandableListAdapter().getChildrenCount(1));
		// With one unpaid child, positions are 0 group 0, 1 its order, 2 group 1 and 3 the paid
		// order.
		list.performItemClick(null, 3, 3);
		assertFalse(findText(latestDialog().getWindow().getDecorView(), "取消订单", true).isEnabled());
	}
}
