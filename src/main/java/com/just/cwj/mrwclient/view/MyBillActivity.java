/*
 * Shows the bill screen by setting its layout after the base view setup, with no further
 * behaviour.
 */
package com.just.cwj.mrwclient.view;

import android.os.Bundle;

import com.just.cwj.mrwclient.R;

public class MyBillActivity extends BaseActivity {
	@Override
	protected void initViews() {
		super.initViews();
		setContentView(R.layout.layout_mybill);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
