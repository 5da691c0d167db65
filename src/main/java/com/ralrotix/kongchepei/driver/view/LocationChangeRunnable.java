/*
 * Refreshes the fragment's map manager when run on the handler, and skips the refresh if the
 * fragment has no map manager.
 */
package com.ralrotix.kongchepei.driver.view;

class LocationChangeRunnable implements Runnable {
	final LocationChangeReceiver receiver; // parent object
	LocationChangeRunnable(LocationChangeReceiver receiver) {
		this.receiver = receiver;
	}
	@Override
	public void run() {
		if (this.receiver.fragment.mapManager != null) {
			this.receiver.fragment.mapManager.refresh();
		}
	}
}
