/*
 * Makes the freight fragment's emptyView visible when run; HideProgressRunnable hides it again.
 */
package com.ralrotix.kongchepei.driver.view;

import android.view.View;

class ShowProgressRunnable implements Runnable {
	final DriverFreightFragment fragment; // parent object
	ShowProgressRunnable(DriverFreightFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void run() {
		this.fragment.emptyView.setVisibility(View.VISIBLE);
	}
}
