/*
 * Builds the home screen: a grid menu of nine icon and title entries, plus an ad web view that is
 * loaded or hidden according to the session. After creation it binds grid clicks, builds the order
 * notice text and asks the user to set security info if none exists. The back key asks for logout
 * confirmation instead of leaving directly. A global refresh flag in AppConfig makes onResume
 * redraw the grid once.
 */
package com.just.cwj.mrwclient.view;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.GridView;

import com.just.cwj.mrwclient.R;
import com.just.cwj.mrwclient.app.AppConfig;
import com.just.cwj.mrwclient.app.AppContext;
import com.just.cwj.mrwclient.app.AppSession;
import com.just.cwj.mrwclient.component.ConfirmDialog;
import com.just.cwj.mrwclient.component.ConfirmDialog2;
import com.just.cwj.mrwclient.component.PageInfo;
import com.just.cwj.mrwclient.utils.LogFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Main activity
 * 
 */
public class MainActivity extends BaseActivity {
	private GridView gridView;
	private WebView adWebView;
	PageInfo infoHolder;

	private final int[] gridIconIds = {R.drawable.cccx, R.drawable.ydcp,
			R.drawable.zzcx, R.drawable.qpd, R.drawable.user, R.drawable.ddcx,
			R.drawable.dbdz, R.drawable.login_setting, R.drawable.help };

	/**
	 * A negative index from AppSession means no security question has been set, so the prompt
	 * dialog appears only in that case.
	 */
	private void checkSecInfo() {
		if (AppSession.getSecInfoIndex() < 0) {
			final ConfirmDialog2 dlg = new ConfirmDialog2(this);
			dlg.setTextSize(16.0f);
			dlg.setMessage(getString(R.string.sec_info_setting_promt));
			dlg.setOkListener(new OnBackKeyDialogListener(this, dlg));
			dlg.show();
		}
	}

	String orderInfoText;

	/**
	 * Does nothing when there is no session. The text is kept in a field and shown later by a
	 * runnable posted to the grid, so it is applied on the UI thread. For example, orderCount 2
	 * appends a sentence containing "2条".
	 */
	private void loadOrderInfo() {
		if (AppContext.getInstance().session != null) {
			orderInfoText = AppContext.getInstance().session.getOrderInfo();
			if (AppConfig.orderCount > 0) {
				orderInfoText += "您的当前有效订单数：" + AppConfig.orderCount
						+ "条，请到订单管理查看并及时取票。";
			}
			// Relies on gridView having been set by initViews before onCreate reaches this call.
			gridView.post(new OrderInfoRefresher(this));
		}
	}

	/**
	 * 绑定Gridview点击监听事件
	 */
	private void bindItemClickListener() {
		gridView.setOnItemClickListener(new OnGridItemClickListener(this));
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.main_page);
		gridView = (GridView) findViewById(R.id.gridView);
		adWebView = (WebView) findViewById(R.id.ad);
		String[] gridStrings = getResources().getStringArray(
				R.array.main_gridview_item);
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		Map<String, Object> mapValue;
		// The loop is bounded by the nine icon ids, so the string array needs at least nine
		// entries or indexing gridStrings throws.
		for (int i = 0; i < gridIconIds.length; i++) {
			mapValue = new HashMap<String, Object>();
			mapValue.put("grid_view_item_icon", gridIconIds[i]);
			mapValue.put("grid_view_item_title", gridStrings[i]);
			data.add(mapValue);
		}
		GridMenuAdapter gridMenuAdapter = new GridMenuAdapter(this, this, data);
		gridView.setAdapter(gridMenuAdapter);
		// Unlike loadOrderInfo, this reads the session without a null check, so a session must
		// already exist here.
		if (!AppContext.getInstance().session.isAdHidden()) {
			adWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); 
			adWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
			adWebView.loadUrl(AppContext.getInstance().session.getAdUrl());
		} else {
			adWebView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bindItemClickListener();
		loadOrderInfo();
		checkSecInfo();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean val = false;
		// Only the first press counts, so holding the key does not stack several dialogs. The
		// dialog's listeners decide whether to log out, and the method returns false without
		// calling the superclass for this key.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			ConfirmDialog dlg = new ConfirmDialog(this);
			dlg.setButtons(new OnLogoutConfirmListener(this, dlg),
					new OnLogoutCancelListener(this, dlg));
			dlg.setTextSize(18.0f);
			dlg.setMessage(getString(R.string.confirm_logout_text));
			dlg.show();
		} else if (keyCode == KeyEvent.KEYCODE_HOME) {
			this.finish();
		} else {
			val = super.onKeyDown(keyCode, event);
		}
		return val;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The flag is cleared after one redraw, so each set of the flag causes exactly one
		// notifyDataSetChanged.
		if (AppConfig.needRefresh) {
			GridMenuAdapter adapter = (GridMenuAdapter) gridView.getAdapter();
			adapter.notifyDataSetChanged();
			AppConfig.needRefresh = false;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		LogFactory.getLogger(MainActivity.class).info(
				"onSaveInstanceState-->" + outState);
	}
}
