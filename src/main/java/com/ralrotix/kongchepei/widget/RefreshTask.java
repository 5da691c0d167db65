/*
 * Runnable posted after query results arrive: notifies the host, then redraws the map at the last
 * location.
 */
package com.ralrotix.kongchepei.widget;

class RefreshTask implements Runnable {

	final QueryMapWidget owner;

	RefreshTask(QueryMapWidget host) {
		owner = host;
	}

	@Override
	public void run() {
		owner.widgetHost.onDataReady();
		owner.showLastLocation();
	}
}
