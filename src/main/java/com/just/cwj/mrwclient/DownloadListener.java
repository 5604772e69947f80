/*
 * Confirm button of the version-limit dialog: closes it and asks SplashActivity to download the
 * APK at the server's URL for the server's version code, using download flag 0.
 */
package com.just.cwj.mrwclient;

import android.view.View;

import com.just.cwj.mrwclient.app.AppContext;
import com.just.cwj.mrwclient.component.ConfirmDialog;

class DownloadListener implements View.OnClickListener {
	final SplashActivity activity;
	private final ConfirmDialog dialog;

	DownloadListener(SplashActivity activity, ConfirmDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		activity.startDownload(AppContext.getInstance().versionInfo.getApkUrl(), 0, AppContext.getInstance().versionInfo.getVersionCode());
	}
}
