/*
 * ConfirmDialog with a DatePicker above the message, whose OK button closes the dialog and passes
 * the chosen date to the callback.
 */
package com.just.cwj.mrwclient.component;

import android.content.Context;
import android.view.View;
import android.widget.DatePicker;

import com.just.cwj.mrwclient.callback.DateSelectCallback;

import java.util.GregorianCalendar;

/**
 * 选择日期的对话框，确定后把所选日期交给监听
 */
public class DatePickerDialog extends ConfirmDialog {
	final DatePicker picker;
	DateSelectCallback callback;

	public DatePickerDialog(Context context, int year, int month, int day) {
		super(context);
		picker = new DatePicker(context);
		// month is zero-based as in DatePicker and GregorianCalendar, so 0 means January.
		picker.init(year, month, day, null);
		body.addView(picker, 0);
		// A later setOkListener call would replace this handler and drop the date callback.
		setOkListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
				if (callback != null)
					callback.onDateSelected(new GregorianCalendar(picker.getYear(), picker.getMonth(), picker.getDayOfMonth()).getTime());
			}
		});
	}

	public void setOnDateSelectedListener(DateSelectCallback callback) {
		this.callback = callback;
	}

	public void showAt(View parent) {
		show();
	}
}
