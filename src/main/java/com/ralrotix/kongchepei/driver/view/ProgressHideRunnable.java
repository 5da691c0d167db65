/*
 * Cancels the freight detail activity's dialog when run; it leaves the views as they are.
 */
package com.ralrotix.kongchepei.driver.view;

class ProgressHideRunnable implements Runnable {
	final DriverFreightDetailActivity activity;
	
	ProgressHideRunnable(DriverFreightDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.cancelDialog();
	}	
}
