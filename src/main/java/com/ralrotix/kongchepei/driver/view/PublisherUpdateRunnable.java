/*
 * Refreshes the detail activity, reached through the owning PublisherLoadRunnable, once the
 * publisher has been stored.
 */
package com.ralrotix.kongchepei.driver.view;

class PublisherUpdateRunnable implements Runnable {
	final PublisherLoadRunnable owner;
	
	PublisherUpdateRunnable(PublisherLoadRunnable loadRun) {
		owner = loadRun;
	}
	@Override
	public void run() {
		owner.activity.updateViews();
	}
}
