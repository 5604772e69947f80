/*
 * Reacts to a tap on an order row by copying the row's pay id, fetch time limit, delivery status,
 * bureau code and train date into fields of TicketOrderActivity. It then checks whether the fetch
 * deadline has passed and pops up an ActionMenu whose items depend on the group and on
 * AppConfig.payEnabled. The selected group and child indexes stay on the activity, so
 * TicketOrderMenuHandler, which receives the menu clicks, can look the same row up again and reuse
 * those fields.
 */
package com.just.cwj.mrwclient.view;

import android.view.Gravity;
import android.view.View;
import android.widget.ExpandableListView;

import com.just.cwj.mrwclient.R;
import com.just.cwj.mrwclient.app.AppConfig;
import com.just.cwj.mrwclient.component.ActionMenu;
import com.just.cwj.mrwclient.component.MenuItem;
import com.just.cwj.mrwclient.bean.OrderRecord;
import com.just.cwj.mrwclient.utils.CommonUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 定义订单列表子条目点击事件监听器
 * 根据不同的订单状态呈现不同的选择项
 */
class TicketOrderChildClickListener implements ExpandableListView.OnChildClickListener {
	final TicketOrderActivity activity;

	TicketOrderChildClickListener(TicketOrderActivity activity) {
		this.activity = activity;
	}

	/**
	 * Always adds the cancel item. It is disabled when the deadline has passed, when payStatus is
	 * "2", or when the delivery status is anything but "0", and the menu handler ignores clicks on
	 * a disabled item.
	 */
	private void addCancelOrderItem(String payStatus, boolean timeExpired, ActionMenu menu) {
		MenuItem cancelOrder_mi = new MenuItem(R.drawable.menu_cancel_order, "取消订单", R.id.menu_cancel_order);
		boolean enabled = true;
		if(timeExpired || "2".equals(payStatus) || !"0".equals(activity.deliverStatus)) {
			enabled = false;
		}
		cancelOrder_mi.setEnabled(enabled);
		menu.addItem(cancelOrder_mi);
	}

	/**
	 * True when the current time is after the order's fetch time limit; false when that limit
	 * can't be parsed. Reads activity.fetchTimeLimit, so onChildClick must set that first.
	 */
	final boolean isFetchTimeExpired() {
		SimpleDateFormat time_sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date fetchTime = null, now = null;
		try {
			// Dots in the stored limit become dashes so it fits the yyyy-MM-dd HH:mm:ss pattern.
			// The current time is parsed with the same pattern, so both sides are compared to the
			// second.
			fetchTime = time_sdf.parse(activity.fetchTimeLimit.replace(".", "-"));
			now = time_sdf.parse(CommonUtils.getCurrentTime());
		} catch (ParseException e) {
			e.printStackTrace();
			return false;
		}
		Calendar nowCal = Calendar.getInstance();
		nowCal.setTime(now);
		Calendar fetchTimeCal = Calendar.getInstance();
		fetchTimeCal.setTime(fetchTime);
		return nowCal.after(fetchTimeCal);
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		activity.selectedGroup = groupPosition;
		activity.selectedChild = childPosition;
		OrderRecord orderRecord = activity.orderGroups[groupPosition].getRow(childPosition);
		activity.payId = orderRecord.getValue("PAY_ID");
		System.out.println("payid="+activity.payId);
		activity.fetchTimeLimit = orderRecord.getValue("FETCH_TIME_LIMIT");
		// Trimmed because the cancel check compares it with the exact string "0" and it is later
		// handed to the delivery status check.
		activity.deliverStatus = orderRecord.getValue("DELIVER_STATUS").trim();
		activity.bureauCode = orderRecord.getValue("BUREAU_CODE");
		activity.trainDate = orderRecord.getValue("TRAIN_DATE");
		String payStatus = orderRecord.getValue("PAY_STATUS").trim();	// 是否支付
		System.out.println(activity.bureauCode);
		boolean timeExpired = isFetchTimeExpired();
		ActionMenu menu = new ActionMenu(activity, Gravity.CENTER);
		// Group 0 with payment switched on offers only the pay action here. Every other case
		// offers home delivery, cancel and SMS sharing instead, and the favourite and query items
		// below are added in all cases.
		if(groupPosition == 0) {
			if(AppConfig.payEnabled) {
				menu.addItem(new MenuItem(R.drawable.menu_sys_opt, "我要支付", R.id.menu_pay));
			} else {
				menu.addItem(new MenuItem(R.drawable.menu_for_ticket, "送票上门", R.id.menu_for_ticket));
				addCancelOrderItem(payStatus, timeExpired, menu);
				menu.addItem(new MenuItem(R.drawable.menu_shared_agent, "发送短信", R.id.menu_shared_agent));
			}
		} else {
			menu.addItem(new MenuItem(R.drawable.menu_for_ticket, "送票上门", R.id.menu_for_ticket));
			
			addCancelOrderItem(payStatus, timeExpired, menu);
			menu.addItem(new MenuItem(R.drawable.menu_shared_agent, "发送短信", R.id.menu_shared_agent));
		}
		menu.addItem(new MenuItem(R.drawable.menu_add_favor, "加入收藏", R.id.menu_add_favor));
		menu.addItem(new MenuItem(R.drawable.menu_ydcp, "预订车票", R.id.menu_ydcp));
		menu.addItem(new MenuItem(R.drawable.menu_zzcx, "站站查询", R.id.menu_zzcx));
		menu.addItem(new MenuItem(R.drawable.menu_cccx, "车次查询", R.id.menu_cccx));
		menu.setPosition(4);	// ActionMenu位置
		menu.setOnItemClickListener(new TicketOrderMenuHandler(this));
		menu.show(activity.getWindow().findViewById(android.R.id.content));
		// Returning false reports the click as not consumed by this listener.
		return false;
	}
}
