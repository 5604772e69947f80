/*
 * Forwards the query button click to queryTrain.
 */
package com.just.cwj.mrwclient.view;

import android.view.View;

class QueryButtonListener implements View.OnClickListener {
	final CcQueryActivity activity;

	QueryButtonListener(CcQueryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.queryTrain();
	}
}
