/*
 * Compound date field: an inflated layout with a non-focusable text box and a button, both opening
 * a DatePickerDialog through PickerClickListener. The text in the box is the source of truth.
 * Year, month and day are re-derived from it with the configured format, and the dialog opens on
 * them. The format comes from a "format" attribute, as a string resource or a literal, and falls
 * back to yyyyMMdd.
 */
package com.just.cwj.ext;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.just.cwj.mrwclient.R;
import com.just.cwj.mrwclient.component.DatePickerDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MyDatePicker extends LinearLayout {
	int year;
	int month;
	int day;
	String format;
	EditText dateInput;
	private ImageButton pickerButton;
	DatePickerDialog datePicker;
	final Context context;
	DatePickerListener listener;

	public MyDatePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.date_picker, this);

		// The format must be read before initViews, because updateDateFields builds a
		// SimpleDateFormat from it.
		readFormatAttr(attrs);
		initViews();

		dateInput.setCursorVisible(false);
		dateInput.setFocusable(false);
	}

	private void initViews() {
		dateInput = (EditText) findViewById(R.id.date_input);
		pickerButton = (ImageButton) findViewById(R.id.show_datePicker);
		updateDateFields();
		PickerClickListener clickListener = new PickerClickListener(this);
		dateInput.setOnClickListener(clickListener);
		pickerButton.setOnClickListener(clickListener);
	}

	private void readFormatAttr(AttributeSet attrs) {
		// A resource reference is checked first; a plain string gives 0 here and is read literally
		// below.
		int resource = attrs.getAttributeResourceValue(null, "format", 0);

		if (resource == 0)
			format = attrs.getAttributeValue(null, "format");
		else {
			format = getResources().getString(resource);
		}
		if (format == null)
			format = "yyyyMMdd";
	}

	final void updateDateFields() {
		String date = dateInput.getText().toString().trim();
		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat formatter = new SimpleDateFormat(format);

		// An empty field is filled with today, and today's fields are stored; month is zero-based
		// as in Calendar.
		if ("".equals(date)) {
			year = calendar.get(Calendar.YEAR);
			month = calendar.get(Calendar.MONTH);
			day = calendar.get(Calendar.DAY_OF_MONTH);
			dateInput.setText(formatter.format(calendar.getTime()));
		} else
			try {
				calendar.setTime(formatter.parse(date));
				year = calendar.get(Calendar.YEAR);
				month = calendar.get(Calendar.MONTH);
				day = calendar.get(Calendar.DAY_OF_MONTH);
			} catch (ParseException e) {
				// Text that does not match the format keeps the previous year, month and day.
				e.printStackTrace();
			} finally {
				calendar = null;
				formatter = null;
			}
	}

	public String getDate() {
		return dateInput.getText().toString().trim();
	}

	public void setDate(String date) {
		dateInput.setText(date);
		SimpleDateFormat formatter = new SimpleDateFormat(format);
		try {
			Date date1 = formatter.parse(date);
			// Date.getYear counts from 1900 and getMonth is zero-based, matching the
			// Calendar.MONTH values stored elsewhere.
			this.year = date1.getYear() + 1900;
			month = date1.getMonth();
			day = date1.getDate();
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * A null listener is ignored, so a listener already set cannot be cleared here.
	 */
	public void setOnDateSetLsnr(DatePickerListener listener) {
		if (listener != null)
			this.listener = listener;
	}
}
