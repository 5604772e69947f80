/*
 * Adds nothing to ConfirmDialog and behaves exactly like it.
 */
package com.just.cwj.mrwclient.component;

import android.content.Context;

/**
 * 提示对话框，两个按钮
 */
public class PromptDialog extends ConfirmDialog {

	public PromptDialog(Context context) {
		super(context);
	}
}
