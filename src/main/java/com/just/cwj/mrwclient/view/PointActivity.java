/*
 * Screen that only inflates the points layout.
 */
package com.just.cwj.mrwclient.view;

import com.just.cwj.mrwclient.R;

public class PointActivity extends BaseActivity {

	@Override
	protected void initViews() {
		setContentView(R.layout.layout_point);
	}
}
