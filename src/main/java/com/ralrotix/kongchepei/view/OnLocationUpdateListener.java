package com.ralrotix.kongchepei.view;

import com.ralrotix.kongchepei.model.common.JFGeoLocation;

/**
 * Told each new location fix.
 */
public interface OnLocationUpdateListener {
	void onLocationReceived(JFGeoLocation location);
}
