/*
 * Dialog that lays its MenuItems out as a grid of buttons, rebuilt on every show, and reports the
 * clicked item to a listener.
 */
package com.just.cwj.mrwclient.component;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;

import com.just.cwj.mrwclient.callback.MenuActionListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 操作菜单：按列排列的菜单项，点击后关闭并通知监听
 */
public class ActionMenu extends Dialog {
	private final List<MenuItem> items = new ArrayList<MenuItem>();
	private final int gravity;
	/**
	 * Grid column count; setPosition changes it and it takes effect at the next show.
	 */
	private int columns = 4;
	private MenuActionListener listener;

	public ActionMenu(Activity activity, int gravity) {
		super(activity);
		this.gravity = gravity;
	}

	public void addItem(MenuItem item) {
		items.add(item);
	}

	/**
	 * 每行显示的菜单项数
	 */
	public void setPosition(int columns) {
		this.columns = columns;
	}

	public void setOnItemClickListener(MenuActionListener listener) {
		this.listener = listener;
	}

	public void show(View parent) {
		GridLayout grid = new GridLayout(getContext());
		grid.setColumnCount(columns);
		for (final MenuItem item : items) {
			Button button = new Button(getContext());
			button.setText(item.title);
			// The icon is a drawable resource drawn above the text, and 0 draws none; disabled
			// items still appear but cannot be clicked.
			button.setCompoundDrawablesWithIntrinsicBounds(0, item.icon, 0, 0);
			button.setEnabled(item.isEnabled());
			button.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Dismisses first, so the menu is already closed when the listener runs.
					dismiss();
					if (listener != null)
						listener.onMenuItemSelected(item);
				}
			});
			grid.addView(button);
		}
		setContentView(grid);
		getWindow().setGravity(gravity);
		show();
	}
}
