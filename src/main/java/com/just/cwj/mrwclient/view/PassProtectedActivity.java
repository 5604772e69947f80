/*
 * Lets the user change the security question and answer or the account password, using two title
 * buttons that switch between two form areas. Each update is sent to MainService with this
 * activity and a refresh type, and a progress dialog is shown. The service answers through refresh
 * with a status code, a type and a payload. Type 0 handles the security info result and type 1 the
 * password result. A successful change also updates the in-memory session, and for the password, a
 * stored value.
 */
package com.just.cwj.mrwclient.view;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.just.cwj.mrwclient.R;
import com.just.cwj.mrwclient.app.AppConfig;
import com.just.cwj.mrwclient.app.AppSession;
import com.just.cwj.mrwclient.bean.ResponseData;
import com.just.cwj.mrwclient.bean.SecInfoRequest;
import com.just.cwj.mrwclient.component.ConfirmDialog2;
import com.just.cwj.mrwclient.service.MainService;
import com.just.cwj.mrwclient.service.ServiceRequest;
import com.just.cwj.mrwclient.utils.CommonUtils;
import com.just.cwj.mrwclient.view.helper.AlertDialogHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * 密码保护及更新
 * 
 */
public class PassProtectedActivity extends BaseActivity {

	private TextView oldSecInfoQuestionView;
	private TextView oldSecInfoAnswerLabel;
	EditText oldSecInfoAnswer;
	private Spinner newSecInfoQuestion;
	EditText newSecInfoAnswer;
	private Button updateButton;

	Button protectedTitleButton;
	Button passTitleButton;
	LinearLayout protectedArea;
	LinearLayout updateArea;
	private Button updatePwdButton;
	TextView oldPwdView;
	TextView newPwdView;
	TextView confirmPwdView;
	ProgressDialog progressDialog;
	
	/**
	 * One listener is shared by both title buttons, so it must tell them apart by the clicked
	 * view.
	 */
	private View.OnClickListener tabClickListener = new OnTabClickListener(
			this);

	/**
	 * The message is the "status" text of the first response row. Only the exact trimmed success
	 * text updates the session and resets the form. The dialog is shown whatever the status.
	 */
	private void onSecInfoChecked(ResponseData data) {
		ConfirmDialog2 dlg = new ConfirmDialog2(this);
		{
			if (data.getStatus() == 0) {
				dlg.setTextSize(18.0f);
				String remarks = data.getRow(0).getValue("status");
				dlg.setMessage(remarks);
				if ("密码保护资料修改成功！".equals(remarks.trim())) {
					//重置密码保护
					String vals = CommonUtils.encode(newSecInfoAnswer
							.getText().toString().trim());
					// The stored value is the one-based question number followed by the encoded
					// answer. For example, spinner position 2 gives "3" plus the encoded answer,
					// the same form requestSecInfoUpdate sends.
					AppSession.ResultHolder.getEntry(0).put(
							"secInfo",
							(newSecInfoQuestion.getSelectedItemPosition() + 1)
									+ vals);
					resetSecInfoForm();
				}
			}
		}
		dlg.show();
	}


	/**
	 * The response is at index 2 of the refresh arguments. A row status of "0" means success. Any
	 * other value shows a failure dialog. A non-zero response status shows nothing.
	 */
	private void onPasswordUpdated(Object[] objs) {
		ResponseData data = (ResponseData) objs[2];
		{
			if (data.getStatus() == 0) {
				String statusCode = data.getRow(0).getValue("status");
				ConfirmDialog2 dlg;
				if ("0".equals(statusCode)) {
					dlg = new ConfirmDialog2(this, "更新用户密码成功！");
					String newPass = newPwdView.getText().toString().trim();
					// The new password is both saved under the key "userPass" and copied into
					// AppSession, so later requests that encode AppSession.password use the new
					// one.
					CommonUtils.saveValue(this, "userPass",
							newPass);
					AppSession.password = newPass;
				} else {
					dlg = new ConfirmDialog2(this, "更新用户密码失败！");
				}
				dlg.setTextSize(18.0f);
				dlg.show();
			}
		}
	}

	private void bindClickListeners() {
		updateButton.setOnClickListener(new OnUpdateClickListener(this));
		passTitleButton.setOnClickListener(tabClickListener);
		protectedTitleButton.setOnClickListener(tabClickListener);
		updatePwdButton.setOnClickListener(new OnUpdatePwdClickListener(this));
	}

	/**
	 * Shows the newly chosen question as the current one. Spinner positions index
	 * AppConfig.securityQuestions directly, because the spinner adapter is built from that same
	 * array. The label is restored because initViews may have switched it to the security password
	 * text when no question was set.
	 */
	private void resetSecInfoForm() {
		oldSecInfoQuestionView
				.setText(AppConfig.securityQuestions[newSecInfoQuestion
						.getSelectedItemPosition()]);
		oldSecInfoAnswerLabel.setText(R.string.old_sec_info_ans);
		oldSecInfoAnswer.setText("");
		newSecInfoAnswer.setText("");
	}

	@Override
	public void refresh(Object... dataList) {
		// Assumes a request has already created progressDialog, since refresh is only expected as
		// the answer to one.
		progressDialog.dismiss();
		if (((Integer) dataList[0]).intValue() == 0) {
			switch ((Integer) dataList[1]) {
			case 0:
				onSecInfoChecked((ResponseData) dataList[2]);
				break;
			case 1:
				onPasswordUpdated(dataList);
				break;
			}
		} else {
			AlertDialogHelper.getInstance(this).showMessage((String) dataList[2]);
		}
	}

	@Override
	protected void initViews() {
		super.initViews();
		setContentView(R.layout.layout_pass_protected_update);
		oldSecInfoQuestionView = (TextView) findViewById(R.id.old_sec_info_que);
		oldSecInfoAnswerLabel = (TextView) findViewById(R.id.old_sec_info_ans_lbl);
		oldSecInfoAnswer = (EditText) findViewById(R.id.old_sec_info_ans);
		newSecInfoQuestion = (Spinner) findViewById(R.id.new_sec_info_que);
		newSecInfoAnswer = (EditText) findViewById(R.id.new_sec_info_ans);
		updateButton = (Button) findViewById(R.id.update);
		protectedTitleButton = (Button) findViewById(R.id.title_pass_protected);
		passTitleButton = (Button) findViewById(R.id.title_pass);
		protectedArea = (LinearLayout) findViewById(R.id.area_pass_protected);
		updateArea = (LinearLayout) findViewById(R.id.area_pass_upate);
		// The security info tab is marked selected at start.
		protectedTitleButton.setSelected(true);
		updatePwdButton = (Button) findViewById(R.id.updatePwd);
		oldPwdView = (TextView) findViewById(R.id.old_pwd);
		newPwdView = (TextView) findViewById(R.id.new_pwd);
		confirmPwdView = (TextView) findViewById(R.id.confirm_pwd);
		/* 显示当前的密码保护问题 */
		int index = AppSession.getSecInfoIndex();
		// A negative index means no question is set yet. The user is then asked for the security
		// password instead of an old answer, and the label changes to match.
		if (index >= 0) {
			oldSecInfoQuestionView.setText(AppConfig.securityQuestions[index]);
		} else {
			oldSecInfoQuestionView.setText("您还没设置密保信息，请输入您的安全密码。");
			oldSecInfoAnswerLabel.setText(getString(R.string.reg_pass));
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item,
				AppConfig.securityQuestions);
		newSecInfoQuestion.setAdapter(adapter);
	}

	/**
	 * The stored password is encoded before sending, and the answer is trimmed and encoded after
	 * the one-based question number. Refresh type 0 routes the answer to onSecInfoChecked.
	 */
	protected void requestSecInfoUpdate() {
		progressDialog = AlertDialogHelper.getInstance(this)
				.createProgressDialog(getString(R.string.sys_prompt_title),
						getString(R.string.waitting_msg));
		Map<String, Object> data = new HashMap<String, Object>();
		SecInfoRequest rsiRequest = new SecInfoRequest();
		rsiRequest.setAccount(AppSession.account);
		rsiRequest.setPass(CommonUtils.encode(AppSession.password));
		rsiRequest.setSecInfo((newSecInfoQuestion.getSelectedItemPosition() + 1)
				+ CommonUtils.encode(newSecInfoAnswer.getText().toString()
						.trim()));
		data.put("rsiData", rsiRequest);
		data.put("which_activity", this);
		data.put("refresh_type", 0);
		MainService
				.addTask(new ServiceRequest(50, data));
		progressDialog.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bindClickListeners();
	}

}
