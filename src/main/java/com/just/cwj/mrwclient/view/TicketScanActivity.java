/*
 * Starts a scan from the scan_start button. When the scanner returns, it shows the result text and
 * posts a cleanup runnable with the returned "image" extra.
 */
package com.just.cwj.mrwclient.view;

import android.content.Intent;
import android.widget.ScrollView;
import android.widget.TextView;

import com.just.cwj.mrwclient.R;

/**
 * 车票扫描：扫描车票上的二维码并显示其内容
 */
public class TicketScanActivity extends BaseActivity {
	ScrollView scrollView;
	private TextView resultView;

	@Override
	protected void initViews() {
		setContentView(R.layout.layout_ticket_scan);
		scrollView = (ScrollView) findViewById(R.id.scan_scroll);
		resultView = (TextView) findViewById(R.id.scan_result);
		findViewById(R.id.scan_start).setOnClickListener(new ScanStartClickListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 0 with RESULT_OK is handled, so a cancelled scan keeps the previous
		// result.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			resultView.setText(data.getStringExtra("result"));
			// Posting to the scroll view runs the runnable on the UI thread after the current
			// work, once the new text is set.
			scrollView.post(new ScanCleanupRunnable(this, data.getStringExtra("image")));
		}
	}
}
