/*
 * Runnable that looks up the order-info view, keeps it in infoHolder and shows orderInfoText in
 * it.
 */
package com.just.cwj.mrwclient.view;

import com.just.cwj.mrwclient.R;
import com.just.cwj.mrwclient.component.PageInfo;

/**
 * 显示订单提示信息
 */
class OrderInfoRefresher implements Runnable {
	final MainActivity activity;

	OrderInfoRefresher(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.infoHolder = (PageInfo) activity.findViewById(R.id.order_info);
		activity.infoHolder.setText(activity.orderInfoText);
	}
}
