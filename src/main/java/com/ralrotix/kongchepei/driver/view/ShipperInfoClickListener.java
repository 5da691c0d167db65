/*
 * Handles clicks on the shipper info popup from DriverShipperMapOverlay. It reads the shipper from
 * the view's tag rather than the shipper passed to the constructor. Unregistered installations are
 * sent to DriverSignupActivity. Otherwise it opens ShipperDetailAcivity with extras keyed "desc",
 * "pictrues" and "objectId".
 */
package com.ralrotix.kongchepei.driver.view;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.ralrotix.kongchepei.controller.JFUserFactory;
import com.ralrotix.kongchepei.image.ImageInfo;
import com.ralrotix.kongchepei.image.ImageKind;
import com.ralrotix.kongchepei.model.JFUserShipper;
import com.ralrotix.kongchepei.view.ShipperDetailAcivity;

import java.util.Map;

class ShipperInfoClickListener implements OnClickListener {
	final DriverShipperMapOverlay owner;
	final JFUserShipper shipper;
	
	ShipperInfoClickListener(DriverShipperMapOverlay shipperOverlay, JFUserShipper theShipper) {
		owner = shipperOverlay;
		shipper = theShipper;
	}

	@Override
	public void onClick(View view) {
		// the info view is reused, so its tag holds the shipper shown now
		JFUserShipper selectedShipper = (JFUserShipper) owner.shipperInfoView.getTag();
		// No shipper is tagged yet, so the click does nothing.
		if (selectedShipper == null) {
			return;
		}
		
		// An unregistered installation goes to signup instead of the detail screen.
		if (!JFUserFactory.getInstance().isInstallationRegistered()) {
			Intent intent = new Intent(owner.widgetHost.getActivity(), DriverSignupActivity.class);				
			owner.widgetHost.getActivity().startActivity(intent);				
			return;
		}
		
		Intent intent = new Intent(owner.widgetHost.getActivity(), ShipperDetailAcivity.class);
		if (selectedShipper != null) {
			intent.putExtra("desc", selectedShipper.getAboutme());			
			String[] pictures = new String[1];
			
			Map photoUrls = selectedShipper.getPhotoUrls();
			// Only one picture slot, index 0, is filled; its URL is looked up in the photo map
			// under the key "0".
			for (int i = 0; i < 1; i++) {
				String url = null;
				if (photoUrls != null) {
					url = (String) photoUrls.get(Integer.toString(i));
				}
				
				// Builds the picture URL at size 98 by 102 from the shipper id, kind and index;
				// url stays null when the shipper has no photo map.
				pictures[i] = new ImageInfo(owner.widgetHost.getActivity(), 
						selectedShipper.getObjectId(), ImageKind.ShipperPic, i, url).getUrl(98, 
						102);					
			}
			
			if (pictures != null) {			
				// The receiving activity must read this exact key, spelled "pictrues".
				intent.putExtra("pictrues", pictures);
			}				
		}
		
		intent.putExtra("objectId", selectedShipper.getObjectId());
		owner.widgetHost.getActivity().startActivity(intent);
	}	
}
