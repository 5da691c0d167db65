package com.ralrotix.kongchepei.widget;

import com.baidu.mapapi.map.PopupClickListener;

/**
 * Told when the popup over a marker is tapped. The popup view is the data source's and takes the
 * tap with its own click listener, so nothing more is done here.
 */
class PopupTapListener implements PopupClickListener {
	final MapWidget widget;

	PopupTapListener(MapWidget widget) {
		this.widget = widget;
	}

	@Override
	public void onClickedPopup(int index) {
	}
}
