/*
 * Opens a fixed help page in a web view with caching disabled and zoom enabled.
 */
package com.just.cwj.mrwclient.view;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.just.cwj.mrwclient.R;

public class OpenedCommentsActivity extends BaseActivity {
	private WebView helpWebView;

	@Override
	protected void initViews() {
		super.initViews();
		setContentView(R.layout.layout_help);
		helpWebView = (WebView) findViewById(R.id.webView);
		WebSettings webSettings = helpWebView.getSettings();
		// No cache, so each visit fetches the page again instead of showing a stored copy.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setTextSize(WebSettings.TextSize.NORMAL);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		helpWebView.loadUrl("http://www.app.example/qiantai/sjsm.html");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
