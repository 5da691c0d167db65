/*
 * Shows nearby active shippers on a Baidu map for the logged-in driver, with one reusable info
 * popup for the selected shipper. startQuery first picks a location: the driver's stored location
 * if it was updated within five minutes, otherwise a last-known Android fix. If no fix exists at
 * all, it clears the map and starts JFBaiduPlaceUpdateService instead of querying. The
 * queryFinished flag keeps queries from overlapping: startQuery sets it to false before it sends a
 * query, and onQueryResult or onQueryFailed sets it back to true. ShipperOverlayAdapter supplies
 * markers and popups through showShipperInfo, and clicks on a popup go to
 * ShipperInfoClickListener.
 */
package com.ralrotix.kongchepei.driver.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.ralrotix.kongchepei.common.AppLog;
import com.ralrotix.kongchepei.controller.JFException;
import com.ralrotix.kongchepei.controller.JFQueryResultListener;
import com.ralrotix.kongchepei.controller.JFUserFactory;
import com.ralrotix.kongchepei.driver.R;
import com.ralrotix.kongchepei.location.LastLocationProvider;
import com.ralrotix.kongchepei.location.services.JFBaiduPlaceUpdateService;
import com.ralrotix.kongchepei.model.JFModelHelper;
import com.ralrotix.kongchepei.model.JFUser;
import com.ralrotix.kongchepei.model.JFUserDriver;
import com.ralrotix.kongchepei.model.JFUserShipper;
import com.ralrotix.kongchepei.model.common.JFGeoLocation;
import com.ralrotix.kongchepei.model.filter.JFFreightFilter;
import com.ralrotix.kongchepei.model.filter.JFUserFilter;
import com.ralrotix.kongchepei.model.filter.OrderBy;
import com.ralrotix.kongchepei.model.parse.JFQuery;
import com.ralrotix.kongchepei.view.CreditScoreBinder;
import com.ralrotix.kongchepei.widget.QueryMapWidget;
import com.ralrotix.kongchepei.widget.WidgetHost;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DriverShipperMapOverlay extends QueryMapWidget {
	/**
	 * True while no shipper query is outstanding; startQuery sends a new query only when this is
	 * true.
	 */
	private boolean queryFinished = true;
	/**
	 * Inflated once and reused for every selected shipper; it is package-visible because
	 * ShipperInfoClickListener reads the current shipper from its tag.
	 */
	View shipperInfoView = null;
	private View placeholderView = null;
	private List shippers = new ArrayList<JFUserShipper>();
	
	/**
	 * The shipper whose details are now shown in shipperInfoView; pause clears it so the next
	 * showShipperInfo call rebuilds the view.
	 */
	private JFUserShipper selectedShipper = null;
    
    public DriverShipperMapOverlay(MapView mapView, boolean shouldRequestMyLoc, 
    		Drawable defaultItemMarker, WidgetHost host) {
    	super(mapView, shouldRequestMyLoc, null, defaultItemMarker, host);
    	setDataSource(new ShipperOverlayAdapter(this));
    }
    
    /**
     * Stores the fix as lastLocation in every case, but pushes it to the user only when it is not
     * a dummy location.
     */
    private void updateUserLocation(JFUser user, Location location) {
		this.lastLocation = new JFGeoLocation(location.getLatitude(), 
				location.getLongitude());
		if (!lastLocation.isDummyLocation()) {
			user.updateLocation(lastLocation, null, false);
		}    		
    }
    
    private View createShipperInfoView(final JFUserShipper shipper) {
		// The click listener is attached only on first inflation and captures that first shipper,
		// so the listener must rely on the view's tag rather than its own field.
		if (this.shipperInfoView == null) {
			LayoutInflater inflater = (LayoutInflater) widgetHost.getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			shipperInfoView = inflater.inflate(R.layout.mapview_item_shipper_info, null);
			
			shipperInfoView.setOnClickListener(new ShipperInfoClickListener(
					this, shipper));
		}
		
		// Re-tagged on each call so a click always resolves to the shipper shown now.
		shipperInfoView.setTag(shipper);
		
		TextView companyNameText = (TextView) shipperInfoView.findViewById(
				R.id.shipper_company_name);
		String companyName = shipper.getCompanyName();
		// The name falls back from company name, to nickname, to a string resource whenever a
		// value is null or empty.
		if ((companyName == null) || companyName.isEmpty()) {
			companyName = shipper.getNickname();
			if ((companyName == null) || companyName.isEmpty()) {
				companyName = widgetHost.getActivity().getString(R.string.freight_depature_station);
			}
		}
		
		companyNameText.setText(companyName);
		
		LinearLayout creditScoreLayout = (LinearLayout) shipperInfoView.findViewById(R.id.credit_score);
		// Clears the previous shipper's credit-score views so the new binding does not add to
		// them.
		creditScoreLayout.removeAllViews();
		
		CreditScoreBinder.bindCreditScore(creditScoreLayout, widgetHost.getActivity(), 
				shipper, false, false);			
						
		return shipperInfoView;
	}
    
    final View showShipperInfo(JFUserShipper shipper) {
    	// Rebuilds the view only when the shipper's objectId differs from the selected one;
    	// reselecting the same shipper returns the cached view unchanged.
    	if ((selectedShipper == null) || (!selectedShipper.getObjectId().equals(shipper.getObjectId()))) {
    		selectedShipper = shipper;
    		return createShipperInfoView(shipper);
    	} else {
    		return shipperInfoView;
    	}
    }
    
    @Override
    public void pause() {
    	selectedShipper = null;    	
    	super.pause();
    }    
	
	@Override
    public void startQuery(JFQueryResultListener listener) {		
		//try to connect baidu to get the lat/lng
		final JFUserDriver me = (JFUserDriver) JFUserFactory.getInstance().getCurrentLoginUser();
		JFGeoLocation loc = me.getLocation();
		// This Long is unboxed in the subtraction below, so it must be non-null.
		Long lastUpdateTime = LastLocationProvider.getInstance().getLastUpdateTime();
		Date now = new Date();
		long elapsedTime = now.getTime()-lastUpdateTime;
		// a stored location older than five minutes is treated as unknown
		JFGeoLocation currentLoc = loc;
		if ( elapsedTime> 5*60*1000) {
			currentLoc = new JFGeoLocation();
		}
		
		// Example: the stored location is 6 minutes old, so 360000 ms is greater than 300000 and a
		// fresh JFGeoLocation is tested here instead of the stored one.
		if (currentLoc.isDummyLocation()) {
			this.lastLocation = null;
			LocationManager lm = (LocationManager) 
		    		widgetHost.getActivity().getSystemService(Context.LOCATION_SERVICE);
		    Location lastLoc = null;
		    List<String> providers = lm.getAllProviders();
	        // The first provider, in getAllProviders order, that has a last-known fix is used.
	        for(String provider: providers){
	        	 lastLoc = lm.getLastKnownLocation(provider);
	            if(lastLoc != null){
	                break;
	            }
	        }
	        if (lastLoc != null) {
	        	updateUserLocation(me, lastLoc);
	        } else {
	        	//use the best low-power provider to get the latest location
				Criteria criteria = new Criteria();
			    criteria.setPowerRequirement(Criteria.POWER_LOW);
			    // With enabledOnly set to true, getBestProvider considers only enabled providers
			    // and may return null.
			    String locationProvider = lm.getBestProvider(criteria, true);
			    if (locationProvider != null) {
			    	Location andrLocation = lm.getLastKnownLocation(locationProvider);
		    		if (andrLocation != null) {
		    			updateUserLocation(me, andrLocation);
		    		} else {	
		    			this.widgetHost.clearData();
		    			//do nothing if query is not finished
		    			if (queryFinished) {
			    			AppLog.log("ShippersOnMapView: start baidu to get current location.");		    						    		
			    			Intent serviceIntent = new Intent(widgetHost.getActivity(), 
			    					JFBaiduPlaceUpdateService.class);	    		
			    			widgetHost.getActivity().startService(serviceIntent);
			    			return;		    			
		    			}
		    		}
			    } else {
			    	this.widgetHost.clearData();
	    			//do nothing if query is not finished	    			
			    	if (queryFinished) {
				    	AppLog.log("ShippersOnMapView: start baidu to get current location.");		    			
		    			Intent serviceIntent = new Intent(widgetHost.getActivity(), 
		    					JFBaiduPlaceUpdateService.class);
		    			widgetHost.getActivity().startService(serviceIntent);
		    			return;
			    	}
			    }
	        }
		} else {
			this.lastLocation = currentLoc;
		}
		
		AppLog.log("Driver captures the curQueryFinished flag in queryForMap..." + queryFinished);
		if (queryFinished) {
			queryFinished = false;
			AppLog.log("Driver captures the curQueryFinished flag in queryForMap..." + queryFinished);		
			this.widgetHost.clearData();
			
			JFUserFilter filter = new JFUserFilter();
	    	// At most 50 shippers, nearest first.
	    	filter.setNumberOfResults(50);    	
	    	filter.setOrderBy(new OrderBy[] {JFFreightFilter.ORDER_BY_DISTANCE});
	    	// If the Android fix was a dummy, lastLocation is set but unusable; the stored
	    	// location is then used even when it is stale, and null is passed only when that is a
	    	// dummy too.
	    	if ((lastLocation != null) && !lastLocation.isDummyLocation()) {
	    		JFModelHelper.getInstance().queryNearbyActiveShippersWithinDistanceByLoc(
						filter, this, JFQuery.MAX_DISTANCE_IN_KM, lastLocation);
	    	} else {
	    		if (loc.isDummyLocation()) {
	    			JFModelHelper.getInstance().queryNearbyActiveShippersWithinDistanceByLoc(
							filter, this, JFQuery.MAX_DISTANCE_IN_KM, null);	    			
	    		} else {
	    			JFModelHelper.getInstance().queryNearbyActiveShippersWithinDistanceByLoc(
							filter, this, JFQuery.MAX_DISTANCE_IN_KM, loc);	    			
	    		}
	    	}  
		} else {
			// A query is already running, so only the map data is cleared.
			this.widgetHost.clearData();
		}
    }
	
	@Override
	public void onQueryFailed(JFException e) {
		super.onQueryFailed(e);
		
		AppLog.log("Driver captures the curQueryFinished flag in onQueryFailed..." + queryFinished);		
		// Reset so that the next startQuery is allowed to query again.
		queryFinished = true;
		AppLog.log("Driver captures the curQueryFinished flag in onQueryFailed..." + queryFinished);
	}
	
	@Override
	public void onQueryResult(List results) {
		AppLog.log("Driver captures the curQueryFinished flag in JFFreightsOnMap.onQueryResult..." + queryFinished);
		// The flag is reset before the results are handed to the superclass.
		queryFinished = true;	
		AppLog.log("Driver captures the curQueryFinished flag in JFFreightsOnMap.onQueryResult..." + queryFinished);
		
		super.onQueryResult(results);
	}	   
}
