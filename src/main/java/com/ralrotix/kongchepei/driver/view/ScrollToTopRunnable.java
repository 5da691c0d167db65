/*
 * Smoothly scrolls the freight fragment's list back to its first row when run.
 */
package com.ralrotix.kongchepei.driver.view;

class ScrollToTopRunnable implements Runnable {
	final DriverFreightFragment fragment; // parent object
	ScrollToTopRunnable(DriverFreightFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void run() {
		this.fragment.getListView().smoothScrollToPosition(0);
	}
}
