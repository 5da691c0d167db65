package com.ralrotix.kongchepei.location.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.IBinder;

import com.ralrotix.kongchepei.controller.JFUserFactory;
import com.ralrotix.kongchepei.location.LastLocationProvider;
import com.ralrotix.kongchepei.model.common.JFGeoLocation;

import java.util.List;

/**
 * Takes one fix from the enabled location providers, keeps it as the last location, saves it on
 * the user and tells the screens (kongchepei.INTENT_UPDATE_USER_LOCATION); then stops.
 */
public class JFBaiduPlaceUpdateService extends Service {
	private LocationManager locationManager;
	private PlaceFixListener listener;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A start while a fix is awaited asks for nothing more
		if (listener == null) {
			locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			listener = new PlaceFixListener(this);
			List<String> providers = locationManager.getProviders(true);
			for (String provider : providers) {
				locationManager.requestLocationUpdates(provider, 0, 0, listener);
			}
			if (providers.isEmpty()) {
				stopSelf();
			}
		}
		return START_NOT_STICKY;
	}

	void onFix(Location location) {
		// Fixes of the other providers may be on their way still
		if (listener == null) {
			return;
		}
		locationManager.removeUpdates(listener);
		listener = null;
		JFGeoLocation place = new JFGeoLocation(location.getLatitude(), location.getLongitude());
		LastLocationProvider.getInstance().setLastLocation(place);
		JFUserFactory.getInstance().getCurrentLoginUser().updateLocation(place, null, false);
		sendBroadcast(new Intent("kongchepei.INTENT_UPDATE_USER_LOCATION"));
		stopSelf();
	}

	@Override
	public void onDestroy() {
		if (listener != null) {
			locationManager.removeUpdates(listener);
		}
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
