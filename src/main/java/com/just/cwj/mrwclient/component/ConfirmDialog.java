/*
 * Dialog built in code with a message and OK, pay and cancel buttons that all route through one
 * onClick, which picks the listener by button and decides whether to dismiss.
 */
package com.just.cwj.mrwclient.component;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 确定、取消两个按钮的对话框；设置了支付监听时另有“支付”按钮。
 * 没有监听的按钮只关闭对话框。
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {
	/**
	 * Vertical container; subclasses insert extra views at index 0, above the message.
	 */
	protected final LinearLayout body;
	private final TextView messageView;
	protected final Button okButton;
	protected final Button payButton;
	protected final Button cancelButton;
	private View.OnClickListener okListener;
	private View.OnClickListener payListener;
	private View.OnClickListener cancelListener;
	/** 为true时点击任一按钮先关闭对话框 */
	protected boolean autoDismiss;

	public ConfirmDialog(Context context) {
		super(context);
		body = new LinearLayout(context);
		body.setOrientation(LinearLayout.VERTICAL);
		body.setPadding(24, 24, 24, 24);
		messageView = new TextView(context);
		body.addView(messageView);
		LinearLayout buttonBar = new LinearLayout(context);
		okButton = addButton(buttonBar, "确定");
		payButton = addButton(buttonBar, "支付");
		// Stays hidden until setPayListener receives a non-null listener.
		payButton.setVisibility(View.GONE);
		cancelButton = addButton(buttonBar, "取消");
		body.addView(buttonBar);
		setContentView(body);
	}

	private Button addButton(LinearLayout buttonBar, String text) {
		Button button = new Button(getContext());
		button.setText(text);
		button.setOnClickListener(this);
		buttonBar.addView(button);
		return button;
	}

	@Override
	public void onClick(View v) {
		// Any view other than the OK and pay buttons maps to the cancel listener.
		View.OnClickListener listener = v == okButton ? okListener : v == payButton ? payListener : cancelListener;
		// With a listener set and autoDismiss false the dialog stays open, so that listener must
		// dismiss it if needed; when both happen, the dismiss comes before the listener.
		if (autoDismiss || listener == null)
			dismiss();
		if (listener != null)
			listener.onClick(v);
	}

	public void setMessage(String message) {
		messageView.setText(message);
	}

	public void setTextSize(float size) {
		messageView.setTextSize(size);
	}

	/**
	 * Leaves the pay listener unchanged; passing null for either button makes that button just
	 * close the dialog.
	 */
	public void setButtons(View.OnClickListener ok, View.OnClickListener cancel) {
		okListener = ok;
		cancelListener = cancel;
	}

	public void setOkListener(View.OnClickListener listener) {
		okListener = listener;
	}

	public void setCancelListener(View.OnClickListener listener) {
		cancelListener = listener;
	}

	public void setPayListener(View.OnClickListener listener) {
		payListener = listener;
		payButton.setVisibility(listener == null ? View.GONE : View.VISIBLE);
	}
}
