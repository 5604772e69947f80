/*
 * Runs when the user confirms deleting the second ticket slot of the booking form. If the third
 * slot is filled, its tag, ticket text and certificate text move down into slot two and slot three
 * is cleared, so the filled slots stay contiguous; otherwise slot two itself is cleared. The
 * ticket total is then recounted and the fee text refreshed.
 */
package com.just.cwj.mrwclient.view;

import android.view.View;

import com.just.cwj.mrwclient.component.ConfirmDialog;

/**
 * 定义确定删除第二张车票监听
 */
class ConfirmDeleteSecondListener implements View.OnClickListener {
	final YdcpDeleteClickListener outer;
	private final ConfirmDialog dialog;
	
	ConfirmDeleteSecondListener(YdcpDeleteClickListener outer, ConfirmDialog dialog) {
		this.outer = outer;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// A tag of "0,0," marks an empty slot; it is the same value written back whenever a slot
		// is cleared.
		if(!("0,0,".equals(outer.activity.ticketSelect3.getTag()))) {
			outer.activity.ticketSelect2.setTag(outer.activity.ticketSelect3.getTag());
			outer.activity.ticketInfo2View.setText(outer.activity.ticketInfo3View.getText());
			outer.activity.certView2.setText(outer.activity.certView3.getText());
			outer.activity.ticketSelect3.setTag("0,0,");
			outer.activity.ticketInfo3View.setText("");
			outer.activity.deleteTicket3View.setVisibility(View.GONE);
			outer.activity.certView3.setText("");
			outer.activity.certTable3.setVisibility(View.GONE);
		} else {
			outer.activity.ticketSelect2.setTag("0,0,");
			outer.activity.ticketInfo2View.setText("");
			outer.activity.certView2.setText("");
			outer.activity.certTable2.setVisibility(View.GONE);
			outer.activity.deleteTicket2View.setVisibility(View.GONE);
		}
		dialog.dismiss();
		outer.activity.totalTicketCount = outer.activity.countTicketsOfType(-1);
		// 刷新费用信息
		outer.activity.refreshPreOrderText();
	}

}
