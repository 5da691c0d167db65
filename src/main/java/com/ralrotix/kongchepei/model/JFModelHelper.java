package com.ralrotix.kongchepei.model;

import com.ralrotix.kongchepei.controller.JFQueryResultListener;
import com.ralrotix.kongchepei.model.common.JFGeoLocation;
import com.ralrotix.kongchepei.model.filter.JFUserFilter;
import com.ralrotix.kongchepei.model.parse.JFQuery;

/**
 * Queries that no single object owns.
 */
public class JFModelHelper {
	private static JFModelHelper sInstance;

	public static synchronized JFModelHelper getInstance() {
		if (sInstance == null) {
			sInstance = new JFModelHelper();
		}
		return sInstance;
	}

	/**
	 * Shippers with a known place (JFUserShipper), within the distance (km) of the location and
	 * nearest first; with no location, all of them in the filter's order.
	 */
	public void queryNearbyActiveShippersWithinDistanceByLoc(JFUserFilter filter,
			JFQueryResultListener listener, double distanceInKm, JFGeoLocation location) {
		JFQuery query = new JFQuery(JFUserShipper.class, filter);
		String key = JFUser.Props.Location.toString();
		if (location != null) {
			query.whereWithinKilometers(key, location, distanceInKm);
		} else {
			query.getRawQuery().whereExists(key);
		}
		query.findInBackground(listener, true);
	}
}
