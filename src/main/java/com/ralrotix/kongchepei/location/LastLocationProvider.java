package com.ralrotix.kongchepei.location;

import com.ralrotix.kongchepei.model.common.JFGeoLocation;

/**
 * The last fix the app got and when it got it. Before any fix the location is the dummy location
 * and the time 0.
 */
public class LastLocationProvider {
	private static LastLocationProvider instance;

	private JFGeoLocation lastLocation = new JFGeoLocation();
	private long lastUpdateTime = 0;

	public static synchronized LastLocationProvider getInstance() {
		if (instance == null) {
			instance = new LastLocationProvider();
		}
		return instance;
	}

	public synchronized JFGeoLocation getLastLocation() {
		return lastLocation;
	}

	/**
	 * Epoch milliseconds of the last fix; 0 before any.
	 */
	public synchronized Long getLastUpdateTime() {
		return lastUpdateTime;
	}

	/**
	 * Keeps a new fix, stamped now.
	 */
	public synchronized void setLastLocation(JFGeoLocation location) {
		lastLocation = location;
		lastUpdateTime = System.currentTimeMillis();
	}
}
