/*
 * Converts the selected seat name to its code through CodeMaps.seatNameToCode, stores it, and then
 * refreshes the accept-no-seat option.
 */
package com.just.cwj.mrwclient.view;

import android.view.View;
import android.widget.AdapterView;

import com.just.cwj.mrwclient.utils.CodeMaps;

/**
 * 选择席别后按席别代码决定是否显示“接受无座”
 */
class SeatTypeSelectListener implements AdapterView.OnItemSelectedListener {
	final YdcpActivity activity;

	SeatTypeSelectListener(YdcpActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		activity.preOrderSeatCode = (String) CodeMaps.seatNameToCode.get(parent.getItemAtPosition(position));
		// Called after the assignment so that the refresh sees the new code.
		activity.refreshAcceptNoSeat();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
