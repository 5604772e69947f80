/*
 * Wraps a Context to build the app's common dialogs and to start screens with bundle extras. Every
 * screen-opening method funnels through open(), which copies the given extras into an explicit
 * intent and starts it from the held context. The ticket prompt chains the two: its OK button
 * closes the dialog and then opens the train query with the train code it put in a bundle. A
 * helper holds no state besides its context, so getInstance builds a fresh one each call.
 */
package com.just.cwj.mrwclient.view.helper;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.just.cwj.mrwclient.component.ConfirmDialog2;
import com.just.cwj.mrwclient.component.PromptDialog;
import com.just.cwj.mrwclient.view.CcQueryActivity;
import com.just.cwj.mrwclient.view.PersonalCenterActivity;
import com.just.cwj.mrwclient.view.ZzQueryActivity;

/**
 * 常用对话框和页面跳转
 */
public class AlertDialogHelper {
	/**
	 * Both dialog building and activity starts run against this context.
	 */
	private final Context context;

	private AlertDialogHelper(Context context) {
		this.context = context;
	}

	public static AlertDialogHelper getInstance(Context context) {
		return new AlertDialogHelper(context);
	}

	/**
	 * Returns its argument unchanged.
	 */
	static AlertDialogHelper getCallback(AlertDialogHelper helper) {
		return helper;
	}

	/**
	 * 打开个人中心，bundle中的TAB_IDX指定显示的标签
	 */
	void changeTab(Bundle bundle) {
		// The personal centre receives the bundle as its intent extras.
		open(PersonalCenterActivity.class, bundle);
	}

	private void open(Class<?> activity, Bundle extras) {
		Intent intent = new Intent(context, activity);
		// The extras are copied into the intent, so changes made to the bundle afterwards do not
		// reach the started screen.
		intent.putExtras(extras);
		context.startActivity(intent);
	}

	/**
	 * The dialog is only built and configured; the caller must show and dismiss it.
	 */
	public ProgressDialog createProgressDialog(String title, String message) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setTitle(title);
		dialog.setMessage(message);
		return dialog;
	}

	public void showMessage(String message) {
		ConfirmDialog2 dialog = new ConfirmDialog2(context, message);
		dialog.setTextSize(18f);
		// The same dialog is passed to the listener along with the helper.
		dialog.setOkListener(new ConfirmDismissClickListener(this, dialog));
		dialog.show();
	}

	public void showLoginPrompt() {
		PromptDialog dialog = new PromptDialog(context);
		dialog.setTextSize(18f);
		dialog.setMessage("您还没有登录，请先登录。");
		// The first listener handles the positive button and the second the negative one; both
		// receive this helper and the dialog.
		dialog.setButtons(new PersonalInfoClickListener(this, dialog), new DismissClickListener(this, dialog));
		dialog.show();
	}

	/**
	 * 提示预订的车次和区间，确定后打开该车次的查询
	 */
	public void showTicketPrompt(String trainCode, String from, String to) {
		// Both locals are final because the anonymous listener below captures them.
		final PromptDialog dialog = new PromptDialog(context);
		final Bundle bundle = new Bundle();
		bundle.putString("trainCode", trainCode);
		dialog.setTextSize(18f);
		dialog.setMessage("预订" + trainCode + "次（" + from + "-" + to + "）车票，请先查询该车次。");
		dialog.setButtons(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The prompt is dismissed before the new screen starts, so it does not stay open
				// behind the query.
				dialog.dismiss();
				showTrainQuery(bundle);
			}
		}, new DismissClickListener(this, dialog));
		dialog.show();
	}

	/**
	 * Starts the station-to-station query with the bundle as extras.
	 */
	public void showStationQuery(Bundle bundle) {
		open(ZzQueryActivity.class, bundle);
	}

	public void showTrainQuery(Bundle bundle) {
		open(CcQueryActivity.class, bundle);
	}
}
