/*
 * Reads the freight's publisher into activity.shipper, then posts a PublisherUpdateRunnable to
 * mMainHandler so that updateViews runs on that handler's thread.
 */
package com.ralrotix.kongchepei.driver.view;

class PublisherLoadRunnable implements Runnable {
	final DriverFreightDetailActivity activity;
	
	PublisherLoadRunnable(DriverFreightDetailActivity activity) {
		this.activity = activity;
	}
	@Override
	public void run() {
		activity.shipper = activity.freight.getPublisher();				
		activity.mMainHandler.post(new PublisherUpdateRunnable(this));			
	}	
}
