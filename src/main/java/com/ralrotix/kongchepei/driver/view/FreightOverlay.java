/*
 * Puts one marker on the map for each freight, at its departure point, and opens the owner
 * fragment's popup when a marker is tapped. Freight objects sit in a list kept in step with the
 * overlay's items, so a tapped item's index also selects its freight and its entry in the owner's
 * groupedFreights. Tapping empty map hides any open popup.
 */
package com.ralrotix.kongchepei.driver.view;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.ralrotix.kongchepei.model.JFFreight;
import com.ralrotix.kongchepei.model.common.JFGeoLocation;

import java.util.ArrayList;
import java.util.List;

class FreightOverlay extends ItemizedOverlay {
	
	final NearbyFreightFragment owner;
	
    private final List	 freights = new ArrayList();
	
	public FreightOverlay( NearbyFreightFragment owner, MapView mapView ) {
		super(owner.mapIcon, mapView);
		
		this.owner = owner;
	}

	public void addItem(JFFreight freight) {
		JFGeoLocation departLocation = freight.getDepartLocation();
		// Degrees become integer microdegrees, e.g. latitude 31.23 gives 31230000; the cast drops
		// any fraction.
		GeoPoint point = new GeoPoint((int) (departLocation.getLatitude() * 1E6),
                (int) (departLocation.getLongitude() * 1E6));
		OverlayItem item = new OverlayItem(point, null, "");
		item.setMarker(owner.mapIcon);
		
		
		// Added just before the overlay item so both share the same index, which onTap depends on.
		freights.add(freight);
		addItem(item);
	}
	
	public void clearItems() {
		freights.clear();
		removeAll();
	}
	
	@Override
	protected boolean onTap(int index) {
		JFFreight freight = (JFFreight)freights.get(index);
		JFGeoLocation departLocation = freight.getDepartLocation();
		GeoPoint point = new GeoPoint((int) (departLocation.getLatitude() * 1E6),
                (int) (departLocation.getLongitude() * 1E6));
		// Uses the tap index directly, so groupedFreights must be ordered like the added items.
		List group = (List)owner.groupedFreights.get(index);
		owner.fillInPopupView(group);
		owner.popupOverlay.showPopup(owner.popupView, point, 32);
		return true;
	}
	
	@Override
	public boolean onTap(GeoPoint pt, MapView mapView) {
		if(owner.popupOverlay!=null){
			owner.popupOverlay.hidePop();
			mapView.removeView(owner.popupView);
		}			
		// Returns false so the tap is not reported as consumed.
		return false;
	}	
}
