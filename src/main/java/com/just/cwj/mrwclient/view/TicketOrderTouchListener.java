/*
 * Touch listener for the order list that returns false on every event, so the list keeps its
 * normal touch and click handling.
 */
package com.just.cwj.mrwclient.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * 定义订单列表点击事件监听
 */
class TicketOrderTouchListener implements View.OnTouchListener {
	final TicketOrderActivity activity;
	
	TicketOrderTouchListener(TicketOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

}
