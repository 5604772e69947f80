/*
 * Lists the stops of one train passed in through the intent extras, and from a tapped stop shows
 * either an arrival-time result or the operator of that stop. Replies arrive through refresh:
 * obj[1] of 1 goes to showDockInfo, and 0 goes to showCorporation. selectedIndex must hold the
 * tapped row before a reply arrives, because showCorporation reads it. progressDialog must be set
 * before any reply, since refresh dismisses it without a null check.
 */
package com.just.cwj.mrwclient.view;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.ListView;

import com.just.cwj.mrwclient.R;
import com.just.cwj.mrwclient.bean.ResponseData;
import com.just.cwj.mrwclient.component.ConfirmDialog2;
import com.just.cwj.mrwclient.utils.CommonUtils;
import com.just.cwj.mrwclient.view.helper.AlertDialogHelper;

public class DockStationActivity extends BaseActivity {
    private ListView dockListView;
    ProgressDialog progressDialog;

    /**
     * 联络站数据
     */
    ResponseData dockInfo;

    /**
     * 出发站
     */
    String startStation;

    /**
     * 目的站
     */
    String endStation;
    /**
     * 选中的停靠站位置
     */
    int selectedIndex;

    /**
     * 操作类型。
     */
    int operationType;

    /**
     * 显示到站时间（正晚点）查询结果。
     */
    private void showDockInfo(ResponseData info) {
        ConfirmDialog2 dialog = new ConfirmDialog2(this);
        dialog.setTextSize(18.0f);

        final StringBuffer content = new StringBuffer(10);
        // With status 0, a reply that has an ID column shows RES from row 0, and otherwise the
        // estimated arrival time ARRIVE_TIME_YJ.
        if (info.getStatus() == 0) {

            if (info.hasColumn("ID")) {
                String id = info.getRow(0).getValue("RES");
                content.append(id);
            } else {
                String zzdd = info.getRow(0).getValue("ARRIVE_TIME_YJ");
                if ("000000000000".equals(zzdd)) {
                    content.append("暂时无法查询正晚点");
                } else {
                    content.append(zzdd);
                }
            }
            dialog.setMessage(content.toString());
        } else if (90004 == info.getStatus()) {
            if (info.hasColumn("ERRMSG")) {
                content.append(info.getRow(0).getValue("ERRMSG"));
                dialog.setMessage(content.toString());
            } else {
                dialog.setMessage(this.getString(R.string.sys_busy));
            }

        } else {
            dialog.setMessage(this.getString(R.string.sys_busy));
        }
        dialog.show();
    }

    /**
     * 显示所选停靠站的担当局/企业
     * 
     * @param info
     */
    private void showCorporation(ResponseData info) {
        if (CommonUtils.isSuccess(info)) {
            ConfirmDialog2 dialog = new ConfirmDialog2(this);
            dialog.setTextSize(18.0f);
            // Combines the tapped stop from dockInfo with row 0 of the reply, e.g. "K123车次 X
            // 站的担当局/企业是:Y".
            StringBuffer sb = new StringBuffer(dockInfo.getRow(this.selectedIndex).getValue("station_train_code")
                    .trim());
            sb.append("车次 ");
            sb.append(dockInfo.getRow(this.selectedIndex).getValue("station_name").trim());

            sb.append(" 站的担当局/企业是:");
            sb.append(info.getRow(0).getValue("corporation_name").trim());
            dialog.setMessage(sb.toString());
            dialog.show();
        } else {
            AlertDialogHelper.getInstance(this).showMessage(CommonUtils.getErrorMessage(info));
        }
    }

    private void bindListeners() {
        dockListView.setOnItemClickListener(new DockItemClickListener(this));
    }

    @Override
    public void refresh(Object... obj) {
        // No null check, so a request must have set progressDialog before any reply.
        progressDialog.dismiss();
        if ((Integer) obj[0] == 0) {
            switch ((Integer) obj[1]) {
            case 1:
                showDockInfo((ResponseData) obj[2]);
                break;
            case 0:
                showCorporation((ResponseData) obj[2]);
                break;
            }
        } else {

            AlertDialogHelper.getInstance(this).showMessage((String) obj[2]);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        setContentView(R.layout.layout_dock_station);
        dockListView = (ListView) findViewById(R.id.searchResultList);
        // Extras must be present, as put by CcQueryActivity.openDockStation. Start and end were
        // stored with putSerializable and are read back the same way.
        dockInfo = (ResponseData) this.getIntent().getExtras().getSerializable("dockInfo");
        startStation = (String) this.getIntent().getExtras().getSerializable("start");
        endStation = (String) this.getIntent().getExtras().getSerializable("end");
        operationType = this.getIntent().getExtras().getInt("operationType");
        final DockListAdapter adapter = new DockListAdapter(this, this,
                dockInfo);
        dockListView.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindListeners();
    }

}
