// Stand-in for the Baidu Map SDK 2.x ItemizedOverlay: keeps its items in order; MapView.tap hands
// a tap on an item to onTap(int), and a tap beside every item to onTap(GeoPoint, MapView).
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class ItemizedOverlay extends Overlay {
	final List<OverlayItem> items = new ArrayList<OverlayItem>();
	private final MapView mapView;

	public ItemizedOverlay(Drawable defaultMarker, MapView mapView) {
		this.mapView = mapView;
	}

	public void addItem(OverlayItem item) {
		items.add(item);
	}

	public OverlayItem getItem(int index) {
		return items.get(index);
	}

	// The item is changed in place; this only has the map drawn again.
	public void updateItem(OverlayItem item) {
		mapView.refresh();
	}

	public void removeAll() {
		items.clear();
	}

	protected boolean onTap(int index) {
		return false;
	}

	public boolean onTap(GeoPoint pt, MapView mapView) {
		return false;
	}

	// The topmost (last added) item at pt, or -1
	int indexAt(GeoPoint pt) {
		for (int i = items.size() - 1; i >= 0; --i) {
			GeoPoint p = items.get(i).point;
			if (p.getLatitudeE6() == pt.getLatitudeE6()
					&& p.getLongitudeE6() == pt.getLongitudeE6()) {
				return i;
			}
		}
		return -1;
	}
}
