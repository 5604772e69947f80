/*
 * Carries out the action picked from the order-row menu built by TicketOrderChildClickListener,
 * working on the row and fields that listener left on TicketOrderActivity. Most branches look the
 * row up again through selectedGroup and selectedChild. Payment, delivery and cancel use the
 * cached payId, bureauCode, fetchTimeLimit, deliverStatus and trainDate. Network actions show a
 * progress dialog on the activity and queue a ServiceRequest with MainService; the others open
 * dialogs or an SMS composer, or store a favourite.
 */
package com.just.cwj.mrwclient.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.just.cwj.mrwclient.R;
import com.just.cwj.mrwclient.app.AppConfig;
import com.just.cwj.mrwclient.app.AppSession;
import com.just.cwj.mrwclient.callback.MenuActionListener;
import com.just.cwj.mrwclient.component.MenuItem;
import com.just.cwj.mrwclient.data.FavoriteData;
import com.just.cwj.mrwclient.bean.OrderRecord;
import com.just.cwj.mrwclient.model.TicketQueryData;
import com.just.cwj.mrwclient.service.MainService;
import com.just.cwj.mrwclient.service.ServiceRequest;
import com.just.cwj.mrwclient.utils.CommonUtils;
import com.just.cwj.mrwclient.utils.OrderSubmitter;
import com.just.cwj.mrwclient.view.helper.AlertDialogHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 定义订单列表菜单选项监听
 */
class TicketOrderMenuHandler implements MenuActionListener {
	final TicketOrderChildClickListener childClickListener;

	TicketOrderMenuHandler(TicketOrderChildClickListener childClickListener) {
		this.childClickListener = childClickListener;
	}

	@Override
	public void onMenuItemSelected(MenuItem item) {
		switch(item.getItemId()) {
		case R.id.menu_ydcp:
			// Booking needs a login; logged-out users get the login prompt instead of the ticket
			// dialog.
			if(CommonUtils.isNotLoggedIn()) {
				AlertDialogHelper.getInstance(childClickListener.activity)
					.showLoginPrompt();
			} else {
				OrderRecord record_ydcp = childClickListener.activity.
					orderGroups[childClickListener.activity.selectedGroup].getRow(childClickListener.activity.selectedChild);
				AlertDialogHelper.getInstance(childClickListener.activity)
					.showTicketPrompt(record_ydcp.getValue("TRAIN_CODE").trim(), 
							record_ydcp.getValue("FROM_STATION_NAME"), 
							record_ydcp.getValue("TO_STATION_NAME"));
			}
			break;
		case R.id.menu_add_favor:
			// 加入收藏
			OrderRecord record_favor = childClickListener.activity.
				orderGroups[childClickListener.activity.selectedGroup].getRow(childClickListener.activity.selectedChild);
			// Only the train code is trimmed; the station names are passed exactly as read.
			FavoriteData f = new FavoriteData(0, record_favor.getValue("TRAIN_CODE").trim(), 
					record_favor.getValue("FROM_STATION_NAME"), record_favor.getValue("TO_STATION_NAME"));
			CommonUtils.addFavorite(f, childClickListener.activity, 5);
			break;
		case R.id.menu_pay:
			// Acts only under the same condition that adds the pay item, group 0 with payment
			// enabled, and canPay on the activity's order checker can still veto it.
			if(childClickListener.activity.selectedGroup == 0 && AppConfig.payEnabled) {
				if(childClickListener.activity.orderChecker.canPay()) {
					TicketQueryData queryData = new TicketQueryData();
					queryData.setUserId(AppSession.userId);
					queryData.setPass(CommonUtils.encode(AppSession.password));
					// The start date is the day before today, formatted with AppConfig.dateFormat,
					// and payId goes into the search type field.
					queryData.setStartDate(CommonUtils.getOffsetDate(AppConfig.dateFormat, -1));
					queryData.setSearchType(childClickListener.activity.payId);
					// Stored on the activity and shown before the task is queued, so it is already
					// visible when request 38 runs; the activity travels as which_activity with
					// refresh_type 3.
					childClickListener.activity.progressDialog = AlertDialogHelper.getInstance(childClickListener.activity).createProgressDialog(childClickListener.activity
						.getString(R.string.sys_prompt_title), childClickListener.activity.getString(
								R.string.waitting_msg_order_check));
					childClickListener.activity.progressDialog.show();
					Map<String,Object> params = new HashMap<String,Object>();
					params.put("osData", queryData);
					params.put("which_activity", childClickListener.activity);
					params.put("refresh_type", 3);
					MainService.addTask(new ServiceRequest(38, params));
				}
			}
			break;
		case R.id.menu_for_ticket: 
			// 送票上门
			if(!CommonUtils.isBureauOpen(childClickListener.activity.bureauCode)) {
				AlertDialogHelper.getInstance(childClickListener.activity).showMessage("此订单对应所在铁路局暂不开通送票服务。");
				break;
			}
			// checkStatus judges the limit and status cached on click. OK submits the delivery
			// request, out-of-date and reapply show their messages, and any other code does
			// nothing.
			int code = childClickListener.activity.forTicketHelper.checkStatus(
					childClickListener.activity.fetchTimeLimit, childClickListener.activity.deliverStatus);
			if(code == OrderSubmitter.STATUS_OK) 
				childClickListener.activity.forTicketHelper.submit(childClickListener.activity.payId, childClickListener.activity.trainDate, 
						childClickListener.activity.bureauCode, childClickListener.activity, 7, false);
			else if(code == OrderSubmitter.STATUS_OUT_OF_DATE) {
				String msg = childClickListener.activity.getString(R.string.for_ticket_out_of_date, AppConfig.ticketValidDays);
				childClickListener.activity.forTicketHelper.showMessage(childClickListener.activity, msg, false);
			} else if(code == OrderSubmitter.STATUS_REAPPLY) {
				childClickListener.activity.forTicketHelper.showMessage(childClickListener.activity, R.string.for_ticket_reapply, false);
			}
			break;
		case R.id.menu_zzcx:
			// 站站查询
			OrderRecord record_zzcx = childClickListener.activity.
				orderGroups[childClickListener.activity.selectedGroup].getRow(childClickListener.activity.selectedChild);
			Bundle bundle = new Bundle();
			bundle.putString("from", record_zzcx.getValue("FROM_STATION_NAME"));
			bundle.putString("to", record_zzcx.getValue("TO_STATION_NAME"));
			AlertDialogHelper.getInstance(childClickListener.activity)
				.showStationQuery(bundle);
			break;
		case R.id.menu_cccx:
			// 车次查询
			OrderRecord record_cccx = childClickListener.activity.
				orderGroups[childClickListener.activity.selectedGroup].getRow(childClickListener.activity.selectedChild);
			Bundle bundle2 = new Bundle();
			bundle2.putString("trainCode", record_cccx.getValue("TRAIN_CODE").trim());
			AlertDialogHelper.getInstance(childClickListener.activity)
				.showTrainQuery(bundle2);
			break;
		case R.id.menu_shared_agent:
			// 分享车票
			OrderRecord record_shared = childClickListener.activity.
				orderGroups[childClickListener.activity.selectedGroup].getRow(childClickListener.activity.selectedChild);
			StringBuffer buf = new StringBuffer();
			buf.append("订单号：").append(record_shared.getValue("TICKET_ID")).append(";\n");
			// TOTAL_PRICE is a whole number of hundredths shown in yuan, e.g. "12350" gives 123.5.
			// Text that is not an integer after trimming makes Integer.valueOf throw
			// NumberFormatException.
			buf.append("总票款：").append(Integer.valueOf(record_shared.getValue("TOTAL_PRICE").trim())/100f).append("元;\n");
			buf.append("取票截止时间：").append(record_shared.getValue("fetch_time_limit").replace(".", "-")).append(";\n");
			buf.append("列车信息：").append(record_shared.getValue("TRAIN_CODE").trim()).append(" ");
			buf.append(record_shared.getValue("FROM_STATION_NAME").trim()).append("-").
				append(record_shared.getValue("TO_STATION_NAME").trim()).append(";\n");
			buf.append("座位：");
			// TOTAL_NUM says how many seat fields are read; with 2 the loop reads DESCR1 and
			// DESCR2.
			int total_ticket = Integer.valueOf(record_shared.getValue("TOTAL_NUM").trim());
			for(int i = 1; i <= total_ticket; i++) {
				buf.append(record_shared.getValue("DESCR"+i).trim()).append("，");
			}
			// Removes the last character, the comma appended after the final seat, before the
			// closing full stop.
			buf.delete(buf.length() - 1, buf.length());
			buf.append("。");
			// An smsto: URI with no number opens the SMS composer with the text prefilled through
			// sms_body and the recipient left for the user to choose.
			Uri smsToUri = Uri.parse("smsto:");
			Intent it_sendsms = new Intent(Intent.ACTION_SENDTO, smsToUri);
			it_sendsms.putExtra("sms_body", buf.toString());
			childClickListener.activity.startActivity(it_sendsms);
			break;
		case R.id.menu_cancel_order:
			// Disabled cancel items are still shown in the menu, so a click on one has to be
			// ignored here.
			if(!item.isEnabled()) {
				break;
			}
			// The cancel is offered only while the fetch time has not yet passed.
			if(!childClickListener.isFetchTimeExpired()) 
				childClickListener.activity.confirmCancelOrder();
			break;
		}
	}
}
