/*
 * Hosts two tabs, TAB_MYORDER with TicketOrderActivity and TAB_MYBILL with MyBillActivity,
 * switched by a radio group. tabHost, gestureDetector and currentTab are package-visible so that
 * the checked and touch listeners created here can use them.
 */
package com.just.cwj.mrwclient.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.just.cwj.mrwclient.R;

/**
 * 订单查询主界面：我的订单、我的账单两个标签
 */
public class TicketOrdersMainActivity extends BaseTabActivity {
	TabHost tabHost;
	GestureDetector gestureDetector;
	String currentTab;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_orders_tabs);
		tabHost = getTabHost();
		tabHost.addTab(tabHost.newTabSpec("TAB_MYORDER").setIndicator("TAB_MYORDER").setContent(new Intent(this, TicketOrderActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("TAB_MYBILL").setIndicator("TAB_MYBILL").setContent(new Intent(this, MyBillActivity.class)));
		// This single-argument constructor takes an OnGestureListener, so this activity class must
		// implement it.
		gestureDetector = new GestureDetector(this);
		((RadioGroup) findViewById(R.id.orders_radio)).setOnCheckedChangeListener(new TicketOrdersCheckedListener(this));
		// Only the my_order button gets the touch listener.
		findViewById(R.id.my_order).setOnTouchListener(new TicketOrdersTouchListener(this));
	}
}
