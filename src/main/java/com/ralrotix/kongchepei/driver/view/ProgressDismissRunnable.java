/*
 * Only cancels the freight detail activity's dialog, without refreshing any of its views.
 */
package com.ralrotix.kongchepei.driver.view;

class ProgressDismissRunnable implements Runnable {
	final DriverFreightDetailActivity activity;
	
	ProgressDismissRunnable(DriverFreightDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.cancelDialog();
	}
}
