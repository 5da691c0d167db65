package com.ralrotix.kongchepei.widget;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.ralrotix.kongchepei.model.common.JFGeoLocation;

/**
 * What a MapWidget shows for each data object it is given, and whom it tells when the map has
 * moved.
 */
public interface MapDataSource {
	JFGeoLocation getLocation(Object data);

	String getTitle(Object data);

	Drawable getMarker(Object data);

	/**
	 * The view shown over the map when the marker at index is tapped; null shows none.
	 */
	View getPopupView(Object data, int index);

	/**
	 * The map has moved at least MapWidget.distanceThreshold.
	 */
	void onDistanceChanged();
}
