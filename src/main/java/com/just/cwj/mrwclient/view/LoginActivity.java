/*
 * Login screen: it checks the entered account and password and keeps them in AppSession. It sends
 * the account with the MD5 password as task 1, with refresh type 0. When the reply arrives in
 * refresh, a good result fills the session and AppConfig from its first row, opens the main page
 * and finishes.
 */
package com.just.cwj.mrwclient.view;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.just.cwj.mrwclient.R;
import com.just.cwj.mrwclient.app.AppConfig;
import com.just.cwj.mrwclient.app.AppContext;
import com.just.cwj.mrwclient.app.AppSession;
import com.just.cwj.mrwclient.bean.ResponseData;
import com.just.cwj.mrwclient.service.MainService;
import com.just.cwj.mrwclient.service.ServiceRequest;
import com.just.cwj.mrwclient.utils.CommonUtils;
import com.just.cwj.mrwclient.view.helper.AlertDialogHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
	private EditText accountInput;
	private EditText passwordInput;
	private ProgressDialog progressDialog;

	@Override
	protected void initViews() {
		setContentView(R.layout.layout_login);
		accountInput = (EditText) findViewById(R.id.account);
		passwordInput = (EditText) findViewById(R.id.password);
		// A saved userPass is pre-filled into the password box.
		String userPass = CommonUtils.getValue("userPass");
		if (userPass != null)
			passwordInput.setText(userPass);
		((Button) findViewById(R.id.login)).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String account = accountInput.getText().toString().trim();
		String password = passwordInput.getText().toString().trim();
		// Both fields are trimmed first, so input made only of spaces counts as empty.
		if ("".equals(account) || "".equals(password)) {
			Toast.makeText(this, "请输入用户名和密码。", Toast.LENGTH_SHORT).show();
			return;
		}
		// The plain password is kept in the session before the request is sent.
		AppSession.account = account;
		AppSession.password = password;
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("account", account);
		// Only the 32-digit MD5 hex of the password is sent.
		params.put("pass", CommonUtils.encode(password));
		params.put("which_activity", this);
		params.put("refresh_type", 0);
		progressDialog = AlertDialogHelper.getInstance(this).createProgressDialog(getString(R.string.sys_prompt_title), getString(R.string.waitting_msg));
		progressDialog.show();
		MainService.addTask(new ServiceRequest(1, params));
	}

	@Override
	public void refresh(Object... data) {
		// Dismissed first, so every path below leaves no spinner.
		progressDialog.dismiss();
		// A non-zero data[0] means the request failed and data[2] is an error string; otherwise
		// data[2] is the ResponseData.
		if ((Integer) data[0] != 0) {
			AlertDialogHelper.getInstance(this).showMessage((String) data[2]);
			return;
		}
		ResponseData userInfo = (ResponseData) data[2];
		// Needs status 0 and at least one row.
		if (!CommonUtils.isSuccess(userInfo)) {
			AlertDialogHelper.getInstance(this).showMessage(CommonUtils.getErrorMessage(userInfo));
			return;
		}
		AppSession.userInfo = userInfo;
		AppSession.userId = userInfo.getRow(0).getValue("USER_ID");
		AppSession.contact = userInfo.getRow(0).getValue("CONTACT");
		// Non-numeric ORDER_COUNT throws NumberFormatException.
		AppConfig.orderCount = Integer.parseInt(userInfo.getRow(0).getValue("ORDER_COUNT"));
		// Only "1" enables payment; any other value disables it.
		AppConfig.payEnabled = "1".equals(userInfo.getRow(0).getValue("PAY_ENABLED"));
		// The new session is made after the static fields are filled.
		AppContext.getInstance().session = new AppSession();
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		// Finishing removes login from the back stack.
		finish();
	}
}
