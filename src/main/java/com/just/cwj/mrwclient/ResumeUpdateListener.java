/*
 * Update button of the new-version dialog. If a partial download file tagged with the server's
 * version code exists on external storage, it asks whether to continue. Either answer, and the
 * no-file case, start the APK download for that version.
 */
package com.just.cwj.mrwclient;

import android.os.Environment;
import android.view.View;

import com.just.cwj.mrwclient.app.AppContext;
import com.just.cwj.mrwclient.component.ConfirmDialog;

import java.io.File;

class ResumeUpdateListener implements View.OnClickListener {
	final SplashActivity activity;
	private final ConfirmDialog dialog;

	ResumeUpdateListener(SplashActivity activity, ConfirmDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		final File file = new File(Environment.getExternalStorageDirectory() + "/MRWCLIENT", "mrwclient.apk.tmp."
				+ AppContext.getInstance().versionInfo.getVersionCode());

		// The temp file name ends in the version code, so a leftover from a different version is
		// not matched.
		if (file.exists()) {
			final ConfirmDialog dialog1 = new ConfirmDialog(activity);
			dialog1.setTextSize(18f);
			dialog1.setMessage("系统检测到你上次更新失败，是否继续上次更新？");
			dialog1.setButtons(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog1.dismiss();
					activity.startDownload(AppContext.getInstance().versionInfo.getApkUrl(), 0, AppContext.getInstance().versionInfo.getVersionCode());
				}
			}, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The only difference from the first button: the leftover partial file is
					// deleted before the same download call.
					file.delete();
					dialog1.dismiss();
					activity.startDownload(AppContext.getInstance().versionInfo.getApkUrl(), 0, AppContext.getInstance().versionInfo.getVersionCode());
				}
			});
			dialog1.show();
		} else
			activity.startDownload(AppContext.getInstance().versionInfo.getApkUrl(), 0, AppContext.getInstance().versionInfo.getVersionCode());
	}
}
