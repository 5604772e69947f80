/*
 * Shows the page's favorites as one TextView line each with train code and from-to stations.
 */
package com.just.cwj.mrwclient.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.just.cwj.mrwclient.bean.OrderRecord;

/**
 * 我的收藏：车次和区间
 */
class FavorListAdapter extends BaseAdapter {
	final MyFavorActivity activity;
	private final Context context;

	FavorListAdapter(Context context, MyFavorActivity activity) {
		this.context = context;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// Reads the activity's list live, so the list shows changes after notifyDataSetChanged.
		return activity.favorList.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.favorList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView item = convertView == null ? new TextView(context) : (TextView) convertView;
		// Each item must be an OrderRecord or this cast throws ClassCastException.
		OrderRecord favor = (OrderRecord) activity.favorList.get(position);
		item.setPadding(16, 24, 16, 24);
		item.setText(favor.getValue("TRAIN_CODE") + "  " + favor.getValue("FROM_STATION") + "-" + favor.getValue("TO_STATION"));
		return item;
	}
}
