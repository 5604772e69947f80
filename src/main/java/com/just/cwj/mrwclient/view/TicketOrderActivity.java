/*
 * Lists the user's orders in an expandable list with an unpaid group and a paid group, loaded by
 * task 20. All service results arrive in refresh, which dispatches on the refresh type: reloads,
 * cancel results, payment steps and favorites. confirmCancelOrder acts on the row at selectedGroup
 * and selectedChild. Payment chains through callbacks: a verified signature asks for a pay notice
 * with type 8, and case 8 hands type 9 to the helper.
 */
package com.just.cwj.mrwclient.view;

import android.app.ProgressDialog;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.just.cwj.ext.GroupHeaderIndicator;
import com.just.cwj.mrwclient.R;
import com.just.cwj.mrwclient.bean.OrderRecord;
import com.just.cwj.mrwclient.bean.ResponseData;
import com.just.cwj.mrwclient.component.ConfirmDialog;
import com.just.cwj.mrwclient.component.GroupAdapter;
import com.just.cwj.mrwclient.pay.DialogLauncher;
import com.just.cwj.mrwclient.pay.PayCallback;
import com.just.cwj.mrwclient.pay.PayClient;
import com.just.cwj.mrwclient.service.MainService;
import com.just.cwj.mrwclient.service.ServiceRequest;
import com.just.cwj.mrwclient.utils.CommonUtils;
import com.just.cwj.mrwclient.utils.OrderPayHelper;
import com.just.cwj.mrwclient.utils.OrderSubmitter;
import com.just.cwj.mrwclient.view.helper.AlertDialogHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的订单：未支付和已支付两组（任务20），选中订单后弹出操作菜单
 */
public class TicketOrderActivity extends BaseActivity implements PayCallback {
	private ExpandableListView orderListView;
	/**
	 * Index 0 holds unpaid orders and index 1 paid orders, matching the group titles given to the
	 * adapter.
	 */
	ResponseData[] orderGroups;
	int selectedGroup;
	int selectedChild;
	String payId;
	String fetchTimeLimit;
	String deliverStatus;
	String bureauCode;
	String trainDate;
	ProgressDialog progressDialog;
	final OrderSubmitter orderChecker = new OrderSubmitter();
	/**
	 * Refers to the same OrderSubmitter instance as orderChecker.
	 */
	final OrderSubmitter forTicketHelper = orderChecker;
	private OrderPayHelper payHelper;

	@Override
	protected void initViews() {
		setContentView(R.layout.layout_ticket_order);
		orderListView = (ExpandableListView) findViewById(R.id.order_list);
		orderListView.setOnScrollListener((GroupHeaderIndicator) findViewById(R.id.group_header));
		orderListView.setOnChildClickListener(new TicketOrderChildClickListener(this));
		orderListView.setOnTouchListener(new TicketOrderTouchListener(this));
		// The activity is passed twice; as the PayCallback it receives onSignVerified, onIgnored
		// and onDialogCancelled.
		payHelper = new OrderPayHelper(new PayClient(this, this));
		payHelper.bindActivity(this);
		refreshOrders();
	}

	void refreshOrders() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("which_activity", this);
		params.put("refresh_type", 0);
		// Kept in a field so refresh can dismiss it when the reply arrives.
		progressDialog = AlertDialogHelper.getInstance(this).createProgressDialog(getString(R.string.sys_prompt_title), getString(R.string.waitting_msg));
		progressDialog.show();
		MainService.addTask(new ServiceRequest(20, params));
	}

	/**
	 * 确认取消所选订单
	 */
	void confirmCancelOrder() {
		// selectedGroup and selectedChild must point at an existing row; they index orderGroups
		// and then that group's rows.
		OrderRecord order = orderGroups[selectedGroup].getRow(selectedChild);
		ConfirmDialog dialog = new ConfirmDialog(this);
		dialog.setTextSize(18f);
		dialog.setMessage("确定取消订单" + order.getValue("TICKET_ID") + "吗？");
		dialog.setOkListener(new CancelOrderClickListener(this, dialog, order.getValue("TICKET_ID"), order.getValue("CERT_CODES"), order.getValue("CERTS")));
		dialog.show();
	}

	private void showOrders(ResponseData orders) {
		// Only rows that filter returns for PAY_STATUS "0" or "2" are shown.
		ResponseData unpaid = orders.filter("PAY_STATUS", 0, "0");
		ResponseData paid = orders.filter("PAY_STATUS", 0, "2");
		orderGroups = new ResponseData[] { unpaid, paid };
		orderListView.setAdapter(new GroupAdapter(this, new String[] { "未支付订单", "已支付订单" }, orderGroups));
		// Every group is expanded so all orders are visible without tapping the headers.
		for (int i = 0; i < orderGroups.length; i++)
			orderListView.expandGroup(i);
	}

	@Override
	public void refresh(Object... data) {
		// Guarded because only refreshOrders assigns progressDialog.
		if (progressDialog != null)
			progressDialog.dismiss();
		// data[0] is the status, data[1] the refresh type and data[2] the payload. On a non-zero
		// status the payload is a message string.
		if ((Integer) data[0] != 0) {
			AlertDialogHelper.getInstance(this).showMessage((String) data[2]);
			return;
		}
		ResponseData result = (ResponseData) data[2];
		switch ((Integer) data[1]) {
		case 0:
			showOrders(result);
			break;
		// Types 1 and 7 show the result text or the error, then reload so the groups reflect the
		// change.
		case 1:
		case 7:
			AlertDialogHelper.getInstance(this).showMessage(CommonUtils.isSuccess(result) ? result.getRow(0).getValue("result") : CommonUtils.getErrorMessage(result));
			refreshOrders();
			break;
		case 3:
			// Type 3 starts payment with the current payId through a new PayClient only when the
			// server reports success.
			if (CommonUtils.isSuccess(result))
				new PayClient(this, this).pay(payId);
			else
				AlertDialogHelper.getInstance(this).showMessage(CommonUtils.getErrorMessage(result));
			break;
		case 5:
			CommonUtils.handleFavoriteResult(result, this);
			break;
		case 6:
			payHelper.onFetchCodeResult(result, payId);
			break;
		case 8:
			// Passes refresh type 9, together with trainDate and fetchTimeLimit, so the follow-up
			// result lands in case 9.
			payHelper.onPayNotifyResult(result, payId, trainDate, null, this, 9, false, fetchTimeLimit, "0");
			break;
		case 9:
			payHelper.onOrdersResult(result, this, false);
			break;
		}
	}

	@Override
	public void onSignVerified(Object... args) {
		// A first argument of 0 shows the signature-failure alert. Any other value asks the helper
		// for a pay notice with refresh type 8.
		if ((Integer) args[0] == 0)
			DialogLauncher.showAlert(this, "提示", getString(R.string.check_sign_failed), android.R.drawable.ic_dialog_alert);
		else
			payHelper.requestPayNotify(this, 8, payId, null);
	}

	@Override
	public void onIgnored(Object... args) {
	}

	@Override
	public void onDialogCancelled(Object... args) {
		Toast.makeText(this, "订单未支付。", Toast.LENGTH_SHORT).show();
	}
}
