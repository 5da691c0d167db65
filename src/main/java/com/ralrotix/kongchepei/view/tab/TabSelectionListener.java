package com.ralrotix.kongchepei.view.tab;

/**
 * Told the index of the tab that has just been selected.
 */
public interface TabSelectionListener {
	void onTabSelected(int tabId);
}
