// Stand-in for the Baidu Map SDK 2.x MapController: keeps the zoom level, the centre and whether
// the map takes taps (MapView.tap).
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {
	float zoom;
	GeoPoint center;
	boolean clickEnabled = true;

	public void setZoom(float zoom) {
		this.zoom = zoom;
	}

	public void setCenter(GeoPoint center) {
		this.center = center;
	}

	public void enableClick(boolean enabled) {
		clickEnabled = enabled;
	}
}
