// Stand-in for the Baidu Map SDK 2.x OverlayItem: a marker's point, title, snippet and icon.
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class OverlayItem {
	GeoPoint point;
	String title;
	String snippet;
	Drawable marker;

	public OverlayItem(GeoPoint point, String title, String snippet) {
		this.point = point;
		this.title = title;
		this.snippet = snippet;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setMarker(Drawable marker) {
		this.marker = marker;
	}

	public void setGeoPoint(GeoPoint point) {
		this.point = point;
	}
}
