/*
 * Base for every user role over a ParseUser row. It covers the shared profile columns, location,
 * credit, guaranty card, SMS check and review points, plus queries on the PhoneCall table and on
 * insurance transactions. Column writes only change the row, except updateLocation, which also
 * saves once the user has an objectId. Phone queries join two one-direction queries with
 * ParseQuery.or. Call records are mapped by CallRecordsCallback, and contacts are grouped by
 * PhoneContactsCallback using this user's objectId.
 */
package com.ralrotix.kongchepei.model.parse;

import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.ralrotix.kongchepei.controller.JFCallback;
import com.ralrotix.kongchepei.controller.JFQueryResultListener;
import com.ralrotix.kongchepei.model.JFInsuranceTransaction;
import com.ralrotix.kongchepei.model.JFUser;
import com.ralrotix.kongchepei.model.common.JFGeoLocation;
import com.ralrotix.kongchepei.model.filter.JFInsuranceFilter;
import com.ralrotix.kongchepei.model.filter.JFPhoneRecordFilter;
import com.ralrotix.kongchepei.model.pushmessage.JFPhoneCallRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * A user over a ParseUser; the columns are JFUser.Props.
 */
public abstract class JFUserProxy extends JFAbstractObjectProxy implements JFUser {
	public void setUsername(String username) {
		((ParseUser) parseObject).setUsername(username);
	}

	public void setReferrerPhone(String phone) {
		put(Props.ReferrerPhone, phone);
	}

	@Override
	public String getMobileNo() {
		return getString(Props.MobileNo);
	}

	@Override
	public void setMobileNo(String mobileNo) {
		put(Props.MobileNo, mobileNo);
	}

	@Override
	public String getAboutme() {
		return getString(Props.Desc);
	}

	@Override
	public boolean isAuthenticated() {
		return ((ParseUser) parseObject).isAuthenticated();
	}

	@Override
	public JFGeoLocation getLocation() {
		JFGeoLocation location = getGeoLocation(Props.Location.toString());
		// Never returns null: an unset column gives a new JFGeoLocation.
		return location == null ? new JFGeoLocation() : location;
	}

	/** A user not yet signed up keeps the place until it is. */
	@Override
	public void updateLocation(JFGeoLocation location, JFCallback callback, boolean keepRecord) {
		put(Props.Location, toPoint(location));
		// Without an objectId the row has not been saved yet. The place stays in the row for its
		// first save, and the callback is not called.
		if (getObjectId() == null) {
			return;
		}
		saveInBackground(callback);
	}

	@Override
	public double getRemainingCredit() {
		// Parse returns 0 when no credit is stored.
		return parseObject.getDouble(Props.Credit.toString());
	}

	@Override
	public String getGuarantyCard() {
		return getString(Props.GuarantyCard);
	}

	@Override
	public void setGuarantyCard(String payOrder) {
		put(Props.GuarantyCard, payOrder);
	}

	@Override
	public void setIsSmsVerified(boolean verified) {
		put(Props.SmsVerified, verified);
	}

	@Override
	public void increaseReviewByWayBill(int points) {
		// The increment is sent with the next save. Negative points lower the count.
		parseObject.increment(Props.ReviewByWayBill.toString(), points);
	}

	@Override
	public void queryPhoneCallRecords(JFPhoneRecordFilter filter, JFUser contact,
			JFQueryResultListener listener) {
		// The contact must be a proxy, or the cast throws.
		ParseObject other = ((JFObjectProxy) contact).getParseObject();
		List<ParseQuery<ParseObject>> directions = new ArrayList<ParseQuery<ParseObject>>();
		// Calls this user made to the contact.
		directions.add(ParseQuery.getQuery(JFPhoneCallRecord.TABLE)
				.whereEqualTo(JFPhoneCallRecord.CALLER, parseObject)
				.whereEqualTo(JFPhoneCallRecord.CALLEE, other));
		// Calls the contact made to this user. The or of both gives the whole history between the
		// two.
		directions.add(ParseQuery.getQuery(JFPhoneCallRecord.TABLE)
				.whereEqualTo(JFPhoneCallRecord.CALLER, other)
				.whereEqualTo(JFPhoneCallRecord.CALLEE, parseObject));
		ParseQuery<ParseObject> query = ParseQuery.or(directions);
		query.orderByDescending(JFPhoneCallRecord.BEGIN_AT);
		// Paging comes from the filter. With 0 results no limit or skip is set.
		JFQuery.applyPage(query, filter);
		query.findInBackground(new CallRecordsCallback(listener));
	}

	@Override
	public void queryPhoneContacts(JFQueryResultListener listener) {
		List<ParseQuery<ParseObject>> directions = new ArrayList<ParseQuery<ParseObject>>();
		directions.add(ParseQuery.getQuery(JFPhoneCallRecord.TABLE)
				.whereEqualTo(JFPhoneCallRecord.CALLER, parseObject));
		directions.add(ParseQuery.getQuery(JFPhoneCallRecord.TABLE)
				.whereEqualTo(JFPhoneCallRecord.CALLEE, parseObject));
		ParseQuery<ParseObject> query = ParseQuery.or(directions);
		query.include(JFPhoneCallRecord.CALLER);
		query.include(JFPhoneCallRecord.CALLEE);
		query.orderByDescending(JFPhoneCallRecord.BEGIN_AT);
		// more than the 100 rows a query gives by default
		query.setLimit(1000);
		// This user's objectId is passed so the callback can tell which side of each call is the
		// other party.
		query.findInBackground(new PhoneContactsCallback(getObjectId(), listener));
	}

	@Override
	public void queryInsuranceTransactions(JFInsuranceFilter filter,
			JFQueryResultListener listener) {
		// Passing true appends each page to the filter's cached results.
		JFQuery query = new JFQuery(JFInsuranceTransaction.class, filter);
		query.getRawQuery().whereEqualTo(JFInsuranceTransactionProxy.USER, parseObject);
		// With no insurance type, transactions of every type are returned.
		if (filter.getInsuranceType() != null) {
			query.getRawQuery().whereEqualTo(JFInsuranceTransactionProxy.INSURANCE_TYPE,
					filter.getInsuranceType().toString());
		}
		query.findInBackground(listener, true);
	}
}
