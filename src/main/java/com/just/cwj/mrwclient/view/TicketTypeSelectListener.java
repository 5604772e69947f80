/*
 * Hides the certificate type and number rows for ticket type position 1 and shows them for any
 * other position.
 */
package com.just.cwj.mrwclient.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TableRow;

/**
 * 儿童票（票种1）使用第一张票的证件，不显示证件类型和证件号
 */
class TicketTypeSelectListener implements AdapterView.OnItemSelectedListener {
	final YdcpActivity activity;
	private final TableRow certTypeRow;
	private final TableRow certNoRow;

	TicketTypeSelectListener(YdcpActivity activity, TableRow certTypeRow, TableRow certNoRow) {
		this.activity = activity;
		this.certTypeRow = certTypeRow;
		this.certNoRow = certNoRow;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// TicketConfirmListener checks certTypeRow's visibility, so hiding it here makes the
		// confirmed number empty.
		int visibility = position == 1 ? View.GONE : View.VISIBLE;
		certTypeRow.setVisibility(visibility);
		certNoRow.setVisibility(visibility);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
