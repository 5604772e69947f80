/*
 * Starts CaptureActivity for a result with request code 0, so the scan outcome comes back through
 * the scan activity's onActivityResult.
 */
package com.just.cwj.mrwclient.view;

import android.content.Intent;
import android.view.View;

/**
 * 定义开始扫描监听器
 */
class ScanStartClickListener implements View.OnClickListener {
	final TicketScanActivity activity;

	ScanStartClickListener(TicketScanActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent it = new Intent(activity, CaptureActivity.class);
		activity.startActivityForResult(it, 0);
	}

}
