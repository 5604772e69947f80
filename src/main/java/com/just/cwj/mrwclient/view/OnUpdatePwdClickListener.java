/*
 * Checks the password form locally, then queues task 51 with the account and both passwords
 * encoded. A progress dialog stays up until the response arrives.
 */
package com.just.cwj.mrwclient.view;

import android.view.View;
import android.widget.Toast;

import com.just.cwj.mrwclient.R;
import com.just.cwj.mrwclient.app.AppSession;
import com.just.cwj.mrwclient.service.MainService;
import com.just.cwj.mrwclient.service.ServiceRequest;
import com.just.cwj.mrwclient.utils.CommonUtils;
import com.just.cwj.mrwclient.view.helper.AlertDialogHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改密码：原密码、新密码和确认密码都要填写，新密码须与确认密码一致；由服务器核对原密码（任务51）
 */
class OnUpdatePwdClickListener implements View.OnClickListener {
	final PassProtectedActivity activity;

	OnUpdatePwdClickListener(PassProtectedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String oldPwd = activity.oldPwdView.getText().toString().trim();
		String newPwd = activity.newPwdView.getText().toString().trim();
		// The checks run in order: first an empty old or new password, then a mismatch with the
		// trimmed confirmation. So a filled new password with an empty confirmation is reported as
		// a mismatch.
		if ("".equals(oldPwd) || "".equals(newPwd)) {
			Toast.makeText(activity, "请填写原密码和新密码。", Toast.LENGTH_SHORT).show();
		} else if (!newPwd.equals(activity.confirmPwdView.getText().toString().trim())) {
			Toast.makeText(activity, "两次输入的新密码不一致。", Toast.LENGTH_SHORT).show();
		} else {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("account", AppSession.account);
			// Only encoded values are sent, and the old password is judged by the server, not
			// here.
			params.put("pass", CommonUtils.encode(oldPwd));
			params.put("newPass", CommonUtils.encode(newPwd));
			params.put("which_activity", activity);
			params.put("refresh_type", 1);
			// Stored on the activity so that the code handling the response can dismiss it.
			activity.progressDialog = AlertDialogHelper.getInstance(activity).createProgressDialog(activity.getString(R.string.sys_prompt_title),
					activity.getString(R.string.waitting_msg));
			activity.progressDialog.show();
			MainService.addTask(new ServiceRequest(51, params));
		}
	}
}
