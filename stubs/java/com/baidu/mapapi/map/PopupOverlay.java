// Stand-in for the Baidu Map SDK 2.x PopupOverlay: shows one view at a time as a child of the
// MapView (centred: there is no projection), and takes it off again.
package com.baidu.mapapi.map;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class PopupOverlay {
	private final MapView mapView;
	final PopupClickListener listener;
	View view;
	GeoPoint point;
	int offsetY;

	public PopupOverlay(MapView mapView, PopupClickListener listener) {
		this.mapView = mapView;
		this.listener = listener;
	}

	public void showPopup(View view, GeoPoint point, int offsetY) {
		hidePop();
		if (view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		this.view = view;
		this.point = point;
		this.offsetY = offsetY;
		mapView.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		mapView.popup = this;
	}

	public void hidePop() {
		if (view != null) {
			mapView.removeView(view);
			view = null;
			point = null;
		}
		if (mapView.popup == this) {
			mapView.popup = null;
		}
	}
}
