/*
 * ListView that turns a long press into a drag: the long-click handler records the position, touch
 * handling swallows events until release, and the drop goes to the DragListener.
 */
package com.just.cwj.mrwclient.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * 长按一项后可拖动的列表；松开时把该项和松开的位置交给拖动监听
 */
public class DragListView extends ListView implements AdapterView.OnItemLongClickListener {
	public interface DragListener {
		void onDragStart(int position);

		void onDrop(int position, float rawX, float rawY);
	}

	private DragListener dragListener;
	/**
	 * Position being dragged, or -1 when no drag is active.
	 */
	private int dragPosition = -1;

	public DragListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnItemLongClickListener(this);
	}

	public void setDragListener(DragListener listener) {
		dragListener = listener;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Without a listener the long click is not consumed and no drag starts.
		if (dragListener == null)
			return false;
		dragPosition = position;
		dragListener.onDragStart(position);
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (dragPosition >= 0 && (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL)) {
			int position = dragPosition;
			// Reset before onDrop so the next long press starts fresh; a cancelled gesture is
			// reported as a drop too.
			dragPosition = -1;
			dragListener.onDrop(position, ev.getRawX(), ev.getRawY());
			return true;
		}
		return dragPosition >= 0 || super.onTouchEvent(ev);
	}
}
