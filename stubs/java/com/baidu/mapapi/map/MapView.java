// Stand-in for the Baidu Map SDK 2.x MapView: draws no tiles, but keeps its controller, overlays
// and popup, and hands taps on to them (tap(GeoPoint); a touch on the popup reaches its listener).
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {
	private final MapController controller = new MapController();
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	PopupOverlay popup;

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// No renderer: there are no zoom controls or gestures to switch.
	public void setBuiltInZoomControls(boolean enabled) {
	}

	public void setDoubleClickZooming(boolean enabled) {
	}

	public MapController getController() {
		return controller;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void refresh() {
		invalidate();
	}

	public void destroy() {
		if (popup != null) {
			popup.hidePop();
		}
		overlays.clear();
		removeAllViews();
	}

	/**
	 * A tap at pt, as the SDK's touch handling delivers it: an item at pt goes to its overlay's
	 * onTap(int), topmost first; a tap that no item takes goes to each overlay's
	 * onTap(GeoPoint, MapView) until one takes it. Nothing while clicks are disabled.
	 */
	public boolean tap(GeoPoint pt) {
		if (!controller.clickEnabled) {
			return false;
		}
		for (int i = overlays.size() - 1; i >= 0; --i) {
			if (overlays.get(i) instanceof ItemizedOverlay) {
				ItemizedOverlay overlay = (ItemizedOverlay) overlays.get(i);
				int index = overlay.indexAt(pt);
				if (index >= 0 && overlay.onTap(index)) {
					return true;
				}
			}
		}
		for (int i = overlays.size() - 1; i >= 0; --i) {
			if (overlays.get(i) instanceof ItemizedOverlay
					&& ((ItemizedOverlay) overlays.get(i)).onTap(pt, this)) {
				return true;
			}
		}
		return false;
	}

	// The popup view gets the touch as any child does; a touch ending on it also tells the
	// popup's listener.
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean handled = super.dispatchTouchEvent(ev);
		if (popup != null && popup.view != null && popup.listener != null) {
			Rect bounds = new Rect();
			popup.view.getHitRect(bounds);
			if (bounds.contains((int) ev.getX(), (int) ev.getY())) {
				if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
					popup.listener.onClickedPopup(0);
				}
				return true;
			}
		}
		return handled;
	}
}
