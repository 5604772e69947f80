/*
 * Told which MenuItem was clicked after ActionMenu has dismissed itself.
 */
package com.just.cwj.mrwclient.callback;

import com.just.cwj.mrwclient.component.MenuItem;

public interface MenuActionListener {
	void onMenuItemSelected(MenuItem item);
}
