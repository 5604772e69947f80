/*
 * Writes a date chosen in the dialog into the owning MyDatePicker's text field, using that
 * picker's format, then tells any registered listener.
 */
package com.just.cwj.ext;

import com.just.cwj.mrwclient.callback.DateSelectCallback;

import java.text.SimpleDateFormat;
import java.util.Date;

class DateSelectListener implements DateSelectCallback {
	final PickerClickListener owner;

	DateSelectListener(PickerClickListener pickerListener) {
		this.owner = pickerListener;
	}

	@Override
	public void onDateSelected(Date date) {
		SimpleDateFormat formatter = new SimpleDateFormat(owner.picker.format);
		owner.picker.dateInput.setText(formatter.format(date));
		// Re-parses the text just written so the next dialog opens on this date.
		owner.picker.updateDateFields();

		if (owner.picker.listener != null)
			owner.picker.listener.onDateSet(owner.picker);

		System.out.println(owner.picker.dateInput);
	}
}
