package com.ralrotix.kongchepei.model;

import com.ralrotix.kongchepei.controller.JFCallback;
import com.ralrotix.kongchepei.controller.JFQueryResultListener;
import com.ralrotix.kongchepei.model.common.JFGeoLocation;
import com.ralrotix.kongchepei.model.filter.JFInsuranceFilter;
import com.ralrotix.kongchepei.model.filter.JFPhoneRecordFilter;

/**
 * A user of the platform; the kinds are told apart by UserType in the type column.
 */
public interface JFUser extends JFObject {
	enum UserType {
		Driver, Dispatcher, Shipper, MoneyTree, FreightRecipient
	}

	/** The columns of the user table. */
	enum Props {
		MobileNo, Nickname, CompanyName, Photos, Desc, MorePhotos, Location, SmsVerified,
		Credit, GuarantyCard, ReviewByWayBill, ReferrerPhone, Realname, TruckPlate, TruckType,
		TruckCapacity, TruckLength, IdCardPhoto, LicensePhoto, PermitPhoto, TruckPhoto,
		StartCity, EndCity, FavoriteCities, AcceptNotification, TruckState
	}

	String getMobileNo();

	void setMobileNo(String mobileNo);

	String getAboutme();

	/** Whether this is the user signed in on this installation. */
	boolean isAuthenticated();

	/** The user's last known place; a dummy location when none is known. */
	JFGeoLocation getLocation();

	/**
	 * Stores the place on the server. keepRecord would keep a track of places as well
	 * (JFLocationRecord); no caller asks for one, so none is kept.
	 */
	void updateLocation(JFGeoLocation location, JFCallback callback, boolean keepRecord);

	double getRemainingCredit();

	String getGuarantyCard();

	void setGuarantyCard(String payOrder);

	void setIsSmsVerified(boolean verified);

	void increaseReviewByWayBill(int points);

	/** Saves the changes; a null callback lets the application hear the outcome. */
	void saveInBackground(JFCallback callback);

	/** Reloads the user from the server. */
	void refreshInBackground(JFCallback callback);

	/** The calls between this user and the contact, newest first (JFPhoneCallRecord). */
	void queryPhoneCallRecords(JFPhoneRecordFilter filter, JFUser contact,
			JFQueryResultListener listener);

	/** The users this user has calls with, the latest call first (JFPhoneContact). */
	void queryPhoneContacts(JFQueryResultListener listener);

	/** The user's insurance purchases (JFInsuranceTransaction). */
	void queryInsuranceTransactions(JFInsuranceFilter filter, JFQueryResultListener listener);
}
