/*
 * Checks the security-question change form and lets the activity send the update only when the old
 * answer is right.
 */
package com.just.cwj.mrwclient.view;

import android.view.View;
import android.widget.Toast;

import com.just.cwj.mrwclient.app.AppSession;
import com.just.cwj.mrwclient.utils.CommonUtils;

/**
 * 修改密码保护：原答案（未设置时为安全密码）和新答案都要填写，原答案须正确
 */
class OnUpdateClickListener implements View.OnClickListener {
	final PassProtectedActivity activity;

	OnUpdateClickListener(PassProtectedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String oldAnswer = activity.oldSecInfoAnswer.getText().toString().trim();
		if ("".equals(oldAnswer) || "".equals(activity.newSecInfoAnswer.getText().toString().trim())) {
			Toast.makeText(activity, "请填写原答案和新答案。", Toast.LENGTH_SHORT).show();
			return;
		}
		// With no question set (an index below zero), the old answer is compared in plain text
		// with the session password. Otherwise its encoded form must equal the stored secInfo
		// value without its first character.
		boolean right = AppSession.getSecInfoIndex() < 0 ? oldAnswer.equals(AppSession.password)
				: AppSession.ResultHolder.getEntry(0).get("secInfo").substring(1).equals(CommonUtils.encode(oldAnswer));
		if (!right) {
			Toast.makeText(activity, "原答案不正确。", Toast.LENGTH_SHORT).show();
			return;
		}
		activity.requestSecInfoUpdate();
	}
}
