/*
 * Hides the freight fragment's emptyView when run, undoing ShowProgressRunnable, which makes the
 * same view visible.
 */
package com.ralrotix.kongchepei.driver.view;

import android.view.View;

class HideProgressRunnable implements Runnable {
	final DriverFreightFragment fragment; // parent object
	HideProgressRunnable(DriverFreightFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void run() {
		this.fragment.emptyView.setVisibility(View.GONE);
	}
}
