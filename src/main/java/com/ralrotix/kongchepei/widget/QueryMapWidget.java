/*
 * Map widget that runs a query through the subclass's startQuery, caches the results and redraws
 * them on the host's handler. onQueryResult keeps the latest non-empty result list and posts a
 * RefreshTask, which notifies the WidgetHost and calls showLastLocation. That method picks a
 * location, replaces the markers with the cached results and shows the map. showMap and refresh
 * start a new query with this widget as the listener.
 */
package com.ralrotix.kongchepei.widget;

import android.graphics.drawable.Drawable;

import com.baidu.mapapi.map.MapView;
import com.ralrotix.kongchepei.controller.JFException;
import com.ralrotix.kongchepei.controller.JFQueryResultListener;
import com.ralrotix.kongchepei.location.LastLocationProvider;
import com.ralrotix.kongchepei.model.common.JFGeoLocation;

import java.util.ArrayList;
import java.util.List;

public abstract class QueryMapWidget extends MapWidget implements
		JFQueryResultListener {
	public WidgetHost widgetHost;

	/**
	 * Mirrors pause and resume for subclasses.
	 */
	protected boolean pauseFlag = false;

	private ArrayList results = null;
	protected JFGeoLocation lastLocation = null;

	public QueryMapWidget(MapView mapView, boolean initVisible,
			MapDataSource dataSource, Drawable markerDrawable, WidgetHost host) {
		super(mapView, initVisible, dataSource, markerDrawable);
		widgetHost = host;
		results = new ArrayList();
	}

	// Falls back to the last real location when the current one is a dummy
	final void showLastLocation() {
		JFGeoLocation location = LastLocationProvider.getInstance()
				.getLastLocation();
		if (location.isDummyLocation()) {
			if (lastLocation != null && !lastLocation.isDummyLocation()) {
				showAt(lastLocation);
			} else {
				showAt(location);
			}
		} else {
			lastLocation = location;
			showAt(location);
		}
	}

	/**
	 * A dummy location becomes the fixed default coordinate before onLocationReady. Markers are
	 * rebuilt only when results are cached, so with none cached the current markers stay.
	 */
	private void showAt(JFGeoLocation location) {
		if (location.isDummyLocation()) {
			location = new JFGeoLocation(39.91667, 116.41667);
		}

		onLocationReady(location);

		if (results != null && results.size() > 0) {
			removeAllItems();
			addItems(results);
		}
		show();
	}

	@Override
	public void onQueryResult(List resultList) {
		// A null or empty list keeps the previous results, but a refresh is still posted.
		if (resultList != null && resultList.size() > 0) {
			results.clear();
			results.addAll(resultList);
		}

		// Posting to the host's handler runs the marker and view updates on that handler's thread.
		widgetHost.getHandler().post(new RefreshTask(this));
	}

	@Override
	public void onQueryFailed(JFException e) {
	}

	@Override
	public void pause() {
		pauseFlag = true;
		super.pause();
	}

	protected abstract void startQuery(JFQueryResultListener listener);

	@Override
	public void hide() {
		super.hide();
	}

	@Override
	public void show() {
		super.show();
	}

	@Override
	public void showMap() {
		super.showMap();
		startQuery(this);
	}

	@Override
	public void resume() {
		pauseFlag = false;
		super.resume();
	}
	
	public void refresh() {
		startQuery(this);
	}
}
