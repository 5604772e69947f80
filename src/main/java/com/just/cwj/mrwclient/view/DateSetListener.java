/*
 * Listens for date changes on the booking page and refreshes its pre-order text after each one.
 */
package com.just.cwj.mrwclient.view;

import com.just.cwj.ext.DatePickerListener;
import com.just.cwj.ext.MyDatePicker;

/**
 * 改变预订日期后刷新预订信息
 */
class DateSetListener implements DatePickerListener {
	final YdcpActivity activity;

	DateSetListener(YdcpActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDateSet(MyDatePicker picker) {
		activity.refreshPreOrderText();
	}
}
