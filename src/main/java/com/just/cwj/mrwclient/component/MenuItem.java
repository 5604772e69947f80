/*
 * Icon, title and id for one ActionMenu button; the id lets a MenuActionListener tell items apart,
 * and disabled items render unclickable.
 */
package com.just.cwj.mrwclient.component;

/**
 * ActionMenu中的一项
 */
public class MenuItem {
	final int icon;
	final String title;
	private final int itemId;
	private boolean enabled = true;

	public MenuItem(int icon, String title, int itemId) {
		this.icon = icon;
		this.title = title;
		this.itemId = itemId;
	}

	public int getItemId() {
		return itemId;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
