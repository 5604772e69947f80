/*
 * ConfirmDialog with autoDismiss on and chainable setters that return this for builder-style
 * setup.
 */
package com.just.cwj.mrwclient.component;

import android.content.Context;
import android.view.View;

/**
 * 带标题、内容视图和两个按钮的输入对话框；点击按钮后先关闭对话框
 */
public class TicketInputDialog extends ConfirmDialog {

	public TicketInputDialog(Context context) {
		super(context);
		autoDismiss = true;
	}

	public TicketInputDialog setHeader(String title) {
		setTitle(title);
		return this;
	}

	public TicketInputDialog setBodyView(View view) {
		// Inserted at index 0, above the message; a later call places its view above the earlier
		// one.
		body.addView(view, 0);
		return this;
	}

	public TicketInputDialog setPositiveButton(String text, View.OnClickListener listener) {
		okButton.setText(text);
		setOkListener(listener);
		return this;
	}

	public TicketInputDialog setNegativeButton(String text, View.OnClickListener listener) {
		cancelButton.setText(text);
		setCancelListener(listener);
		return this;
	}
}
