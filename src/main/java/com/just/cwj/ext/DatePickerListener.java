/*
 * Callback that receives the picker after a date has been set.
 */
package com.just.cwj.ext;

public interface DatePickerListener {
	void onDateSet(MyDatePicker picker);
}
