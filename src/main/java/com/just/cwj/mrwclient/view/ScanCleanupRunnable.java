/*
 * Scrolls the scan activity's scroll view down to the bottom of its first child, then deletes the
 * image at filePath if it is still on disk.
 */
package com.just.cwj.mrwclient.view;

import java.io.File;

/**
 * 在显示扫描结果后自己主动销毁图像
 */
class ScanCleanupRunnable implements Runnable {
	final TicketScanActivity activity;
	private final String filePath;

	ScanCleanupRunnable(TicketScanActivity activity, String filePath) {
		this.activity = activity;
		this.filePath = filePath;
	}

	@Override
	public void run() {
		activity.scrollView.scrollTo(0, activity.scrollView.getChildAt(0).getHeight());
		File image = new File(filePath);
		if(image.exists()) image.delete();
	}

}
