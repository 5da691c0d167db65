package com.ralrotix.kongchepei.driver.view;

class HideLoadingRunnable implements Runnable {
	final DriverFreightFragment fragment; // parent object
	HideLoadingRunnable(DriverFreightFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void run() {
		// mapManager may be null here; the refresh is then skipped.
		if (this.fragment.mapManager != null) {
			this.fragment.mapManager.refresh();
		}
	}
}
