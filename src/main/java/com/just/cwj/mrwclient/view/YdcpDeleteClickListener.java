/*
 * Asks for confirmation before a ticket slot is removed, building a ConfirmDialog whose confirm
 * button runs the slot-specific delete listener and whose cancel button closes the dialog. Only
 * delete2 and delete3 are handled; for any other view id the dialog is created but never shown.
 */
package com.just.cwj.mrwclient.view;

import android.view.View;

import com.just.cwj.mrwclient.R;
import com.just.cwj.mrwclient.component.ConfirmDialog;

class YdcpDeleteClickListener implements View.OnClickListener {
	final YdcpActivity activity;

	YdcpDeleteClickListener(YdcpActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		ConfirmDialog builder = new ConfirmDialog(activity);
		switch(viewId) {
		case R.id.delete2:
			builder.setButtons(new ConfirmDeleteSecondListener(this, builder), 
					new DismissDialogListener(this, builder));
			builder.setTextSize(18f);
			builder.setMessage("是否删除第2张票?");
			builder.show();
			break;
		case R.id.delete3:
			builder.setButtons(new ConfirmDeleteThirdListener(this, builder), 
					new DismissThirdDialogListener(this, builder));
			builder.setTextSize(18f);
			builder.setMessage("是否删除第3张票?");
			builder.show();
			break;
		}
	}

}
