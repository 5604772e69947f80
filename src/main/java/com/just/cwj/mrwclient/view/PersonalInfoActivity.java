/*
 * Shows the account, name, ID number and contact of the logged-in user in one text view.
 */
package com.just.cwj.mrwclient.view;

import android.widget.TextView;

import com.just.cwj.mrwclient.R;
import com.just.cwj.mrwclient.app.AppSession;
import com.just.cwj.mrwclient.bean.OrderRecord;

/**
 * 个人信息：登录用户的资料
 */
public class PersonalInfoActivity extends BaseActivity {

	@Override
	protected void initViews() {
		setContentView(R.layout.layout_personal_info);
		// Needs userInfo to be non-null; OnLogoutConfirmListener sets it to null.
		OrderRecord user = AppSession.userInfo.getRow(0);
		((TextView) findViewById(R.id.personal_info)).setText("用户名：" + AppSession.account + "\n姓名：" + user.getValue("USER_NAME") + "\n证件号："
				+ user.getValue("CARDID") + "\n联系电话：" + AppSession.contact);
	}
}
