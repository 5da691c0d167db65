/*
 * Tab change handler that parses the tab id as an integer index for tabChanged. A tab id that is
 * not numeric throws NumberFormatException.
 */
package com.ralrotix.kongchepei.view;

import android.widget.TabHost;

class TabChangeListener implements TabHost.OnTabChangeListener {
	final BaseTabActivity activity;

	TabChangeListener(BaseTabActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTabChanged(String tabId) {
		activity.tabChanged(Integer.parseInt(tabId));
	}
}
