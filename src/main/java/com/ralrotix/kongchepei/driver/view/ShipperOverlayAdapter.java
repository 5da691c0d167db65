/*
 * Adapts shipper objects to MapDataSource for DriverShipperMapOverlay. Each Object-based callback
 * casts its data to JFUserShipper, so every map item must be a shipper. Markers come from the
 * widget host and popups come from the overlay's reused info view. Titles are always null, and
 * onDistanceChanged does nothing.
 */
package com.ralrotix.kongchepei.driver.view;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.ralrotix.kongchepei.model.JFUserShipper;
import com.ralrotix.kongchepei.model.common.JFGeoLocation;
import com.ralrotix.kongchepei.widget.MapDataSource;

class ShipperOverlayAdapter implements MapDataSource {
	final DriverShipperMapOverlay owner;
	
	ShipperOverlayAdapter(DriverShipperMapOverlay shipperOverlay) {
		owner = shipperOverlay;
	}
	
	public Drawable getShipperIcon(JFUserShipper shipper) {
		return this.owner.widgetHost.getMarkerDrawable(shipper);
	}
	
	public View getShipperView(JFUserShipper shipper, int index) {
		// A null shipper gets no popup, and the overlay's selection stays as it is.
		if (shipper != null) {
			return owner.showShipperInfo(shipper);
		} else {
			return null;
		}
	}

	@Override
	public View getPopupView(Object data, int index) {
		return getShipperView((JFUserShipper)data, index);
	}
	
	public String getSnippet(JFUserShipper shipper) {
		return null;
	}

	@Override
	public String getTitle(Object data) {
		return getSnippet((JFUserShipper)data);
	}

	@Override
	public void onDistanceChanged() {
		
	}
	
	public JFGeoLocation getLocation(JFUserShipper shipper) {
		return shipper.getLocation();
	}

	@Override
	public JFGeoLocation getLocation(Object data) {
		return getLocation((JFUserShipper)data);
	}

	@Override
	public Drawable getMarker(Object data) {
		return getShipperIcon((JFUserShipper)data);
	}	
}
