/*
 * Lets the user look up trains by code and date, list the matches, and from a chosen train open
 * its stops, a remaining-ticket result or the booking screen. Each query puts a ServiceRequest (16
 * for trains, 17 for stops, 18 for remaining tickets) on MainService, carrying this activity as
 * which_activity and a refresh_type. The reply returns through refresh, where obj[0] of 0 means
 * success and obj[1] repeats the refresh_type to pick the handler. trainIndex, fromIndex, toIndex,
 * operationType and date are shared state read when requests and intents are built, so they must
 * point at the current rows first. A progress dialog is shown for each request and is dismissed
 * and cleared in refresh.
 */
package com.just.cwj.mrwclient.view;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import com.just.cwj.ext.MyDatePicker;
import com.just.cwj.mrwclient.R;
import com.just.cwj.mrwclient.app.AppConfig;
import com.just.cwj.mrwclient.app.AppContext;
import com.just.cwj.mrwclient.bean.DockStationBean;
import com.just.cwj.mrwclient.bean.OrderRecord;
import com.just.cwj.mrwclient.bean.RemainTicketBean;
import com.just.cwj.mrwclient.bean.ResponseData;
import com.just.cwj.mrwclient.bean.TrainCodeQueryBean;
import com.just.cwj.mrwclient.component.TicketInputDialog;
import com.just.cwj.mrwclient.data.FavoriteData;
import com.just.cwj.mrwclient.service.MainService;
import com.just.cwj.mrwclient.service.ServiceRequest;
import com.just.cwj.mrwclient.utils.CommonUtils;
import com.just.cwj.mrwclient.view.helper.AlertDialogHelper;
import com.just.cwj.mrwclient.view.common.StationSpinnerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 车次查询Activity
 */
public class CcQueryActivity extends BaseActivity {

    /**
     * 车次查询数据
     */
    ResponseData trainList = null;

    /**
     * 车站列表
     */
    private ResponseData stationList = null;

    private EditText trainCodeInput;
    private MyDatePicker datePicker;
    private Button queryButton;

    private ListView resultList;
    /**
     * Built by queryRemainTicket and handed on unchanged to the result screen in
     * openRemainTicketResult.
     */
    private RemainTicketBean remainTicketBean;
    /**
     * The full upper-cased input, letter included, which refresh case 0 uses to filter the reply
     * when hasLetterPrefix is set.
     */
    private String trainCode;
    /**
     * True when the input starts with A-Z. The letter is then left out of the request, and the
     * reply is filtered by trainCode afterwards.
     */
    private boolean hasLetterPrefix;
    /**
     * Null when no dialog is pending. refresh clears it after dismissing, so queryTrain knows to
     * create a new one.
     */
    private ProgressDialog progressDialog;

    /**
     * trainIndex is a row of trainList, while fromIndex and toIndex are rows of stationList.
     * operationType is passed through to DockStationActivity.
     */
    int trainIndex, fromIndex, toIndex, unusedIndex, operationType;
    /**
     * The picker date with dashes removed, set by queryTrain and read by openRemainTicketResult
     * and openYdcpActivity.
     */
    String date;

    /**
     * 根据车站名列表初始化Spinner
     */
    private StationSpinnerAdapter buildStationAdapter(ResponseData stationList,
            boolean removeLastItem) {
        // Each map's "key" is the row index in stationList, so a spinner choice still maps back to
        // its row even after rows are skipped.
        int count = stationList.getRowCount();
        List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < count; i++) {
            OrderRecord record = stationList.getRow(i);
            String stationName = record.getValue("station_name").trim();
            // With removeLastItem, invalid names and the final row are dropped. For 5 rows, only
            // rows 0-3 can appear, and only those with valid names. Without it, every row is kept.
            if (!removeLastItem || (CommonUtils.isValidStationName(stationName) && i != count - 1)) {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("key", i);
                // The stored name is the untrimmed value, while the validity check above uses the
                // trimmed one.
                map.put("value", record.getValue("station_name"));
                data.add(map);
            }

        }
        StationSpinnerAdapter adapter = new StationSpinnerAdapter(this,
                android.R.layout.simple_spinner_item, data);
        return adapter;
    }

    /**
     * 以所选车次的车次号、始发站和终到站发起请求，结果按刷新类型4处理
     * 
     * @param selectedIndex
     */
    void queryDockInfo(int selectedIndex) {
        OrderRecord record = trainList.getRow(selectedIndex);
        // Train code and both terminal names are trimmed before they are stored in the
        // FavoriteData.
        final FavoriteData data = new FavoriteData(0, record.getValue("station_train_code").trim(), record
                .getValue("start_station_name").trim(), record.getValue("end_station_name").trim());
        // The result is handled by refresh case 4.
        CommonUtils.addFavorite(data, this, 4);
    }

    /**
     * 查询所选车次的停靠站
     * 
     * @param position
     * @param queryType
     *            刷新类型，结果按此类型处理
     */
    void queryDockStations(int position, int queryType) {
        // The reply comes back under queryType, so it is opened by refresh case 1, or used as a
        // station list by case 3.
        DockStationBean dockData = new DockStationBean();
        dockData.setReserveType("DS");
        dockData.setLoginId("88888888");
        // The service takes the date without dashes, re-read from the picker rather than from the
        // date field.
        dockData.setDate(datePicker.getDate().replaceAll("-", ""));
        dockData.setStationTrainCode(trainList.getRow(position).getValue("station_train_code"));
        dockData.setFullTrainCode(trainList.getRow(position).getValue("train_no"));
        dockData.setTrainNos("%");
        final Map<String, Object> map = new HashMap<String, Object>();

        map.put("dockStationData", dockData);
        map.put("which_activity", CcQueryActivity.this);
        map.put("refresh_type", queryType);
        // Request 17 fetches the stop list. The map carries the activity and queryType so the
        // reply is routed back to refresh.
        ServiceRequest dockRequest = new ServiceRequest(17, map);
        // A new dialog is created on each call, replacing any reference already held.
        progressDialog = AlertDialogHelper.getInstance(CcQueryActivity.this)
                .createProgressDialog(getString(R.string.sys_prompt_title), getString(R.string.waitting_msg));
        progressDialog.show();
        MainService.addTask(dockRequest);
    }

    /**
     * 打开联络站页面
     */
    private void openDockStation(ResponseData dockInfo) {
        // On failure, the error text from the reply is shown and no screen opens.
        if (CommonUtils.isSuccess(dockInfo)) {
            Intent intent = new Intent(this, DockStationActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            Bundle b = new Bundle();
            b.putSerializable("dockInfo", dockInfo);
            // trainIndex must still point at the train whose stops were fetched, since its
            // terminal names are read here.
            b.putSerializable("start", trainList.getRow(trainIndex).getValue("start_station_name"));
            b.putSerializable("end", trainList.getRow(trainIndex).getValue("end_station_name"));
            b.putInt("operationType", operationType);
            b.putString("date", datePicker.getDate().replaceAll("-", ""));
            intent.putExtras(b);
            startActivity(intent);
        } else {
            String tips = CommonUtils.getErrorMessage(dockInfo);
            AlertDialogHelper.getInstance(this).showMessage(tips);
        }
    }

    /**
     * 打开余票查询结果
     * 
     * @param resultData
     */
    private void openRemainTicketResult(ResponseData[] resultData) {
        // resultData[0] holds the common tickets and resultData[1] the student tickets. Slot 1 may
        // be null, as accepted in refresh case 2.
        final Intent intent = new Intent(this, YPQueryResultActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        final Bundle b = new Bundle();
        b.putSerializable("remainTicketCommData", resultData[0]);
        b.putSerializable("remainTicketStudentData", resultData[1]);
        // Joins the boarding and arrival station names with a dash, e.g. rows named A and B give
        // "A-B".
        final String start_end = stationList.getRow(fromIndex).getValue("STATION_NAME") + "-"
                + stationList.getRow(toIndex).getValue("STATION_NAME");
        b.putString("start_end", start_end);
        b.putString("date", date);
        b.putSerializable("remainTicketBean", remainTicketBean);

        intent.putExtras(b);
        startActivity(intent);
    }

    /**
     * 查询所选车次的停靠站，用于选择乘车站和到达站
     * 
     * @param position
     */
    void queryStudentTickets(int position) {
        // Type 3 makes refresh store the reply as stationList and open the boarding/arrival
        // dialog.
        queryDockStations(position, 3);
    }

    /**
     * 选择起始车站和目的车站
     * 
     * @param stationList
     */
    private void showFromToDialog(ResponseData stationList) {
        System.out.println(stationList);
        if (CommonUtils.isSuccess(stationList)) {
            final View fromToDialog = getLayoutInflater().inflate(R.layout.layout_from_to_dialog,
                    null);
            final Spinner startSpinner = (Spinner) fromToDialog.findViewById(R.id.fromStation);
            final Spinner endSpinner = (Spinner) fromToDialog.findViewById(R.id.toStation);
            // The boarding list drops the terminal row and invalid names, while the arrival list
            // keeps every row.
            final StationSpinnerAdapter startAdapter = buildStationAdapter(stationList,
                    true);
            final StationSpinnerAdapter endAdapter = buildStationAdapter(stationList, false);
            // The boarding list is empty when no valid name remains, such as when the reply has a
            // single row. The configured no-station tip is shown instead of the dialog.
            if (startAdapter.getCount() == 0) {
                AlertDialogHelper.getInstance(this).showMessage(AppContext.getInstance().settings.getNoStationTip());
            } else {
                startSpinner.setAdapter(startAdapter);
                endSpinner.setAdapter(endAdapter);
                // Arrival defaults to the last row, the terminal station.
                endSpinner.setSelection(endAdapter.getCount() - 1);
                // 弹出对话框
                final TicketInputDialog ticketInputDialog = new TicketInputDialog(this);
                // StationSelectListener gets both spinners and the list, so the chosen keys can be
                // mapped back to stationList rows.
                ticketInputDialog.setHeader("请填写乘车站和到达站").setBodyView(fromToDialog)
                        .setPositiveButton("   确   定    ", new StationSelectListener(this, startSpinner, stationList, endSpinner))
                        .setNegativeButton("   取   消    ", null)

                        .show();
            }
        } else {
            // A failed stop reply shows its error message in place of the dialog.
            String tips = CommonUtils.getErrorMessage(stationList);
            AlertDialogHelper.getInstance(this).showMessage(tips);
        }
    }

    /**
     * 打开YdcpActivity，传入所选车次、起止站电报码、日期和席别列表
     */
    final void openYdcpActivity(int operationType) {
        final Intent ydpcIntent = new Intent(CcQueryActivity.this, YdcpActivity.class);
        ydpcIntent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        final Bundle b = new Bundle();
        // Needs trainIndex, fromIndex and toIndex set and stationList loaded by refresh case 3, or
        // the row lookups use stale data.
        b.putString("trainCode", trainList.getRow(trainIndex).getValue("station_train_code"));
        b.putString("startStationTelCode", stationList.getRow(fromIndex).getValue("station_telecode"));
        b.putString("endStationTelCode", stationList.getRow(toIndex).getValue("station_telecode"));
        b.putString("date", date);
        b.putStringArrayList("preOrderList", this.getSeatTypes(trainIndex));
        ydpcIntent.putExtras(b);
        startActivity(ydpcIntent);
    }

    /**
     * Builds the seat-class names shown in booking from the price columns of the selected train
     * row.
     */
    private ArrayList getSeatTypes(int selectedIndex) {
        ArrayList seatTypesList = new ArrayList();
        OrderRecord record = trainList.getRow(selectedIndex);
        // 硬座
        String yz_price = record.getValue("YZ_price");
        // 软座
        String rz_price = record.getValue("RZ_price");
        // 硬卧上
        String yw_Sprice = record.getValue("YW_Sprice");
        // 硬卧中
        String yw_Zprice = record.getValue("YW_Zprice");
        // 硬卧下
        String yw_Xprice = record.getValue("YW_Xprice");
        // 软卧上
        String rw_Sprice = record.getValue("RW_Sprice");
        // 软卧下
        String rw_Xprice = record.getValue("RW_Xprice");
        // 一等座
        String zy_price = record.getValue("ZY_price");
        // 二等座
        String ze_price = record.getValue("ZE_price");
        // 高级软卧上
        String gr_Sprice = record.getValue("GR_Sprice");
        // 高级软卧下
        String gr_Xprice = record.getValue("GR_Xprice");
        // 特等座
        String tz_price = record.getValue("TZ_price");
        // 观光座
        String gg_price = record.getValue("GG_price");
        // 一等包厢
        String yb_price = record.getValue("YB_price");
        // 商务座
        String sw_price = record.getValue("SW_price");

        // A class is offered when its price string is anything other than exactly "0". Names are
        // added in this fixed order.
        if (!"0".equals(yz_price)) {
            seatTypesList.add("硬座");
        }
        if (!"0".equals(rz_price)) {
            seatTypesList.add("软座");
        }
        // Sleeper classes count once if any berth has a price. For example, YW_Sprice "0",
        // YW_Zprice "0" and a nonzero YW_Xprice still add 硬卧 once.
        if (!"0".equals(yw_Sprice) || !"0".equals(yw_Zprice) || !"0".equals(yw_Xprice)) {
            seatTypesList.add("硬卧");
        }
        if (!"0".equals(rw_Sprice) || !"0".equals(rw_Xprice)) {
            seatTypesList.add("软卧");
        }
        if (!"0".equals(zy_price)) {
            seatTypesList.add("一等座");
        }
        if (!"0".equals(ze_price)) {
            seatTypesList.add("二等座");
        }
        if (!"0".equals(gr_Sprice) || !"0".equals(gr_Xprice)) {
            seatTypesList.add("高级软卧");
        }

        if (!"0".equals(tz_price)) {
            seatTypesList.add("特等座");
        }
        if (!"0".equals(gg_price)) {
            seatTypesList.add("观光座");
        }
        if (!"0".equals(yb_price)) {
            seatTypesList.add("一等包厢");
        }

        if (!"0".equals(sw_price)) {
            seatTypesList.add("商务座");
        }

        return seatTypesList;
    }

    /**
     * queryButton and resultList must already be assigned by initViews, or these calls throw
     * NullPointerException.
     */
    private void bindListeners() {
        // 查询
        queryButton.setOnClickListener(new QueryButtonListener(this));

        // 选择车次列表的某一个Item时
        resultList.setOnItemClickListener(new TrainItemClickListener(this));
    }

    /**
     * 查询车次
     */
    final void queryTrain() {
        // The input is hidden before validation so the keyboard does not cover any toast shown for
        // bad input.
        CommonUtils.hideSoftInput(this);
        if (validateInput()) {
            CommonUtils.hideSoftInput(this);
            // Stored for later screens with dashes stripped, e.g. a picker value with dashes
            // becomes all digits.
            date = datePicker.getDate().replace("-", "");
            // The old list stays hidden until refresh case 0 has a non-empty result.
            resultList.setVisibility(View.INVISIBLE);
            // 查询车次
            TrainCodeQueryBean queryData = new TrainCodeQueryBean();
            queryData.setLoginId("88888888");
            queryData.setReserveType("DS");
            queryData.setDate(datePicker.getDate().replaceAll("-", ""));
            queryData.setBureauCode("%");
            String trainParts = trainCodeInput.getText().toString().trim().toUpperCase();
            trainCode = trainParts;
            // charAt(0) is safe because validateInput rejects an empty code. For example, "G101"
            // sends "101" with hasLetterPrefix true, while "1461" is sent whole.
            char ch = trainCode.charAt(0);
            if (ch >= 'A' && ch <= 'Z') {
                trainParts = trainParts.substring(1);
                hasLetterPrefix = true;
            } else {
                hasLetterPrefix = false;
            }
            queryData.setTrainParts(trainParts);
            final Map<String, Object> map = new HashMap<String, Object>();
            map.put("trainCodeQueryData", queryData);
            map.put("which_activity", CcQueryActivity.this);
            map.put("refresh_type", 0);
            final ServiceRequest queryRequest = new ServiceRequest(16, map);
            // The task is queued before the dialog shows, and its reply comes back as refresh type
            // 0.
            MainService.addTask(queryRequest);
            // An existing dialog is reused. refresh sets it to null after dismissing it.
            if (progressDialog == null) {
                progressDialog = AlertDialogHelper.getInstance(CcQueryActivity.this).createProgressDialog(
                        getString(R.string.sys_prompt_title), getString(R.string.waitting_msg));
            }
            progressDialog.show();
        }
    }

    /**
     * 查询余票
     */
    final void queryRemainTicket(int position) {
        // This local date shadows the field. It is compared as a string with getToday, so both
        // need the same fixed-width digit form for the order to hold.
        String date = datePicker.getDate().replaceAll("-", "");
        if (date.compareTo(CommonUtils.getToday()) < 0) {
            Toast.makeText(this, "查询日期不能在今天之前。", Toast.LENGTH_SHORT).show();
        } else {
            remainTicketBean = new RemainTicketBean();
            remainTicketBean.setDate(date);
            remainTicketBean.setLoginId("88888888");

            // Station telecode and bureau code come from stationList, so refresh case 3 must have
            // loaded it and fromIndex and toIndex must be set.
            remainTicketBean.setFullTrainCode(trainList.getRow(position).getValue("train_no"));
            remainTicketBean.setStartStation(stationList.getRow(fromIndex).getValue("station_telecode"));
            remainTicketBean.setEndStation(stationList.getRow(toIndex).getValue("station_telecode"));
            remainTicketBean.setBureaCode(stationList.getRow(fromIndex).getValue("bureau_code"));

            final Map<String, Object> map = new HashMap<String, Object>();
            map.put("remainTicketData", remainTicketBean);
            map.put("which_activity", CcQueryActivity.this);
            map.put("refresh_type", 2);
            // Request 18 returns an array of two ResponseData, handled by refresh case 2.
            final ServiceRequest queryRequest = new ServiceRequest(18, map);
            progressDialog = AlertDialogHelper.getInstance(CcQueryActivity.this)
                    .createProgressDialog(getString(R.string.sys_prompt_title), getString(R.string.waitting_msg));
            progressDialog.show();

            MainService.addTask(queryRequest);
        }
    }

    @Override
    public void refresh(Object... obj) {
        // Clearing the field lets queryTrain create a fresh dialog. The check also covers types
        // like 2 and 3, where a dialog was never shown.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        // Any non-zero obj[0] means the request failed, and obj[2] is then the message string
        // shown at the end.
        if ((Integer) obj[0] == 0) {
            switch ((Integer) obj[1]) {
            case 0:
                trainList = (ResponseData) obj[2];
                System.out.println(trainList);
                if (hasLetterPrefix) {
                    // The request had no letter, so the reply is narrowed to rows matching the
                    // full typed code.
                    trainList = trainList.filter(
                            "STATION_TRAIN_CODE", 0, trainCode);
                }
                // A reply without rows, or with two columns or fewer, is treated as no match and
                // only a toast is shown.
                if (trainList.getRowCount() > 0 && trainList.getColumnCount() > 2) {
                    resultList.setVisibility(View.VISIBLE);
                    // 初始化ListView列表
                    final TrainListAdapter adapter = new TrainListAdapter(
                            this, this, R.layout.listitem_moment, trainList);
                    resultList.setAdapter(adapter);
                } else {
                    // 提示信息
                    Toast.makeText(this, getString(R.string.no_match_result), Toast.LENGTH_SHORT)
                            .show();
                }
                break;

            case 1:
                openDockStation((ResponseData) obj[2]);
                break;
            case 2:
                // Slot 0 must succeed, and slot 1 must either be null or succeed. For example,
                // statuses 0 and 7 give an alert showing 7.
                ResponseData[] dataForXS = (ResponseData[]) obj[2];
                // Student data in slot 1 may be null and still counts as success. The alert
                // reports the status of the slot that failed.
                if (dataForXS[0].getStatus() == 0
                        && (dataForXS[1] == null || dataForXS[1] != null
                                && dataForXS[1].getStatus() == 0)) {
                    openRemainTicketResult(dataForXS);
                } else {
                    AlertDialogHelper.getInstance(this).showMessage(
                            this.getString(R.string.please_retry) + "," + "状态："
                                    + dataForXS[dataForXS[0].getStatus() != 0 ? 0 : 1].getStatus());
                }
                break;
            case 3:
                // Replacing stationList here makes fromIndex and toIndex refer to this train's
                // stops.
                stationList = (ResponseData) obj[2];
                showFromToDialog(stationList);

                break;

            case 4:
                // Reply to queryDockInfo.
                CommonUtils.handleFavoriteResult(obj[2], this);
                break;

            }
        } else {
            AlertDialogHelper.getInstance(this).showMessage((String) obj[2]);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The view fields must be looked up after setContentView, or findViewById returns null.
        setContentView(R.layout.cccx_page);
        this.trainCodeInput = (EditText) findViewById(R.id.cccx_train_code);
        // 出发日期
        this.datePicker = (MyDatePicker) findViewById(R.id.cccx_date);
        // 查询
        this.queryButton = (Button) findViewById(R.id.cccx_query);
        this.resultList = (ListView) findViewById(R.id.searchResultList);

        // 出发日期
        datePicker.setDate(CommonUtils.getOffsetDate(AppConfig.dateFormat, 4));
        // When started with a trainCode extra, the query runs at once without a tap.
        Bundle b = this.getIntent().getExtras();
        if (b != null) {
            trainCodeInput.setText(b.getString("trainCode"));
            queryTrain();
        }

    }

    /**
     * 校验车次代码和乘车日期
     */
    protected boolean validateInput() {
        // Upper-cased and trimmed the same way as in queryTrain, so both see the same code.
        String trainCode = trainCodeInput.getText().toString().trim().toUpperCase();
        final boolean result;
        if ("".equals(trainCode)) {

            Toast.makeText(this, "请输入车次代码。", Toast.LENGTH_SHORT).show();
            trainCodeInput.requestFocus();
            CommonUtils.resetField(trainCodeInput);
            result = false;
        } else {
            char ch = trainCode.charAt(0);
            // A code starting with a non-digit needs at least two characters: "G" is rejected,
            // "G1" and "5" pass.
            if ((ch < '0' || ch > '9') && trainCode.length() < 2) {

                Toast.makeText(this, "车次代码首位非0-9时，请至少输入两位。", Toast.LENGTH_SHORT).show();
                trainCodeInput.requestFocus();
                CommonUtils.resetField(trainCodeInput);
                result = false;
            } else {

                String dateStr = datePicker.getDate().trim();
                if ("".equals(dateStr)) {

                    Toast.makeText(this, "请输入乘车日期。", Toast.LENGTH_SHORT).show();
                    CommonUtils.resetField(datePicker);
                    result = false;
                } else {
                    // Uses the picker string as returned, with dashes, for the comparison with
                    // getToday.
                    if (dateStr.compareTo(CommonUtils.getToday()) < 0) {

                        Toast.makeText(this, "查询日期不能在今天之前。", Toast.LENGTH_SHORT).show();
                        CommonUtils.resetField(datePicker);
                        result = false;
                    } else {
                        result = true;
                    }
                }
            }
        }
        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Listeners are bound after super.onCreate, which the views must have been set up by.
        bindListeners();
    }

}
