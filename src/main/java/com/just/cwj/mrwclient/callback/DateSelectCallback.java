/*
 * Receives the date picked in DatePickerDialog, at local midnight.
 */
package com.just.cwj.mrwclient.callback;

import java.util.Date;

public interface DateSelectCallback {
	void onDateSelected(Date date);
}
