/*
 * Handles the clear button: it resets the traffic tally, then redraws the page so the zeroed
 * figures show.
 */
package com.just.cwj.mrwclient.view;

import android.view.View;

import com.just.cwj.mrwclient.utils.NetUtil;

/**
 * 清除流量统计
 */
class OnClearClickListener implements View.OnClickListener {
	final NetFlowActivity activity;

	OnClearClickListener(NetFlowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		NetUtil.clearNetStat();
		activity.showNetStat();
	}
}
