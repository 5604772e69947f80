/*
 * Submits the pre-order only after the activity's form validation returns true.
 */
package com.just.cwj.mrwclient.view;

import android.view.View;

class PreOrderClickListener implements View.OnClickListener {
	final YdcpActivity activity;

	PreOrderClickListener(YdcpActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.validateTicketForm())
			activity.submitPreOrder();
	}
}
