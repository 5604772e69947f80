/*
 * Handles the cancel button of the confirm dialog for deleting a third ticket; a click only
 * dismisses the dialog.
 */
package com.just.cwj.mrwclient.view;

import android.view.View;

import com.just.cwj.mrwclient.component.ConfirmDialog;

/**
 * 取消删除第三张票
 */
class DismissThirdDialogListener implements View.OnClickListener {
	final YdcpDeleteClickListener outer;
	private final ConfirmDialog dialog;

	DismissThirdDialogListener(YdcpDeleteClickListener outer, ConfirmDialog dialog) {
		this.outer = outer;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
