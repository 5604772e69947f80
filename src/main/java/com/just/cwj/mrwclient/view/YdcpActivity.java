/*
 * Runs the ticket pre-order screen: it reads the train, stations, date and seat list from the
 * launching intent, lets the user fill up to three ticket slots, and sends a pre-order request to
 * a background service. Each slot's TextView tag holds "ticketType,certTypeIndex,certNo", and
 * ticket counting, the edit dialog and the request builder all read these tags. The service
 * answers through refresh, which shows the order result dialog. Payment then runs through
 * OrderPayHelper and PayClient, whose replies return to refresh and onSignVerified. payId and
 * ticketDeadline are set from the order result and reused by these later payment steps.
 */
package com.just.cwj.mrwclient.view;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.just.cwj.ext.MyDatePicker;
import com.just.cwj.mrwclient.R;
import com.just.cwj.mrwclient.app.AppSession;
import com.just.cwj.mrwclient.callback.TaskCallback;
import com.just.cwj.mrwclient.component.ConfirmDialog;
import com.just.cwj.mrwclient.component.TicketInputDialog;
import com.just.cwj.mrwclient.db.DbHelper;
import com.just.cwj.mrwclient.model.PreOrderRequest;
import com.just.cwj.mrwclient.bean.ResponseData;
import com.just.cwj.mrwclient.pay.DialogLauncher;
import com.just.cwj.mrwclient.pay.PayCallback;
import com.just.cwj.mrwclient.pay.PayClient;
import com.just.cwj.mrwclient.service.MainService;
import com.just.cwj.mrwclient.service.ServiceRequest;
import com.just.cwj.mrwclient.utils.CodeMaps;
import com.just.cwj.mrwclient.utils.CommonUtils;
import com.just.cwj.mrwclient.utils.OrderPayHelper;
import com.just.cwj.mrwclient.utils.TrainUtils;
import com.just.cwj.mrwclient.view.helper.AlertDialogHelper;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 预订车票页面
 */
public class YdcpActivity extends BaseActivity implements
		PayCallback, TaskCallback {

	/**
	 * An empty string means no train was chosen: the summary then shows 不限车次 and the request sends
	 * "NULL" as the train code.
	 */
	private String trainCode;
	private String fullTrainCode;
	private String startStationTelCode;
	private String endStationTelCode;
	String date;
	String[] ticketTypes;
	String[] certTypes;

	/**
	 * Rebuilt on every submit by buildOrderRequest; the service receives it under the key oaData.
	 */
	private PreOrderRequest preOrderRequest;
	Button preOrderButton;
	/**
	 * Index into preOrderList for the seat spinner; defaults to 0 and is replaced when the intent
	 * names a preselected seat code that is found in the list.
	 */
	private int preOrderSelect;
	private String[] preOrderList;
	private Spinner seatTypeSpinner;
	private ProgressDialog progressDialog;
	private CheckBox acceptNoSeatCheck;
	
	MyDatePicker orderDatePicker;
	String sequenceNo;
	/**
	 * Set from PAY_ID when an order succeeds; later passed to the pay notify request and to its
	 * result handler.
	 */
	String payId;
	/**
	 * Set from the formatted FETCH_LIMIT_TIME of a successful order and passed on to the pay
	 * notify result handler.
	 */
	String ticketDeadline; 

	/**
	 * 接受无座选项所在行
	 */
	private TableRow acceptNoSeatRow;
	private TextView preOrderInfoView;

	// 选中的车票
	TextView ticketSelect1;
	TextView ticketSelect2;
	TextView ticketSelect3;

	TextView deleteTicket2View;
	TextView deleteTicket3View;

	// 用户选择的车票的信息
	TextView ticketInfo1View;
	TextView ticketInfo2View;
	TextView ticketInfo3View;
	// 证件号
	TextView certView1;
	TextView certView2;
	TextView certView3;

	// 证件信息表格
	TableLayout certTable1;
	TableLayout certTable2;
	TableLayout certTable3;

	// 取票地点
	String takeTicketPlace;

	Spinner certTypeSpinner;
	/**
	 * Created anew for each successful order in showOrderResult and dismissed by
	 * onDialogCancelled.
	 */
	ConfirmDialog orderResultDialog;
	PayClient requestSender;
	/**
	 * Wraps requestSender and receives the results that refresh routes to it for service codes 6,
	 * 7 and 8.
	 */
	OrderPayHelper resultSubmitter;

	// 已选中几张票
	int totalTicketCount = 0;

	// 路线
	String routeText;
	/**
	 * Tag of an unused slot: ticket type 0, cert type 0 and a blank number. A filled slot with
	 * both indexes 0 and an empty number cannot be told apart from it, so it is treated as unused.
	 */
	private final String emptyTicketTag = "0,0,";

	// 预先选中的座位代码
	String preOrderSeatCode = null;

	/**
	 * Counts filled slots whose first tag field equals ticketType, or every filled slot when
	 * ticketType is -1. For tags "0,0,A1", "2,0,B2" and "0,0,", a call with 0 returns 1, a call
	 * with 2 returns 1 and a call with -1 returns 2.
	 */
	int countTicketsOfType(int ticketType) {
		int cnt = 0;
		String[] selTickets = new String[] {
				(String) ticketSelect1.getTag(),
				(String) ticketSelect2.getTag(),
				(String) ticketSelect3.getTag() };
		for (int i = 0; i < selTickets.length; i++) {
			if (!selTickets[i].equals(emptyTicketTag)) {
				// 标签格式：票种,证件类型,证件号
				if (ticketType == -1) {
					cnt++;
				} else {
					if (Integer.parseInt(selTickets[i].split(",", -1)[0]) == ticketType) {
						cnt++;
					}
				}
			}
		}
		return cnt;
	}

	/**
	 * 构建填写车票信息的对话框
	 */
	Dialog buildTicketDialog(final View v) {
		// Limit -1 keeps the trailing empty field, so "0,0," splits into three parts and index 2
		// is an empty number rather than an out-of-range access.
		String[] selTicketInfo = ((String) v.getTag()).split(",", -1);
		int selTicketType = Integer.parseInt(selTicketInfo[0]);
		int selCertType = Integer.parseInt(selTicketInfo[1]);
		String selCertNo = selTicketInfo[2];
		System.out.println(selTicketType + "," + selCertType + ","
				+ selCertNo);
		TicketInputDialog builder = new TicketInputDialog(
				this);
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(
				R.layout.layout_fill_ticket_info_dialog,
				null);
		Spinner ticketTypeSpinner = (Spinner) layout
				.findViewById(R.id.ticketType);
		// Stored in the field, so it always refers to the spinner of the most recently built
		// dialog.
		certTypeSpinner = (Spinner) layout
				.findViewById(R.id.certType);
		TableRow certTypeRow = (TableRow) layout
				.findViewById(R.id.certTypeTr);
		TableRow certNoRow = (TableRow) layout
				.findViewById(R.id.certNoTr);
		AutoCompleteTextView certNo = (AutoCompleteTextView) layout
				.findViewById(R.id.certNo);
		// Offers saved ID numbers from the local favorites table once one character is typed.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(
				this, android.R.layout.simple_dropdown_item_1line,
				loadFavoriteIdCards());
		certNo.setThreshold(1);
		certNo.setAdapter(adapter);

		// 不同车票范围的票种是不同的
		int ticketTypesId = getResources().getIdentifier(
				"ticketTypeFor" + takeTicketPlace, "array",
				getPackageName());
		// getIdentifier returns 0 when no array is named for this take-ticket place, so the
		// generic ticketTypeForAll list is used instead.
		if (ticketTypesId > 0) {
			ticketTypes = getResources().getStringArray(ticketTypesId);
		} else {
			ticketTypes = getResources().getStringArray(
					R.array.ticketTypeForAll);
		}
		ArrayAdapter<String> ticketAdapter = new ArrayAdapter<String>(
				this, android.R.layout.simple_spinner_item,
				ticketTypes);
		ticketTypeSpinner.setAdapter(ticketAdapter);
		// Copied into an ArrayList because an ArrayAdapter built over a plain array cannot remove
		// items, and the W branch below needs to remove one.
		List<String> list = new ArrayList<String>();
		for (int j = 0; j < certTypes.length; j++) {
			list.add(certTypes[j]);
		}
		ArrayAdapter<String> certAdapter = new ArrayAdapter<String>(
				this, android.R.layout.simple_spinner_item, list);
		certTypeSpinner.setAdapter(certAdapter);
		// For place W the entry 护照 is dropped from this dialog's list only; the certTypes array
		// itself keeps every entry.
		if ("W".equals(takeTicketPlace)) {
			certAdapter.remove("护照");
			certAdapter.notifyDataSetChanged();
		}
		// Restores the slot's saved state; the first two tag fields are spinner positions, not
		// codes.
		ticketTypeSpinner.setSelection(selTicketType);
		certTypeSpinner.setSelection(selCertType);
		certNo.setText(selCertNo);
		ticketTypeSpinner.setOnItemSelectedListener(new TicketTypeSelectListener(
				this, certTypeRow, certNoRow));
		builder.setBodyView(layout);
		// The clicked view's id decides the header, so one builder serves all three slots; the
		// confirm listener also receives the clicked view.
		if (v.getId() == R.id.selTicket1) {
			builder.setHeader("请填写第1张票信息");
		} else if (v.getId() == R.id.selTicket2) {
			builder.setHeader("请填写第2张票信息");
		} else if (v.getId() == R.id.selTicket3) {
			builder.setHeader("请填写第3张票信息");
		}

		builder.setPositiveButton("  确      定  ", new TicketConfirmListener(this, v, ticketTypeSpinner,
				certNo, certTypeRow)).setNegativeButton("  取     消  ", null);
		return builder;
	}

	/**
	 * Derives one display string from the order rows by fieldType: 0 is the pickup deadline, 1 the
	 * total price, 2 the distance, 3 the seat split flag, 4 the pay id and 5 the total fee. Any
	 * other type returns an empty string.
	 */
	private String formatOrderField(ResponseData result, int fieldType) {
		StringBuffer sb = new StringBuffer();
		switch (fieldType) {
		// 取票截止时间
		case 0:
			SimpleDateFormat limitFormat = new SimpleDateFormat("yyyyMMddHHmmss");
			try {
				String str = result.getRow(0).getValue("FETCH_LIMIT_TIME");
				// The raw value has one extra trailing character, which is cut before parsing with
				// yyyyMMddHHmmss. On a parse failure the trace is printed and an empty string is
				// returned.
				Date fetchLimitTime = limitFormat.parse(str.substring(0, str.length() - 1));
				sb.append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
						.format(fetchLimitTime));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			break;
		// 总票价
		case 1:
			// Prices are summed as integers over all rows and divided by 100; rows of 5450 and
			// 5450 give 10900, which appends 109.0.
			int sum = 0;
			for (int i = 0; i < result.getRowCount(); i++) {
				sum += Integer.valueOf(result.getRow(i).getValue("TICKET_PRICE"));
			}
			sb.append(sum/100f);
			break;
		// 距离
		case 2:
			sb.append(result.getRow(0).getValue("DISTANCE"));
			break;
		// 座位是否串票,0不串，1串了
		case 3:
			// Only the first two rows' BATCH_NO values are compared; a single-row result counts as
			// split and yields "1".
			if (result.getRowCount() > 1) {
				if (result.getRow(0).getValue("BATCH_NO").trim()
						.equals(result.getRow(1).getValue("BATCH_NO").trim())) {
					sb.append("0");
				} else {
					sb.append("1");
				}
			} else {
				sb.append("1");
			}
			break;
		// 支付流水号
		case 4:
			sb.append(result.getRow(0).getValue("PAY_ID"));
			break;
		case 5:
			// The fee keeps its raw unit and is formatted with two decimals: "1050" gives
			// "1050.00" and "0" gives "0.00", which showOrderResult reads as nothing to pay.
			float totalFee = Float.parseFloat(result.getRow(0)
					.getValue("TOTAL_FEE").trim());
			sb.append(new java.text.DecimalFormat("#0.00")
					.format(totalFee));
			break;
		}
		return sb.toString();
	}

	private void showOrderResult(ResponseData result) {
		System.out.println(result);
		// The empty result is checked first, so the status branches below can read row 0.
		if (result.getRowCount() == 0) {
			AlertDialogHelper.getInstance(this).showMessage("系统繁忙。");
		} else if (result.getStatus() == 1 || result.getStatus() == 2) {
			String message = getString(R.string.sys_busy);
			// Prefers the errmsg column, then result, and falls back to the busy string.
			if (result.hasColumn("errmsg")) {
				message = result.getRow(0).getValue("errmsg");
			} else if (result.hasColumn("result")) {
				message = result.getRow(0).getValue("result");
			}
			AlertDialogHelper.getInstance(this).showMessage(message);
		} else if (result.getStatus() == 3) {
			if (result.getRowCount() == 0) {
				AlertDialogHelper.getInstance(this).showMessage(
						getString(R.string.sys_busy));
			} else {
				// Status 3 reports the rejected certificate number taken from ID_NO.
				AlertDialogHelper.getInstance(this).showMessage(
						result.getRow(0).getValue("ID_NO")
								+ "证件不合法。");
			}
		} else {
			orderResultDialog = new ConfirmDialog(this);
			orderResultDialog.setTextSize(16);
			String orderNo = result.getRow(0).getValue("SEQUENCE_NO");
			String totalPrice = formatOrderField(result, 1);
			// ticketDeadline and payId are kept in fields because the payment steps run later, in
			// refresh and onSignVerified.
			ticketDeadline = formatOrderField(result, 0);
			payId = formatOrderField(result, 4);
			String totalFeeStr = formatOrderField(result, 5);
			StringBuffer msgBuffer = new StringBuffer();
			// Only the exact text "0.00" means free; any other formatted fee shows the pay wording
			// and attaches a pay listener.
			boolean needPay = "0.00".equals(totalFeeStr) ? false : true;
			if (needPay) {
				// The fee is divided by 100 only for display here, so "1050.00" is shown as 10.50.
				java.text.DecimalFormat df = new java.text.DecimalFormat(
						"#0.00");
				// The order number is shown whole, as in the free branch.
				msgBuffer.append("预订成功，订单号:").append(orderNo)
						.append("，车次：")
						.append(result.getRow(0).getValue("station_train_code"))
						.append("，")
						.append("总票款:")
						.append(totalPrice)
						.append("元，取票截止时间: ")
						.append(ticketDeadline)
						.append("。您需要支付 ")
						.append(df.format(Float.valueOf(totalFeeStr) / 100))
						.append("元才能获得取票订单号。如果您未支付，您的订单将在12小时内失效。支付成功后请在取票截止时间前到")
						.append(TrainUtils
								.getPlaceName("'" + takeTicketPlace + "'"))
						.append("指定售取票点取票或进入'订单管理'选择送票上门服务。您可以现在立即支付获得取票订单号，也可以稍候在'订单管理'查看您的未支付订单并选择支付。");
				orderResultDialog.setPayListener(new PayNoticeClickListener(this));
			} else {
				msgBuffer.append("预订成功，订单号:").append(orderNo).append("，车次：")
						.append(result.getRow(0).getValue("station_train_code"))
						.append("，").append("总票款:").append(totalPrice)
						.append("元，取票截止时间: ").append(ticketDeadline)
						.append("，请在取票截止时间前到")
						.append(TrainUtils
								.getPlaceName("'" + takeTicketPlace + "'"))
						.append("指定售取票点取票或进入'订单管理'选择送票上门服务，否则系统将会自动取消该订单。");
				// In the free branch the pay listener is null, so the dialog offers no pay action.
				orderResultDialog.setPayListener((View.OnClickListener) null);
			}
			// The OK listener receives needPay, the fee text and the order number.
			orderResultDialog.setOkListener(new OrderDialogListener(
					this, needPay, totalFeeStr, orderNo));
			orderResultDialog.setMessage(msgBuffer.toString());
			orderResultDialog.show();
		}
	}

	/**
	 * Seat codes 1, 2, M and O show the accept-no-seat row and tick it. Any other code, or a null
	 * code, hides the row and clears the tick, so buildOrderRequest then sends "0".
	 */
	void refreshAcceptNoSeat() {
		if ("1".equalsIgnoreCase(preOrderSeatCode)
				|| "2".equalsIgnoreCase(preOrderSeatCode)
				|| "M".equalsIgnoreCase(preOrderSeatCode)
				|| "O".equalsIgnoreCase(preOrderSeatCode)) {
			acceptNoSeatRow.setVisibility(View.VISIBLE);
			acceptNoSeatCheck.setChecked(true);
		} else {
			acceptNoSeatRow.setVisibility(View.GONE);
			acceptNoSeatCheck.setChecked(false);
		}
	}

	/**
	 * 显示默认的第一张票并刷新预订信息
	 */
	private void showPreOrderSummary() {
		// Expects AppSession.userInfo to have a first row with CARDID, the same value initViews
		// put in the first slot's tag.
		preOrderButton.setVisibility(View.VISIBLE);
		ticketInfo1View
				.setText(getString(R.string.ticket_info,
						"成人票", "二代身份证"));
		certView1.setText(AppSession.userInfo
				.getRow(0).getValue("CARDID")
				.trim());
		certTable1.setVisibility(View.VISIBLE);
		// Recounted from the tags: 1 after initViews, or 0 if the stored CARDID is blank, because
		// the first tag then equals emptyTicketTag.
		totalTicketCount = countTicketsOfType(-1);
		refreshPreOrderText();
	}

	// 预订、总票数，车次，始发到终点

	final void refreshPreOrderText() {
		// Each part pairs a white label with a red value; TextUtils.concat joins them while
		// keeping their spans.
		Spannable span1 = new SpannableString("    预订： ");
		span1.setSpan(new ForegroundColorSpan(Color.WHITE), 0, span1.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		Spannable span2 = new SpannableString(orderDatePicker.getDate());
		span2.setSpan(new ForegroundColorSpan(Color.RED), 0, span2.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		Spannable span3 = new SpannableString(" 总票数： ");
		span3.setSpan(new ForegroundColorSpan(Color.WHITE), 0, span3.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		Spannable span4 = new SpannableString(String.valueOf(totalTicketCount));
		span4.setSpan(new ForegroundColorSpan(Color.RED), 0, span4.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		Spannable span5 = new SpannableString("张\n    车次： ");
		span5.setSpan(new ForegroundColorSpan(Color.WHITE), 0, span5.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		Spannable span6;
		if ("".equals(trainCode)) {
			span6 = new SpannableString("不限车次");
		} else {
			span6 = new SpannableString(trainCode);
		}
		span6.setSpan(new ForegroundColorSpan(Color.RED), 0, span6.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		Spannable span7 = new SpannableString("\n    发到： ");
		span7.setSpan(new ForegroundColorSpan(Color.WHITE), 0, span7.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		Spannable span8 = new SpannableString(routeText);
		span8.setSpan(new ForegroundColorSpan(Color.RED), 0, span8.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		CharSequence spans = TextUtils.concat(span1, span2, span3, span4,
				span5, span6, span7, span8);
		preOrderInfoView.setText(spans, TextView.BufferType.SPANNABLE);
	}

	private void readIntentExtras() {
		// The extras and the preOrderList entry must be present; a missing list fails at toArray.
		Bundle extras = getIntent().getExtras();
		trainCode = extras.getString("trainCode");
		startStationTelCode = extras.getString("startStationTelCode");
		endStationTelCode = extras.getString("endStationTelCode");
		date = extras.getString("date");
		preOrderSelect = extras.getInt("preOrderSelect", 0);
		ArrayList<String> preOrderArrs = extras
				.getStringArrayList("preOrderList");
		preOrderList = (String[]) preOrderArrs.toArray(new String[preOrderArrs
				.size()]);
		certTypes = getResources().getStringArray(R.array.certType);

		routeText = TrainUtils
				.getStationName(startStationTelCode)
				+ "-"
				+ TrainUtils
						.getStationName(endStationTelCode);
		// When a seat code was preselected, its name is looked up and the matching list index
		// replaces preOrderSelect. If that name is not in the list, the earlier value stays.
		preOrderSeatCode = extras.getString("preOrderSeatCodeSelect");
		if (preOrderSeatCode != null) {
			String seatName = (String) CodeMaps.seatCodeToName
					.get(preOrderSeatCode);
			for (int i = 0; i < preOrderList.length; i++) {
				if (seatName.equals(preOrderList[i])) {
					preOrderSelect = i;
					break;
				}
			}
		}

		System.out.println("参数 fullTrainCode=" + fullTrainCode + ";trainCode="
				+ trainCode + ";startStationTelCode=" + startStationTelCode
				+ ";endStationTelCode=" + endStationTelCode + ";date=" + date
				+ ";start2end=" + routeText);
		// Derived from the departure station. It later selects the ticket type array, the W
		// passport rule, the place name in the result text and the request's take-ticket place.
		takeTicketPlace = TrainUtils
				.getTakeTicketPlace(startStationTelCode);
	}

	@Override
	protected void initViews() {
		super.initViews();
		// The layout is set and the intent read before any view lookup, since the seat adapter,
		// date picker and summary depend on those values.
		setContentView(R.layout.layout_ydcp);
		readIntentExtras();
		
		ticketSelect1 = (TextView) findViewById(R.id.selTicket1);
		ticketSelect2 = (TextView) findViewById(R.id.selTicket2);
		ticketSelect3 = (TextView) findViewById(R.id.selTicket3);
		deleteTicket2View = (TextView) findViewById(R.id.delete2);
		deleteTicket3View = (TextView) findViewById(R.id.delete3);

		// 标签格式：票种,证件类型,证件号；第一张票默认为本人的成人票
		ticketSelect1.setTag("0,0," + AppSession.userInfo
				.getRow(0).getValue("CARDID")
				.trim());
		// 没选中任何车票时，默认值如下
		ticketSelect2.setTag("0,0,");
		ticketSelect3.setTag("0,0,");

		ticketInfo1View = (TextView) findViewById(R.id.ticketInfo1);
		ticketInfo2View = (TextView) findViewById(R.id.ticketInfo2);
		ticketInfo3View = (TextView) findViewById(R.id.ticketInfo3);
		certView1 = (TextView) findViewById(R.id.cert1);
		certView2 = (TextView) findViewById(R.id.cert2);
		certView3 = (TextView) findViewById(R.id.cert3);
		certTable1 = (TableLayout) findViewById(R.id.certInfo1);
		certTable2 = (TableLayout) findViewById(R.id.certInfo2);
		certTable3 = (TableLayout) findViewById(R.id.certInfo3);

		preOrderButton = (Button) findViewById(R.id.btnPreOrder);
		orderDatePicker = (MyDatePicker) findViewById(R.id.orderDate);
		orderDatePicker.setDate(date);
		preOrderInfoView = (TextView) findViewById(R.id.preOrderInfo);
		seatTypeSpinner = (Spinner) findViewById(R.id.seat_type);
		// The spinner lists the names from the intent; buildOrderRequest uses its position to
		// index preOrderList again.
		ArrayAdapter<String> seatAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, preOrderList);
		seatTypeSpinner.setAdapter(seatAdapter);
		seatTypeSpinner.setSelection(preOrderSelect);
		acceptNoSeatCheck = (CheckBox) findViewById(R.id.acceptNoSeat);
		acceptNoSeatRow = (TableRow) findViewById(R.id.acceptNoSeatOpt);
		// Needs both no-seat views found just above.
		refreshAcceptNoSeat();
		refreshPreOrderText();
		// Recounts tickets and repeats refreshPreOrderText, so the summary shows the real count
		// instead of the initial 0; it must follow the tag setup above.
		showPreOrderSummary();
		// G字头车次且未预选座位时，默认选中二等座
		if (trainCode != null && trainCode.startsWith("G")
				&& preOrderSeatCode == null) {
			int i = 0;
			for (; i < preOrderList.length; i++) {
				if ("二等座".equals(preOrderList[i])) {
					break;
				}
			}
			// If 二等座 is absent, i ends at the list length and the earlier selection stays.
			if (i < preOrderList.length)
				seatTypeSpinner.setSelection(i);
		}
	}

	/**
	 * The three slots share one click listener and the two delete views share another. Only slots
	 * 2 and 3 have delete views, so the first slot cannot be removed here.
	 */
	private void bindListeners() {
		YdcpClickListener ticketClickListener = new YdcpClickListener(this);
		YdcpDeleteClickListener deleteClickListener = new YdcpDeleteClickListener(
				this);
		preOrderButton
				.setOnClickListener(new PreOrderClickListener(this));
		orderDatePicker.setOnDateSetLsnr(new DateSetListener(this));
		seatTypeSpinner
				.setOnItemSelectedListener(new SeatTypeSelectListener(this));
		ticketSelect1.setOnClickListener(ticketClickListener);
		ticketSelect2.setOnClickListener(ticketClickListener);
		ticketSelect3.setOnClickListener(ticketClickListener);
		deleteTicket2View.setOnClickListener(deleteClickListener);
		deleteTicket3View.setOnClickListener(deleteClickListener);
	}

	/**
	 * 检查是否已选票以及订票日期是否不早于今天
	 */
	final boolean validateTicketForm() {
		// Only the first slot must be filled; the other two are optional.
		if (emptyTicketTag.equals(ticketSelect1.getTag())) {
			Toast.makeText(this, "请至少选择一张票。", Toast.LENGTH_SHORT).show();
			return false;
		}
		// Dates are compared as strings, which orders them correctly only while the picker and
		// CommonUtils.getToday use the same fixed-width format. A date in the past also resets the
		// picker.
		if (orderDatePicker.getDate().trim()
				.compareTo(CommonUtils.getToday()) < 0) {
			Toast.makeText(this, "订票日期不能在今天之前。", Toast.LENGTH_SHORT).show();
			CommonUtils.resetField(orderDatePicker);
			return false;
		}
		return true;
	}

	/**
	 * 提交预定车票请求
	 */
	final void submitPreOrder() {
		// The map carries this activity, a refresh type of 0 and the freshly built request.
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("which_activity", this);
		data.put("refresh_type", 0);
		buildOrderRequest();
		data.put("oaData", preOrderRequest);
		// Service 32 answers through refresh with service code 0, which shows the order
		// result.
		ServiceRequest request = new ServiceRequest(32,
				data);
		// Kept in a field because refresh dismisses it on every reply.
		progressDialog = AlertDialogHelper.getInstance(this).createProgressDialog(
				getString(R.string.sys_prompt_title),
				getString(R.string.waitting_msg_order));
		progressDialog.show();
		MainService.addTask(request);
	}

	private PreOrderRequest buildOrderRequest() {
		preOrderRequest = new PreOrderRequest();
		preOrderRequest.setTakeTicketPlace(takeTicketPlace);
		preOrderRequest.setContact(AppSession.contact);
		preOrderRequest.setDate(orderDatePicker.getDate()
				.toString().trim());
		// A blank trainCode is sent as "NULL" and any other code is upper-cased; trainCode must
		// not be null here.
		if ("".equals(trainCode.trim())) {
			preOrderRequest.setTrainCode("NULL");
		} else {
			preOrderRequest.setTrainCode(trainCode.toUpperCase());
		}
		if (acceptNoSeatCheck.isChecked()) {
			preOrderRequest.setAcceptNoSeat("1");
		} else {
			preOrderRequest.setAcceptNoSeat("0");
		}
		preOrderRequest.setStartStationTelegraph(startStationTelCode);
		preOrderRequest.setEndStationTelgraph(endStationTelCode);
		preOrderRequest.setTotalCount(String.valueOf(totalTicketCount));
		// Counts for tag types 0 to 3 are taken from the tags now, while the total comes from the
		// last recount stored in totalTicketCount.
		preOrderRequest.setFullTicketCount(countTicketsOfType(0));
		preOrderRequest.setChildrenTicketCount(countTicketsOfType(1));
		preOrderRequest.setStudentTicketCount(countTicketsOfType(2));
		preOrderRequest.setDisabledTicketCount(countTicketsOfType(3));
		// 只有买学生票时，操作类型为DX
		if (preOrderRequest.getStudentTicketCount() == totalTicketCount) {
			preOrderRequest.setOperType("DX");
		} else {
			preOrderRequest.setOperType("DP");
		}
		// The spinner position indexes preOrderList, and CodeMaps turns the seat name into the
		// bunk code.
		preOrderRequest
				.setBunkTypeCode((String) CodeMaps.seatNameToCode
						.get(preOrderList[seatTypeSpinner
								.getSelectedItemPosition()]));
		String[] certInfos = buildCertCodes();
		preOrderRequest.setCertCodes(certInfos[0]);
		preOrderRequest.setCerts(certInfos[1]);
		return preOrderRequest;
	}

	/**
	 * Returns two strings built over the filled slots in order: index 0 joins one cert code per
	 * ticket, and index 1 joins the numbers, each followed by #.
	 */
	private String[] buildCertCodes() {
		String[] certInfos = new String[2];
		// 选中的车票
		String[] selTickets = new String[] {
				(String) ticketSelect1.getTag(),
				(String) ticketSelect2.getTag(),
				(String) ticketSelect3.getTag() };
		StringBuffer certCodes = new StringBuffer();
		StringBuffer certNos = new StringBuffer();
		for (int i = 0; i < selTickets.length; i++) {
			if (!selTickets[i].equals(emptyTicketTag)) {
				// A type-1 ticket uses code Z and repeats the first slot's cert number, whatever
				// its own tag holds. For slots "0,0,a1" and "1,0,", the numbers become "a1#A1#"
				// when the first slot's code is not 1 or 2.
				if ("1".equals(selTickets[i].split(",", -1)[0])) {
					certNos.append(
							selTickets[0].split(",", -1)[2]
									.toUpperCase()).append("#");
					certCodes.append("Z");
				} else {
					// The second tag field indexes the full certTypes array, and CodeMaps turns
					// that name into a cert code.
					String certCode = (String) CodeMaps.certNameToCode
							.get(certTypes[Integer.valueOf(
									selTickets[i].split(",", -1)[1])
									.intValue()]);
					certCodes.append(certCode);
					String certNo = selTickets[i].split(",", -1)[2];
					// 证件代码为1或2时证件号转为大写
					certNos.append(
							"1".equals(certCode) || "2".equals(certCode) ? certNo
									.toUpperCase() : certNo).append("#");
				}
			}
		}

		certInfos[0] = certCodes.toString();
		certInfos[1] = certNos.toString();
		System.out.println("arr[0]=" + certInfos[0] + ";arr[1]=" + certInfos[1]);
		return certInfos;
	}

	private List<String> loadFavoriteIdCards() {
		Cursor c = null;
		List<String> datas = new ArrayList<String>();
		DbHelper dbHelper = new DbHelper(
				this);
		// Any database error is printed and the numbers read so far are returned; the cursor and
		// helper are closed in every case.
		try {
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			c = db.rawQuery("select CARD_NUM from MY_FAVOR_IDCARD", null);
			while (c.moveToNext()) {
				datas.add(c.getString(0));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
			dbHelper.close();
		}
		return datas;
	}

	@Override
	public void refresh(Object... args) {
		System.out.println(args);
		// Dismissed before the response code is checked, so both success and error replies close
		// it; it must have been created by submitPreOrder.
		progressDialog.dismiss();
		// args holds the response code, then the service code, then the payload; a non-zero
		// response code comes with an error message string in args[2].
		int respCode = (Integer) args[0];
		if (respCode == 0) {
			int serviceCode = ((Integer) args[1]).intValue();
			// 更新界面UI
			switch (serviceCode) {
			case 0:
				ResponseData result = (ResponseData) args[2];
				showOrderResult(result);
				break;
			case 6:
				System.out.println(args[2]);
				resultSubmitter.onFetchCodeResult(
						(ResponseData) args[2], sequenceNo);
				break;
			case 7:
				resultSubmitter.onOrdersResult(
						(ResponseData) args[2], this, true);
				break;
			case 8:
				// The payment confirmation uses the payId, date, place and deadline stored when
				// the order result was shown.
				resultSubmitter.onPayNotifyResult(
						(ResponseData) args[2], payId, date,
						takeTicketPlace, this,
						7, true,
						ticketDeadline, "0");
				break;

			}
		} else {
			AlertDialogHelper.getInstance(this).showMessage(
					(String) args[2]);
		}
	}

	@Override
	public void onSignVerified(Object... args) {
		// A result code of 0 means the signature check failed, and only an alert is shown.
		// Otherwise the pay notify is requested with code 8, the code that refresh routes to
		// onPayNotifyResult.
		int verifyResultCode = (Integer) args[0];
		if (verifyResultCode == 0) {
			DialogLauncher.showAlert(this, "提示",
					getResources().getString(R.string.check_sign_failed),
					android.R.drawable.ic_dialog_alert);
		} else {
			resultSubmitter.requestPayNotify(this,
					8, payId, takeTicketPlace);
		}
	}

	@Override
	public void onIgnored(Object... args) {

	}

	@Override
	public void onDialogCancelled(Object... args) {
		// Closes the result dialog created by showOrderResult.
		orderResultDialog.dismiss();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The listeners attach to views assigned in initViews, so those views must exist by the
		// time super.onCreate returns.
		bindListeners();
		requestSender = new PayClient(
				this, this);
		// The helper is built on the pay client, so the client is created first; refresh uses the
		// helper for service codes 6 to 8.
		resultSubmitter = new OrderPayHelper(
				requestSender);
		resultSubmitter.bindActivity(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
}
