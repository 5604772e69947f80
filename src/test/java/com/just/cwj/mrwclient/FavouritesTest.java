/*
 * Follows a favourite through its whole life: it is added from a train's action menu, listed on
 * the personal centre's favourites tab, opened, and dragged onto the trash box until it is
 * deleted.
 */
package com.just.cwj.mrwclient;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.just.cwj.mrwclient.component.DragListView;
import com.just.cwj.mrwclient.view.CcQueryActivity;
import com.just.cwj.mrwclient.view.MainActivity;
import com.just.cwj.mrwclient.view.MyFavorActivity;
import com.just.cwj.mrwclient.view.PersonalCenterActivity;

import org.junit.Test;

/** Favourites: added from a train, listed in the personal centre, opened, dragged onto the trash box. */
public class FavouritesTest extends AppTest {

	@Test
	public void addListOpenAndDragToTrash() throws Exception {
		MainActivity main = startAndLogin("zhangsan", "123456");
		CcQueryActivity cc = openTrainQuery(main);
		// Action 3 of the train's menu adds it to the favourites, which is confirmed only by a
		// toast.
		chooseAction(cc, query(cc, "T1"), 3);
		waitFor(() -> "收藏成功！".equals(lastToast()));
		((GridView) main.findViewById(R.id.gridView)).performItemClick(null, 4, 4);
		PersonalCenterActivity center = next(main, PersonalCenterActivity.class);
		center.findViewById(R.id.my_favor).performClick();
		assertEquals("TAB_MY_FAVOR", center.getTabHost().getCurrentTabTag());
		// The tab's activity is built by hand with the centre as its parent, because Robolectric's
		// TabHost does not start it.
		MyFavorActivity favor = tab(center, "TAB_MY_FAVOR");
		DragListView list = (DragListView) favor.findViewById(R.id.my_favor_listview);
		// The favourites load asynchronously, so the adapter is null until their answer arrives.
		waitFor(() -> list.getAdapter() != null);
		assertEquals(1, list.getAdapter().getCount());
		list.performItemClick(null, 0, 0);
		// Clicking a favourite opens a screen carrying its train code.
		assertEquals("T1", shadowOf(favor).getNextStartedActivity().getStringExtra("trainCode"));
		// A long click starts the drag, which shows the centre's trash box.
		list.onItemLongClick(list, null, 0, 0);
		FrameLayout trash = center.getTrashBox();
		// The width check waits for layout, because the drop point below is taken from the box's
		// on-screen location.
		waitFor(() -> trash.getVisibility() == View.VISIBLE && trash.getWidth() > 0);
		int[] at = new int[2];
		trash.getLocationOnScreen(at);
		// Releasing one pixel inside the box's top-left corner drops the dragged item onto it.
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, at[0] + 1, at[1] + 1, 0));
		waitFor(() -> "删除成功!".equals(lastToast()));
		// With its only favourite deleted, the list is hidden, and so is the trash box.
		assertEquals(View.GONE, list.getVisibility());
		assertEquals(View.GONE, trash.getVisibility());
	}
}
