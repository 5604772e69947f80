/*
 * Confirms one of up to three ticket entries in the booking form. The ticket type, certificate
 * type and number are packed into the entry view's tag. The matching summary views are then filled
 * in and shown, and the ticket total and pre-order text are refreshed. A non-empty certificate
 * number is also stored in MY_FAVOR_IDCARD.
 */
package com.just.cwj.mrwclient.view;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.just.cwj.mrwclient.R;
import com.just.cwj.mrwclient.db.DbHelper;

import java.util.Arrays;

/**
 * 确定一张票的信息：写入该票的标签“票种,证件类型,证件号”并刷新预订信息，证件号存为常用证件
 */
class TicketConfirmListener implements View.OnClickListener {
	final YdcpActivity activity;
	private final View ticketView;
	private final Spinner ticketTypeSpinner;
	private final AutoCompleteTextView certNoInput;
	private final TableRow certTypeRow;

	TicketConfirmListener(YdcpActivity activity, View ticketView, Spinner ticketTypeSpinner, AutoCompleteTextView certNoInput, TableRow certTypeRow) {
		this.activity = activity;
		this.ticketView = ticketView;
		this.ticketTypeSpinner = ticketTypeSpinner;
		this.certNoInput = certNoInput;
		this.certTypeRow = certTypeRow;
	}

	@Override
	public void onClick(View v) {
		int ticketType = ticketTypeSpinner.getSelectedItemPosition();
		// 下拉框可能去掉了某些证件类型，按名称找回certTypes中的序号
		int certType = Arrays.asList(activity.certTypes).indexOf(activity.certTypeSpinner.getSelectedItem());
		// When the certificate rows are hidden, as TicketTypeSelectListener does for type 1, the
		// number is empty.
		String certNo = certTypeRow.getVisibility() == View.VISIBLE ? certNoInput.getText().toString().trim() : "";
		// Example: type 0, certificate type 2 and number "X1" give the tag "0,2,X1"; with the rows
		// hidden the tag is "0,2,".
		ticketView.setTag(ticketType + "," + certType + "," + certNo);
		// Defaults to the first entry's views. Only ticketSelect2 and ticketSelect3 switch the
		// targets and reveal their delete buttons.
		TextView infoView = activity.ticketInfo1View, certView = activity.certView1;
		TableLayout certTable = activity.certTable1;
		if (ticketView == activity.ticketSelect2) {
			infoView = activity.ticketInfo2View;
			certView = activity.certView2;
			certTable = activity.certTable2;
			activity.deleteTicket2View.setVisibility(View.VISIBLE);
		} else if (ticketView == activity.ticketSelect3) {
			infoView = activity.ticketInfo3View;
			certView = activity.certView3;
			certTable = activity.certTable3;
			activity.deleteTicket3View.setVisibility(View.VISIBLE);
		}
		infoView.setText(activity.getString(R.string.ticket_info, activity.ticketTypes[ticketType], activity.certTypes[certType]));
		certView.setText(certNo);
		certTable.setVisibility(View.VISIBLE);
		activity.totalTicketCount = activity.countTicketsOfType(-1);
		activity.refreshPreOrderText();
		if (certNo.length() > 0) {
			SQLiteDatabase db = new DbHelper(activity).getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("CARD_NUM", certNo);
			// CONFLICT_IGNORE skips a row that breaks a table constraint instead of throwing, so
			// saving the same number again does no harm if the table enforces uniqueness.
			db.insertWithOnConflict("MY_FAVOR_IDCARD", null, values, SQLiteDatabase.CONFLICT_IGNORE);
			db.close();
		}
	}
}
