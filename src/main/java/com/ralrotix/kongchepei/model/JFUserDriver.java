package com.ralrotix.kongchepei.model;

import com.ralrotix.kongchepei.controller.JFCallback;
import com.ralrotix.kongchepei.controller.JFQueryResultListener;
import com.ralrotix.kongchepei.model.common.JFCityLocation;
import com.ralrotix.kongchepei.model.common.JFGeoLocation;
import com.ralrotix.kongchepei.model.common.JFPlate;
import com.ralrotix.kongchepei.model.filter.JFFilter;
import com.ralrotix.kongchepei.model.filter.JFFreightFilter;
import com.ralrotix.kongchepei.model.filter.JFPushMessageFilter;

import java.util.List;

/**
 * A truck driver: the truck, the route and the papers.
 */
public interface JFUserDriver extends JFUser {
	enum TruckState {
		Loaded, Emtpy
	}

	JFPlate getTruckPlate();

	void setTruckPlate(JFPlate plate);

	int getTruckType();

	void setTruckType(int type);

	int getTruckCapacity();

	void setTruckCapacity(int capacity);

	int getTruckLength();

	void setTruckLength(int length);

	String getRealname();

	void setRealname(String name);

	void setAboutme(String aboutMe);

	String getDriverIdCardPhotoUrl();

	void setDriverIdCardPhotoUrl(String url);

	String getDriverLicensePhotoUrl();

	void setDriverLicensePhotoUrl(String url);

	String getDriverPermitPhotoUrl();

	void setDriverPermitPhotoUrl(String url);

	String getTruckPhotoUrl();

	void setTruckPhotoUrl(String url);

	/** The store photos' URLs, one per slot of eight, empty where a slot has none. */
	String[] getMorePhotos();

	void setMorePhotos(String[] urls);

	/** Null when unset. */
	JFCityLocation getStartCity();

	void setStartCity(JFCityLocation city);

	JFCityLocation getEndCity();

	void setEndCity(JFCityLocation city);

	/** A copy, or null when there are none. */
	JFCityLocation[] getFavoriteCities();

	void addFavoriteCity(JFCityLocation city);

	void removeFavorityCity(JFCityLocation city);

	boolean getAcceptNotification();

	void setAcceptNotification(boolean accept);

	TruckState getTruckState();

	void setTruckState(TruckState state);

	String getReferrerPhone();

	/** Names the user of that phone as referrer and saves; an unknown phone is a user error. */
	void setupReferral(String referrerPhone, JFCallback callback);

	/**
	 * Freight on the filter's cities (by its search type), urgent freight only if asked; the
	 * listener gets every page so far (JFFreight).
	 */
	void queryNearbyFreightsByText(JFFreightFilter filter, JFQueryResultListener listener,
			boolean urgentOnly);

	/** Freight leaving within the distance (km) of the location. */
	void queryNearbyFreightsWithinDisatnceByLoc(JFFreightFilter filter,
			JFQueryResultListener listener, double distanceInKm, JFGeoLocation location,
			boolean urgentOnly);

	/** The logistic groups the driver belongs to (JFLogisticGroup). */
	void fetchMyLogisticGroups(JFQueryResultListener listener);

	/**
	 * The driver's waybills in the state, with their freight; the listener gets every page so far
	 * (JFWayBill).
	 */
	void queryWayBills(int state, JFFilter filter, JFQueryResultListener listener);

	/**
	 * The invitations to logistic groups kept on the device and not yet answered
	 * (JFInviteDriverToLogisticGroupMessage), newest first; states added to the filter narrow them.
	 */
	List getLogisticGroupInvitationNotifications(JFPushMessageFilter filter);

	/** Answers the invitation of the stored message to its group. */
	void replyGroupMemberDriverInvitation(String msgId, boolean accept, JFCallback callback);
}
