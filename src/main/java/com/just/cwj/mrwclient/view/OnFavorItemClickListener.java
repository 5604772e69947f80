/*
 * Opens the train query screen for a tapped favorite, passing the row's TRAIN_CODE under
 * "trainCode", the key ZzQueryActivity also uses.
 */
package com.just.cwj.mrwclient.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.just.cwj.mrwclient.bean.OrderRecord;

/**
 * 点击收藏的车次，打开该车次的查询
 */
class OnFavorItemClickListener implements AdapterView.OnItemClickListener {
	final MyFavorActivity activity;

	OnFavorItemClickListener(MyFavorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(activity, CcQueryActivity.class);
		intent.putExtra("trainCode", ((OrderRecord) activity.favorList.get(position)).getValue("TRAIN_CODE"));
		activity.startActivity(intent);
	}
}
