/*
 * Cancels the freight detail activity's dialog and then calls updateViews, in that order.
 */
package com.ralrotix.kongchepei.driver.view;

class ProgressDismissRefreshRunnable implements Runnable {
	final DriverFreightDetailActivity activity;
	
	ProgressDismissRefreshRunnable(DriverFreightDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.cancelDialog();
		activity.updateViews();
	}
}
