/*
 * Displays network traffic statistics from NetUtil: start and end time, request count, and bytes
 * sent and received over Wi-Fi and mobile data. initViews finds the views and fills them once, and
 * onCreate then wires the clear button. Byte counts go through CommonUtils.formatBytes.
 */
package com.just.cwj.mrwclient.view;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.just.cwj.mrwclient.R;
import com.just.cwj.mrwclient.model.NetStatInfo;
import com.just.cwj.mrwclient.utils.CommonUtils;
import com.just.cwj.mrwclient.utils.NetUtil;

public class NetFlowActivity extends BaseActivity {

	private TextView reqCountView;

	private TextView startTimeView;

	private TextView endTimeView;

	private TextView sendWifiView;

	private TextView recvWifiView;

	private TextView sendGprsView;

	private TextView recvGprsView;

	private Button clearButton;

	private void bindClearButton() {
		clearButton.setOnClickListener(new OnClearClickListener(this));
	}

	/**
	 * When NetUtil returns null the views keep their layout text. The request count gets the
	 * suffix "次", so 12 shows as "12次".
	 */
	final void showNetStat() {
		NetStatInfo nsi = NetUtil.getNetStat();
		if (nsi != null) {
			startTimeView.setText(nsi.getStartTime());
			endTimeView.setText(nsi.getEndTime());
			reqCountView.setText(nsi.getReqCount() + "次");
			sendGprsView.setText(CommonUtils.formatBytes(nsi.getSendGprs()));
			recvGprsView.setText(CommonUtils.formatBytes(nsi.getRecvGprs()));
			sendWifiView.setText(CommonUtils.formatBytes(nsi.getSendWifi()));
			recvWifiView.setText(CommonUtils.formatBytes(nsi.getRecvWifi()));
		}
	}

	@Override
	protected void initViews() {
		super.initViews();
		setContentView(R.layout.layout_net_stat);
		startTimeView = (TextView) findViewById(R.id.startTime);
		endTimeView = (TextView) findViewById(R.id.endTime);
		sendGprsView = (TextView) findViewById(R.id.sendGprs);
		sendWifiView = (TextView) findViewById(R.id.sendWifi);
		recvWifiView = (TextView) findViewById(R.id.recvWifi);
		recvGprsView = (TextView) findViewById(R.id.recvGprs);
		reqCountView = (TextView) findViewById(R.id.reqCount);
		clearButton = (Button) findViewById(R.id.clear);
		showNetStat();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The button is found in initViews, so binding must come after super.onCreate.
		bindClearButton();
	}
}
