/*
 * Base page for the app: it logs each screen as it is created, then calls initViews so subclasses
 * build their views. As a TaskCallback it receives MainService results through refresh, which
 * subclasses override.
 */
package com.just.cwj.mrwclient.view;

import android.app.Activity;
import android.os.Bundle;

import com.just.cwj.mrwclient.callback.TaskCallback;
import com.just.cwj.mrwclient.utils.LogFactory;

/**
 * 所有页面的基类：创建时调用initViews，MainService的结果经refresh返回
 */
public class BaseActivity extends Activity implements TaskCallback {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogFactory.getLogger(getClass()).info("screen: " + getClass().getSimpleName());
		// Runs after super.onCreate, so subclasses can call setContentView and findViewById in
		// their override.
		initViews();
	}

	protected void initViews() {
	}

	@Override
	public void refresh(Object... data) {
	}
}
