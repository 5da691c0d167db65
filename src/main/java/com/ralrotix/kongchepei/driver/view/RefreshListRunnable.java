/*
 * Runs the freight fragment's refresh when the handler executes it, so callers can defer a list
 * reload.
 */
package com.ralrotix.kongchepei.driver.view;

class RefreshListRunnable implements Runnable {
	final DriverFreightFragment fragment; // parent object
	RefreshListRunnable(DriverFreightFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void run() {
		this.fragment.refresh();
	}
}
