/*
 * Copies the chosen boarding and arrival stations into the activity, then either queries remaining
 * tickets or opens the booking screen.
 */
package com.just.cwj.mrwclient.view;

import android.view.View;
import android.widget.Spinner;

import com.just.cwj.mrwclient.bean.ResponseData;

import java.util.Map;

/**
 * 确定乘车站和到达站后查询余票或打开预订页面
 */
class StationSelectListener implements View.OnClickListener {
	final CcQueryActivity activity;
	private final Spinner startSpinner;
	private final ResponseData stationList;
	private final Spinner endSpinner;

	StationSelectListener(CcQueryActivity activity, Spinner startSpinner, ResponseData stationList, Spinner endSpinner) {
		this.activity = activity;
		this.startSpinner = startSpinner;
		this.stationList = stationList;
		this.endSpinner = endSpinner;
	}

	@Override
	public void onClick(View v) {
		// key是车站在stationList中的行号
		activity.fromIndex = (Integer) ((Map) startSpinner.getSelectedItem()).get("key");
		// Each spinner item must be a map whose "key" holds an Integer, or the cast fails.
		activity.toIndex = (Integer) ((Map) endSpinner.getSelectedItem()).get("key");
		// TrainItemClickListener sets operationType 0 for the remaining-ticket choice. Any other
		// value (1 or 2) is passed on to openYdcpActivity.
		if (activity.operationType == 0)
			activity.queryRemainTicket(activity.trainIndex);
		else
			activity.openYdcpActivity(activity.operationType);
	}
}
