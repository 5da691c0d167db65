/*
 * Menu action that switches the freight fragment to sort mode 1 and then resets and refreshes the
 * list. Picking the mode already active skips the reload but still reports the click as handled.
 */
package com.ralrotix.kongchepei.driver.view;

import com.ralrotix.kongchepei.view.menu.ActionMenu;
import com.ralrotix.kongchepei.view.menu.ActionMenuItem;
import com.ralrotix.kongchepei.view.menu.OnActionItemClickListener;

class SortByDistanceListener implements OnActionItemClickListener {
	final DriverFreightFragment fragment; // parent object
	SortByDistanceListener(DriverFreightFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public boolean onItemClick(ActionMenu menu, ActionMenuItem item) {
		if (this.fragment.sortMode != 1) {
			this.fragment.sortMode = 1;
			this.fragment.resetAndRefresh();
		}
		return true;
	}
}
