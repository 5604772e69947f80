/*
 * Opens the ticket picker dialog for a booking slot while keeping the slots filled in order: slot
 * two needs slot one, and slot three needs slots one and two. A missing earlier slot shows a
 * toast, resets that slot's field and returns before any dialog is built. Other buttons go
 * straight to the dialog.
 */
package com.just.cwj.mrwclient.view;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import com.just.cwj.mrwclient.R;
import com.just.cwj.mrwclient.utils.CommonUtils;

/**
 * 定义预定车票页面选票按钮响应
 */
class YdcpClickListener implements View.OnClickListener {
	final YdcpActivity activity;

	YdcpClickListener(YdcpActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		switch(viewId) {
		case R.id.selTicket2:
			// 如果未选择第一张票
			if("0,0,".equals(activity.ticketSelect1.getTag())) {
				Toast.makeText(activity, "请先选择第一张票！", Toast.LENGTH_SHORT).show();
				CommonUtils.resetField(activity.ticketSelect1);
				return;
			}
			break;
		case R.id.selTicket3:
			// 如果未选择第一张票或者第二张票
			if("0,0,".equals(activity.ticketSelect1.getTag())) {
				Toast.makeText(activity, "请先选择第一张票！", Toast.LENGTH_SHORT).show();
				CommonUtils.resetField(activity.ticketSelect1);
				return;
			} else if("0,0,".equals(activity.ticketSelect2.getTag())) {
				Toast.makeText(activity, "请先选择第二张票！", Toast.LENGTH_SHORT).show();
				CommonUtils.resetField(activity.ticketSelect2);
				return;
			}
			break;
		}
		Dialog dialog = activity.buildTicketDialog(v);
		dialog.show();
	}

}
