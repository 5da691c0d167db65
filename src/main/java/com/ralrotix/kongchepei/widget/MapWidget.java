/*
 * Wraps a map view with a marker overlay, a my-location overlay and a popup overlay, and tracks
 * the current and previous map centre. A location comes from LastLocationProvider first, then from
 * the system LocationManager, then from a fixed default coordinate. Each new location recentres
 * the map, updates the location overlay and, through checkDistance, tells the MapDataSource when
 * the centre has moved at least distanceThreshold. pause sets a flag that makes addItems,
 * removeAllItems, show and showMap return early until resume clears it. MapDataSource supplies the
 * locations, titles, markers and popup views that MarkerOverlay displays.
 */
package com.ralrotix.kongchepei.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.geo.LocationSource;
import com.ralrotix.kongchepei.AppContextHolder;
import com.ralrotix.kongchepei.common.AppLog;
import com.ralrotix.kongchepei.location.LastLocationProvider;
import com.ralrotix.kongchepei.model.common.JFGeoLocation;

import java.util.List;

public class MapWidget {

	/**
	 * Static switch read by addItems and MarkerOverlay: when true, 50 preallocated overlay items
	 * are overwritten by index instead of items being appended. It must be set before a
	 * MarkerOverlay is built, because that constructor creates the slots.
	 */
	public static boolean useFixedItems = false;

	private MapController mapController = null;
	private MyLocationOverlay locationOverlay = null;

	/**
	 * Package-visible because MarkerOverlay shows and hides popups through them; popupView holds
	 * the view currently shown, or null.
	 */
	PopupOverlay popupOverlay = null;
	View popupView = null;
	MapDataSource dataSource = null;

	private MapView mapView;

	private MarkerOverlay markerOverlay;
	private MyLocationOverlay myLocationOverlay = null;

	/**
	 * Visibility that resume restores; hide clears it and showMap sets it, but show leaves it
	 * unchanged.
	 */
	private boolean mapVisible = true;
	private boolean locationSettled = false;

	/**
	 * Both stay null until the first location arrives; checkDistance compares them.
	 */
	private JFGeoLocation currentLocation = null;
	private JFGeoLocation previousLocation = null;

	private boolean paused = false;
	
	/**
	 * Compared with LocationSource.distanceTo; a move at least this large triggers
	 * onDistanceChanged.
	 */
	public double distanceThreshold = 1.0;

	public MapWidget(MapView mapView, boolean initVisible,
			MapDataSource dataSource, Drawable markerDrawable) {
		// A null map view is rejected with IllegalArgumentException.
		if (mapView == null) {
			throw new IllegalArgumentException();
		}
		this.mapView = mapView;
		this.mapVisible = initVisible;
		this.dataSource = dataSource;

		mapView.setBuiltInZoomControls(true);
		mapView.setDoubleClickZooming(true);

		mapController = this.mapView.getController();
		if (mapController != null) {
			mapController.setZoom(12.0F);
			mapController.enableClick(true);
		}

		popupOverlay = new PopupOverlay(mapView, new PopupTapListener(this));
		markerOverlay = new MarkerOverlay(this, mapView, markerDrawable);
		myLocationOverlay = new MyLocationOverlay(mapView);
		
		mapView.getOverlays().add(markerOverlay);
		mapView.getOverlays().add(myLocationOverlay);

		if (!initVisible) {
			mapView.setVisibility(View.GONE);
		}
	}

	public void onLocationReady(JFGeoLocation geoLocation) {
		return;
	}

	/**
	 * Used by locateMe with a last known fix. On the first fix, previous and current are equal
	 * copies, so checkDistance measures 0 and notifies the data source only if distanceThreshold
	 * is 0 or less.
	 */
	void updateLocation(Location location) {
		if (currentLocation == null) {
			previousLocation = new JFGeoLocation(location.getLatitude(),
					location.getLongitude());
			currentLocation = new JFGeoLocation(location.getLatitude(),
					location.getLongitude());
		} else {
			previousLocation = currentLocation;
			currentLocation = new JFGeoLocation(location.getLatitude(),
					location.getLongitude());
		}
		centerMap(currentLocation);
		checkDistance();
	}

	/**
	 * Converts degrees to the integer microdegree form GeoPoint takes; for example, latitude 30.5
	 * becomes 30500000. The my-location overlay is also moved.
	 */
	private void centerMap(JFGeoLocation geoLocation) {
		if (mapController != null) {
			GeoPoint gp = new GeoPoint((int) (geoLocation.getLatitude() * 1E6),
					(int) (geoLocation.getLongitude() * 1E6));
			mapController.setCenter(gp);
		}

		if (myLocationOverlay != null) {
			LocationData locData = new LocationData();
			locData.latitude = geoLocation.getLatitude();
			locData.longitude = geoLocation.getLongitude();
			myLocationOverlay.setData(locData);
		}
	}

	/**
	 * Does the same previous/current bookkeeping as updateLocation, but for an already built
	 * JFGeoLocation.
	 */
	private void moveTo(JFGeoLocation geoLocation) {
		if (currentLocation != null) {
			previousLocation = currentLocation;
		} else {
			previousLocation = geoLocation;
		}
		currentLocation = geoLocation;
		centerMap(currentLocation);
		checkDistance();
	}

	/**
	 * Applies only when no location has been set yet, so a real fix is not overwritten by the
	 * default.
	 */
	private void useDefaultLocation() {
		if (currentLocation == null) {
			moveTo(new JFGeoLocation(39.91667, 116.41667));
		}
	}

	// Notifies the data source once the map has moved at least distanceThreshold
	private void checkDistance() {
		// Assumes both locations are set, which holds after updateLocation or moveTo.
		LocationSource from = new LocationSource(
				previousLocation.getLatitude(), previousLocation.getLongitude());
		LocationSource to = new LocationSource(currentLocation.getLatitude(),
				currentLocation.getLongitude());
		double distance = to.distanceTo(from);
		
		if (distance >= distanceThreshold) {
			if (dataSource != null)
				dataSource.onDistanceChanged();
		}
	}

	@SuppressWarnings({ "deprecation" })
	private void locateMe() {
		JFGeoLocation location = LastLocationProvider.getInstance()
				.getLastLocation();
		if (!location.isDummyLocation()) {
			moveTo(location);
		} else {
			LocationManager locationManager = (LocationManager) AppContextHolder
					.getContext().getSystemService(Context.LOCATION_SERVICE);

			// Minimum time and distance of 0 ask for every update the provider produces.
			locationManager.requestLocationUpdates(
					LocationManager.NETWORK_PROVIDER, 0, 0,
					new LocationUpdateListener(this));

			Criteria criteria = new Criteria();
			criteria.setPowerRequirement(Criteria.POWER_LOW);
			String bestProvider = locationManager.getBestProvider(criteria,
					true);
			if (bestProvider != null) {
				Location lastKnownLocation = locationManager
						.getLastKnownLocation(bestProvider);
				if (lastKnownLocation != null) {
					updateLocation(lastKnownLocation);
				} else {
					locationManager.requestLocationUpdates(bestProvider, 0, 0,
							new FallbackLocationListener(this));
				}
			} else {
				useDefaultLocation();
			}
		}
	}

	/**
	 * The paused flag blocks item changes and show calls until resume.
	 */
	public void pause() {
		AppLog.log("Map view onPause called.", "KcpBaiduMap");
		mapView.setVisibility(View.GONE);
		mapView.onPause();
		paused = true;
	}

	/**
	 * In fixed mode the data fills slots 0, 1, 2 and so on in list order, and MarkerOverlay
	 * ignores indices past 49. Overlay exceptions are only logged, so items handled before a
	 * failure stay on the map.
	 */
	public void addItems(List datalist) {
		if (paused == true) {
			AppLog.log("Add items after baidu mapview paused.", "KcpBaiduMap");
			return;
		}

		if (markerOverlay != null) {
			try {
				int index = 0;
				for (Object data : datalist) {
					if (useFixedItems == false) {
						markerOverlay.addItem(data);
					} else {
						markerOverlay.updateItemAt(data, index++);
					}
				}
			} catch (Exception e) {
				AppLog.log("Exception with BaiduMap addItem.", e);
			}
		}
	}

	public void removeAllItems() {
		if (paused == true) {
			AppLog.log("Remove all items after baidu mapview paused.",
					"KcpBaiduMap");
			return;
		}

		if (markerOverlay != null) {
			markerOverlay.clearItems();
		}
	}

	/**
	 * Closes any open popup and removes its view before hiding the map.
	 */
	public void hide() {
		mapVisible = false;
		if (popupOverlay != null) {
			popupOverlay.hidePop();
			if (popupView != null) {
				mapView.removeView(popupView);
				popupView = null;
			}
		}
		mapView.setVisibility(View.GONE);
	}

	/**
	 * Unlike showMap, show leaves mapVisible untouched; each call runs locateMe again.
	 */
	public void show() {
		if (paused == true) {
			return;
		}

		mapView.setBuiltInZoomControls(true);
		mapView.setVisibility(View.VISIBLE);

		locateMe();
		mapView.refresh();
	}

	public void showMap() {
		mapVisible = true;

		if (paused == true) {
			AppLog.log("Show map after baidu mapview paused.", "KcpBaiduMap");
			return;
		}

		mapView.setBuiltInZoomControls(true);
		mapView.setVisibility(View.VISIBLE);

		locateMe();
		mapView.refresh();
	}

	/**
	 * The map is made visible again only when mapVisible is true; the paused flag is cleared last.
	 */
	public void resume() {
		AppLog.log("Map view onResume called.", "KcpBaiduMap");
		mapView.onResume();
		if (mapVisible) {
			mapView.setVisibility(View.VISIBLE);
			mapView.refresh();
		}
		paused = false;
	}

	public void destroy() {
		if (mapView != null) {
			mapView.destroy();
		}
	}
	
	public void setDataSource(MapDataSource dataSource) {
		this.dataSource = dataSource;
	}
}
