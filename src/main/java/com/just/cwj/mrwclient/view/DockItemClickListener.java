/*
 * Handles a tap on a stop: it remembers the position on the activity and offers two queries in a
 * dialog. Picking one queues a MainService task for that stop with today's date and shows a
 * progress dialog until the page's refresh handles the result.
 */
package com.just.cwj.mrwclient.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

import com.just.cwj.mrwclient.R;
import com.just.cwj.mrwclient.bean.OrderRecord;
import com.just.cwj.mrwclient.service.MainService;
import com.just.cwj.mrwclient.service.ServiceRequest;
import com.just.cwj.mrwclient.utils.CommonUtils;
import com.just.cwj.mrwclient.view.helper.AlertDialogHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 选中停靠站后查询正晚点（刷新类型1，任务19）或担当局（刷新类型0，任务21）
 */
class DockItemClickListener implements AdapterView.OnItemClickListener, DialogInterface.OnClickListener {
	final DockStationActivity activity;

	DockItemClickListener(DockStationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Stored on the activity so the dialog callback below reads the same stop.
		activity.selectedIndex = position;
		// This object also listens to the dialog, so which is 0 for 正晚点 and 1 for 担当局.
		new AlertDialog.Builder(activity).setItems(new String[] { "正晚点", "担当局" }, this).show();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		OrderRecord stop = activity.dockInfo.getRow(activity.selectedIndex);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("station_train_code", stop.getValue("station_train_code"));
		params.put("station_telecode", stop.getValue("station_telecode"));
		params.put("date", CommonUtils.getToday());
		params.put("which_activity", activity);
		// Item 0 gives refresh type 1 with task 19, and item 1 gives refresh type 0 with task 21.
		params.put("refresh_type", which == 0 ? 1 : 0);
		// Kept on the activity so its result handling can dismiss it.
		activity.progressDialog = AlertDialogHelper.getInstance(activity).createProgressDialog(activity.getString(R.string.sys_prompt_title),
				activity.getString(R.string.waitting_msg));
		activity.progressDialog.show();
		MainService.addTask(new ServiceRequest(which == 0 ? 19 : 21, params));
	}
}
