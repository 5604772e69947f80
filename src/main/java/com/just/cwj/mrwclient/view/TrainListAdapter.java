/*
 * Adapts a ResponseData of trains to a list, one row per record. It reuses recycled views and
 * writes one summary line into each.
 */
package com.just.cwj.mrwclient.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.just.cwj.mrwclient.bean.OrderRecord;
import com.just.cwj.mrwclient.bean.ResponseData;

/**
 * 车次列表：车次、始发站-终到站、发车和到达时间
 */
class TrainListAdapter extends BaseAdapter {
	final CcQueryActivity activity;
	private final Context context;
	private final int layout;
	private final ResponseData trains;

	TrainListAdapter(Context context, CcQueryActivity activity, int layout, ResponseData trains) {
		this.context = context;
		this.activity = activity;
		this.layout = layout;
		this.trains = trains;
	}

	@Override
	public int getCount() {
		// Count and items come straight from trains, so the adapter reflects that object's rows.
		return trains.getRowCount();
	}

	@Override
	public Object getItem(int position) {
		return trains.getRow(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position serves as the item ID.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The layout's root must be a TextView; a recycled view is reused as it is.
		TextView item = (TextView) (convertView == null ? LayoutInflater.from(context).inflate(layout, parent, false) : convertView);
		OrderRecord train = trains.getRow(position);
		// Example: G1 from A to B, 08:00 to 12:00, gives "G1  A-B  08:00-12:00".
		item.setText(train.getValue("station_train_code") + "  " + train.getValue("start_station_name") + "-" + train.getValue("end_station_name")
				+ "  " + train.getValue("start_time") + "-" + train.getValue("arrive_time"));
		return item;
	}
}
