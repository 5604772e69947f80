/*
 * Shows an alert with icon, title, message and one OK button that only closes it.
 */
package com.just.cwj.mrwclient.pay;

import android.app.AlertDialog;
import android.content.Context;

public class DialogLauncher {

	public static void showAlert(Context context, String title, String message, int icon) {
		new AlertDialog.Builder(context).setIcon(icon).setTitle(title).setMessage(message).setPositiveButton("确定", null).show();
	}
}
