/*
 * Cancel-button handler for the delete confirmations; it only dismisses the dialog it was given
 * and leaves the ticket slots as they were.
 */
package com.just.cwj.mrwclient.view;

import android.view.View;

import com.just.cwj.mrwclient.component.ConfirmDialog;

/**
 * 定义关闭对话框监听
 */
class DismissDialogListener implements View.OnClickListener {
	final YdcpDeleteClickListener outer;
	private final ConfirmDialog dialog;
	
	DismissDialogListener(YdcpDeleteClickListener outer, ConfirmDialog dialog) {
		this.outer = outer;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
