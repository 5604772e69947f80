/*
 * Remembers the tapped train index and offers a four-item action dialog. The same object handles
 * the choice by setting operationType and starting the matching query.
 */
package com.just.cwj.mrwclient.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

/**
 * 选中车次后选择操作：停靠站、余票查询、预订车票、加入收藏
 */
class TrainItemClickListener implements AdapterView.OnItemClickListener, DialogInterface.OnClickListener {
	final CcQueryActivity activity;

	TrainItemClickListener(CcQueryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.trainIndex = position;
		new AlertDialog.Builder(activity).setTitle(activity.trainList.getRow(position).getValue("station_train_code"))
				.setItems(new String[] { "停靠站", "余票查询", "预订车票", "加入收藏" }, this).show();
	}

	/**
	 * operationType：0余票查询，1预订车票，2停靠站
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			activity.operationType = 2;
			activity.queryDockStations(activity.trainIndex, 1);
			break;
		case 1:
		case 2:
			// Items 1 and 2 become operationType 0 and 1; for example, index 2 gives 1. Both first
			// query student tickets.
			activity.operationType = which - 1;
			activity.queryStudentTickets(activity.trainIndex);
			break;
		case 3:
			// The last item leaves operationType unchanged.
			activity.queryDockInfo(activity.trainIndex);
			break;
		}
	}
}
