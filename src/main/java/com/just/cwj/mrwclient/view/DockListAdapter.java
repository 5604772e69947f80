/*
 * Shows each row of the stop list as one TextView line with number, name, arrival and departure
 * time.
 */
package com.just.cwj.mrwclient.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.just.cwj.mrwclient.bean.OrderRecord;
import com.just.cwj.mrwclient.bean.ResponseData;

/**
 * 停靠站列表：站名、到达和出发时间
 */
class DockListAdapter extends BaseAdapter {
	final DockStationActivity activity;
	private final Context context;
	private final ResponseData dockInfo;

	DockListAdapter(Context context, DockStationActivity activity, ResponseData dockInfo) {
		this.context = context;
		this.activity = activity;
		this.dockInfo = dockInfo;
	}

	@Override
	public int getCount() {
		return dockInfo.getRowCount();
	}

	@Override
	public Object getItem(int position) {
		return dockInfo.getRow(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled views are reused as they come, so every list row must be a TextView.
		TextView item = convertView == null ? new TextView(context) : (TextView) convertView;
		OrderRecord stop = dockInfo.getRow(position);
		item.setPadding(16, 16, 16, 16);
		// Example row: "3 Nanjing  到 10:00  开 10:05".
		item.setText(stop.getValue("station_no") + " " + stop.getValue("station_name") + "  到 " + stop.getValue("arrive_time") + "  开 "
				+ stop.getValue("start_time"));
		return item;
	}
}
