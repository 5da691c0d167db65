/*
 * Item overlay that keeps a list of data objects aligned by index with its overlay items, so a tap
 * index maps back to its data, and MapWidget.dataSource turns each data object into a location,
 * title, marker and popup view. In normal mode, items are appended and cleared all at once. With
 * MapWidget.useFixedItems, 50 placeholder items are created once and later overwritten or reset in
 * place. Tapping an item shows the data source's popup through the host's popupOverlay; tapping
 * elsewhere closes it.
 */
package com.ralrotix.kongchepei.widget;

import android.graphics.drawable.Drawable;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.ralrotix.kongchepei.common.AppLog;
import com.ralrotix.kongchepei.model.common.JFGeoLocation;

import java.util.ArrayList;
import java.util.List;

class MarkerOverlay extends ItemizedOverlay {
	final MapWidget mapWidget;
	/**
	 * Data objects at the same indices as the overlay items; null entries mark unused fixed slots.
	 */
	private List items = new ArrayList();
	
	private Drawable defaultMarker;
	
	public MarkerOverlay(MapWidget host, MapView view, Drawable markerDrawable) {
		super(markerDrawable, view);
		mapWidget = host;
		defaultMarker = markerDrawable;
		if (MapWidget.useFixedItems == true) {
			fillPlaceholders();
		}
	}
	
	/**
	 * Overwrites slot i's data, title, marker and position. Indices at or past the list size or 50
	 * are ignored, and so is every call while no data source is set.
	 */
	public void updateItemAt(Object data, int i) {
		if (mapWidget.dataSource == null) {
			return;
		}
		if (i < items.size() && i < 50) {
			items.set(i, data);
			OverlayItem update = getItem(i);
			
			JFGeoLocation location = mapWidget.dataSource.getLocation(data);
			GeoPoint pt = new GeoPoint((int) (location.getLatitude() * 1E6),
					(int) (location.getLongitude() * 1E6));
			
			update.setTitle(mapWidget.dataSource.getTitle(data));
			Drawable customMarker = mapWidget.dataSource.getMarker(data);
			update.setMarker(customMarker);
			update.setGeoPoint(pt);
			updateItem(update);
		}
	}
	
	/**
	 * Appends the data before the overlay item so both lists stay aligned; the item's snippet is
	 * empty. The inner addItem call resolves to the overlay's OverlayItem overload, not to this
	 * method.
	 */
	public void addItem(Object data) {
		if (mapWidget.dataSource == null) {
			return;
		}
		
		items.add(data);
		JFGeoLocation location = mapWidget.dataSource.getLocation(data);
		GeoPoint pt = new GeoPoint((int) (location.getLatitude() * 1E6),
				(int) (location.getLongitude() * 1E6));

		OverlayItem item = new OverlayItem(pt, mapWidget.dataSource.getTitle(data),
				"");
		// 使用自定义Marker
		Drawable customMarker = mapWidget.dataSource.getMarker(data);
		item.setMarker(customMarker);
		addItem(item);
	}

	// Fixed mode keeps 50 overlay items that are reused instead of re-added
	void fillPlaceholders() {
		for (int i = 0; i < 50; ++i) {
			items.add(null);
		}
		// All placeholders share one default position and the default marker, with empty titles.
		GeoPoint pt = new GeoPoint((int) (39.91667 * 1E6),
				(int) (116.41667 * 1E6));
		int i = 0;
		while (i < 50) {
			OverlayItem item = new OverlayItem(pt, "", "");
			item.setMarker(defaultMarker);
			addItem(item);
			++i;
		}
	}

	/**
	 * In fixed mode the 50-slot cap applies as well as the list size.
	 */
	boolean isValidIndex(int i) {
		if (MapWidget.useFixedItems == true) {
			if (i >= items.size() || i >= 50) {
				return false;
			}
		} else {
			if (i >= items.size()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Nulls every data entry and moves the first 50 overlay items back to the default position,
	 * marker and empty title; it relies on the placeholders created in fixed mode.
	 */
	public void resetItems() {
		for (int i = 0; i < items.size(); ++i) {
			items.set(i, null);
		}

		int i = 0;
		while (i < 50) {
			OverlayItem update = getItem(i);
			update.setTitle("");
			update.setMarker(defaultMarker);
			update.setGeoPoint(new GeoPoint((int) (39.91667 * 1E6),
					(int) (116.41667 * 1E6)));
			updateItem(update);
			i++;
		}
	}

	/**
	 * Normal mode drops both data and overlay items; fixed mode keeps the items and resets them.
	 * Exceptions are logged, not thrown.
	 */
	public void clearItems() {
		try {
			if (MapWidget.useFixedItems == false) {
				if (items.size() > 0) {
					items.clear();
					removeAll();
				}
			} else {
				resetItems();
			}
		} catch (Exception e) {
			AppLog.log("Exception with BaiduMap remove all items.", e);
		}
	}
	
	@Override
	protected boolean onTap(int i) {
		if (mapWidget.dataSource == null) {
			return false;
		}
		if (isValidIndex(i)) {
			Object data = items.get(i);
			JFGeoLocation location = mapWidget.dataSource.getLocation(data);
			GeoPoint geoPoint = new GeoPoint((int) (location.getLatitude() * 1E6),
					(int) (location.getLongitude() * 1E6));
			mapWidget.popupView = mapWidget.dataSource.getPopupView(data, i);
			if (mapWidget.popupView != null) {
				mapWidget.popupOverlay.showPopup(mapWidget.popupView, geoPoint, 32);
			}
		}
		return true;
	}

	@Override
	public boolean onTap(GeoPoint pt, MapView mapView) {
		if (mapWidget.popupOverlay != null) {
			mapWidget.popupOverlay.hidePop();
			if (mapWidget.popupView != null) {
				mapView.removeView(mapWidget.popupView);
				mapWidget.popupView = null;
			}
		}
		return false;
	}
}
