/*
 * ConfirmDialog with the cancel button hidden; the OK button only closes the dialog until
 * setOkListener is called.
 */
package com.just.cwj.mrwclient.component;

import android.content.Context;
import android.view.View;

/**
 * 只有“确定”按钮的对话框
 */
public class ConfirmDialog2 extends ConfirmDialog {

	public ConfirmDialog2(Context context) {
		super(context);
		cancelButton.setVisibility(View.GONE);
	}

	public ConfirmDialog2(Context context, String message) {
		this(context);
		setMessage(message);
	}
}
