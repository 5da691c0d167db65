/*
 * Click handler for one menu row. It closes the menu first, then calls the entry's listener with
 * the menu and the row; the listener's boolean result is not used.
 */
package com.ralrotix.kongchepei.view.menu;

import android.view.View;

class ActionMenuItemClickListener implements View.OnClickListener {
	final ActionMenu menu;
	final ActionMenuItem item;

	ActionMenuItemClickListener(ActionMenu menu, ActionMenuItem item) {
		this.menu = menu;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		menu.dismiss();
		item.entry.listener.onItemClick(menu, item);
	}
}
