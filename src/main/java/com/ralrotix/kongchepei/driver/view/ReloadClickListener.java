/*
 * Handles the map button in list mode: it clears the publisher groups, switches to map mode,
 * redoes the top bar and reloads.
 */
package com.ralrotix.kongchepei.driver.view;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {

	final NearbyFreightFragment fragment;

	ReloadClickListener(final NearbyFreightFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(final View v) {
		fragment.groupedFreights.clear();
		fragment.showMap();
		fragment.showProgress();
		fragment.refresh();
	}
}
