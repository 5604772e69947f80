/*
 * On each click, builds a fresh DatePickerDialog at the picker's stored date and shows it over the
 * activity's content view.
 */
package com.just.cwj.ext;

import android.app.Activity;
import android.view.View;

import com.just.cwj.mrwclient.component.DatePickerDialog;

class PickerClickListener implements View.OnClickListener {
	final MyDatePicker picker;

	PickerClickListener(MyDatePicker picker) {
		this.picker = picker;
	}

	@Override
	public void onClick(View v) {
		picker.datePicker = null;
		picker.datePicker = new DatePickerDialog(picker.context, picker.year, picker.month, picker.day);
		picker.datePicker.setOnDateSelectedListener(new DateSelectListener(this));
		// The context is cast to Activity, so the picker must be hosted by an activity.
		picker.datePicker.showAt(((Activity)picker.context).findViewById(android.R.id.content));
	}
}
