/*
 * Plain TextView subclass; the two-argument constructor lets it be inflated from layout XML.
 */
package com.just.cwj.mrwclient.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 主界面上滚动显示的订单提示信息
 */
public class PageInfo extends TextView {

	public PageInfo(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
