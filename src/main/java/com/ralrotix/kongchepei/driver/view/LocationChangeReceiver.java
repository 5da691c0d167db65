/*
 * Reacts to location change broadcasts for DriverFreightFragment. It first fills in the fragment's
 * geoLocation from the current login user when none is set or the current one is a dummy. It then
 * posts a map refresh only if the host activity shows the nearby tab and the fragment is unpaused,
 * in nearby mode and has a main handler.
 */
package com.ralrotix.kongchepei.driver.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralrotix.kongchepei.common.AppLog;
import com.ralrotix.kongchepei.controller.JFUserFactory;

public class LocationChangeReceiver extends BroadcastReceiver {

	final DriverFreightFragment fragment; // parent object

	public LocationChangeReceiver(DriverFreightFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		AppLog.log("Driver receive the location change notification.");
		if (this.fragment.geoLocation == null || this.fragment.geoLocation.isDummyLocation()) {
			this.fragment.geoLocation = JFUserFactory.getInstance().getCurrentLoginUser().getLocation();	
		}
		// Only refresh when the nearby tab is selected.
		DriverMainActivity mainActivity = (DriverMainActivity) this.fragment.getActivity();
		if (mainActivity.isNearbyTabSelected()) {
			if (this.fragment.paused == false && this.fragment.nearbyMode == true && this.fragment.mainHandler != null) {
				this.fragment.mainHandler.post(new LocationChangeRunnable(this));
			}
		}
	}
}
