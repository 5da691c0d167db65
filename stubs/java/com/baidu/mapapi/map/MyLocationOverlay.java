// Stand-in for the Baidu Map SDK 2.x MyLocationOverlay: keeps the position to mark (nothing is
// drawn).
package com.baidu.mapapi.map;

public class MyLocationOverlay extends Overlay {
	LocationData data;

	public MyLocationOverlay(MapView mapView) {
	}

	public void setData(LocationData data) {
		this.data = data;
	}
}
