/*
 * Clears the third ticket slot of the booking form after the user confirms: the tag is reset to
 * "0,0,", the texts are emptied, and the delete button and certificate table are hidden. The
 * ticket total is then recounted and the fees refreshed before the dialog closes.
 */
package com.just.cwj.mrwclient.view;

import android.view.View;

import com.just.cwj.mrwclient.component.ConfirmDialog;

/**
 * 定义删除第三张票确定监听
 */
class ConfirmDeleteThirdListener implements View.OnClickListener {
	final YdcpDeleteClickListener outer;
	private final ConfirmDialog dialog;
	
	ConfirmDeleteThirdListener(YdcpDeleteClickListener outer, ConfirmDialog dialog) {
		this.outer = outer;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		outer.activity.ticketSelect3.setTag("0,0,");
		outer.activity.ticketInfo3View.setText("");
		outer.activity.deleteTicket3View.setVisibility(View.GONE);
		outer.activity.certView3.setText("");
		outer.activity.certTable3.setVisibility(View.GONE);
		outer.activity.totalTicketCount = outer.activity.countTicketsOfType(-1);
		// 刷新费用信息
		outer.activity.refreshPreOrderText();
		dialog.dismiss();
	}

}
