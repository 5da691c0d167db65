/*
 * Reads and writes a driver's columns on the backend user row: truck details, photo URLs, route
 * cities, favourite cities, the notification switch and the truck state. Setters only change the
 * row; a later save sends them. The freight, waybill and group queries are built on JFQuery, which
 * adds the table, type, page and cache policy, and then run in the background. The freight queries
 * share freightQuery, which sets the driver's own place as the distance origin. Referral and
 * invitation replies run in two steps: a lookup first, then ReferrerFoundCallback or
 * MembershipReplyListener writes and saves the row from the lookup's answer.
 */
package com.ralrotix.kongchepei.model.parse;

import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.ralrotix.kongchepei.controller.JFCallback;
import com.ralrotix.kongchepei.controller.JFObjectFactory;
import com.ralrotix.kongchepei.controller.JFQueryResultListener;
import com.ralrotix.kongchepei.model.JFFreight;
import com.ralrotix.kongchepei.model.JFLogisticGroup;
import com.ralrotix.kongchepei.model.JFTeamMemberDriver;
import com.ralrotix.kongchepei.model.JFUserDriver;
import com.ralrotix.kongchepei.model.JFWayBill;
import com.ralrotix.kongchepei.model.common.JFCityLocation;
import com.ralrotix.kongchepei.model.common.JFGeoLocation;
import com.ralrotix.kongchepei.model.common.JFPlate;
import com.ralrotix.kongchepei.model.filter.JFFilter;
import com.ralrotix.kongchepei.model.filter.JFFreightFilter;
import com.ralrotix.kongchepei.model.filter.JFPushMessageFilter;
import com.ralrotix.kongchepei.model.pushmessage.JFInviteDriverToLogisticGroupMessage;
import com.ralrotix.kongchepei.model.pushmessage.JFPushMessageType;
import com.ralrotix.kongchepei.pushservice.MessageState;
import com.ralrotix.kongchepei.pushservice.PushManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class JFUserDriverProxy extends JFUserProxy implements JFUserDriver {
	@Override
	public JFPlate getTruckPlate() {
		String stored = getString(Props.TruckPlate);
		// Returns null when the column is unset; otherwise the plate is rebuilt from the string
		// form that setTruckPlate stores.
		return stored == null ? null : new JFPlate(stored);
	}

	@Override
	public void setTruckPlate(JFPlate plate) {
		// A null plate puts null into the column, so the plate is cleared rather than left as it
		// was.
		put(Props.TruckPlate, plate == null ? null : plate.toString());
	}

	@Override
	public int getTruckType() {
		// Parse returns 0 for a missing or non-number column, so 0 also means "not set" here and
		// in the two int getters below.
		return parseObject.getInt(Props.TruckType.toString());
	}

	@Override
	public void setTruckType(int type) {
		put(Props.TruckType, type);
	}

	@Override
	public int getTruckCapacity() {
		return parseObject.getInt(Props.TruckCapacity.toString());
	}

	@Override
	public void setTruckCapacity(int capacity) {
		put(Props.TruckCapacity, capacity);
	}

	@Override
	public int getTruckLength() {
		return parseObject.getInt(Props.TruckLength.toString());
	}

	@Override
	public void setTruckLength(int length) {
		put(Props.TruckLength, length);
	}

	@Override
	public String getRealname() {
		return getString(Props.Realname);
	}

	@Override
	public void setRealname(String name) {
		put(Props.Realname, name);
	}

	@Override
	public void setAboutme(String aboutMe) {
		put(Props.Desc, aboutMe);
	}

	@Override
	public String getDriverIdCardPhotoUrl() {
		return getString(Props.IdCardPhoto);
	}

	@Override
	public void setDriverIdCardPhotoUrl(String url) {
		put(Props.IdCardPhoto, url);
	}

	@Override
	public String getDriverLicensePhotoUrl() {
		return getString(Props.LicensePhoto);
	}

	@Override
	public void setDriverLicensePhotoUrl(String url) {
		put(Props.LicensePhoto, url);
	}

	@Override
	public String getDriverPermitPhotoUrl() {
		return getString(Props.PermitPhoto);
	}

	@Override
	public void setDriverPermitPhotoUrl(String url) {
		put(Props.PermitPhoto, url);
	}

	@Override
	public String getTruckPhotoUrl() {
		return getString(Props.TruckPhoto);
	}

	@Override
	public void setTruckPhotoUrl(String url) {
		put(Props.TruckPhoto, url);
	}

	@Override
	public String[] getMorePhotos() {
		List<String> stored = parseObject.getList(Props.MorePhotos.toString());
		// The result always has eight slots. Missing entries become empty strings, and stored
		// entries past the eighth are dropped. For example, three stored URLs fill slots 0 to 2,
		// and slots 3 to 7 are "".
		String[] urls = new String[8];
		for (int k = 0; k < urls.length; k++) {
			urls[k] = stored != null && k < stored.size() ? stored.get(k) : "";
		}
		return urls;
	}

	@Override
	public void setMorePhotos(String[] urls) {
		// The whole array is stored at whatever length it has, but getMorePhotos reads back only
		// the first eight.
		put(Props.MorePhotos, Arrays.asList(urls));
	}

	@Override
	public JFCityLocation getStartCity() {
		return getCity(Props.StartCity);
	}

	@Override
	public void setStartCity(JFCityLocation city) {
		putCity(Props.StartCity, city);
	}

	@Override
	public JFCityLocation getEndCity() {
		return getCity(Props.EndCity);
	}

	@Override
	public void setEndCity(JFCityLocation city) {
		putCity(Props.EndCity, city);
	}

	// Each favourite is kept as "state,city"
	@Override
	public JFCityLocation[] getFavoriteCities() {
		List<String> stored = parseObject.getList(Props.FavoriteCities.toString());
		if (stored == null || stored.isEmpty()) {
			// With no favourites the method returns null, not an empty array, so callers must
			// check for null.
			return null;
		}
		JFCityLocation[] cities = new JFCityLocation[stored.size()];
		for (int i = 0; i < cities.length; i++) {
			String[] parts = stored.get(i).split(",");
			// Each entry is parsed back from the key form built in addFavoriteCity: "3,12" gives
			// state 3 and city 12. parseInt throws on a malformed entry.
			cities[i] = new JFCityLocation(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]));
		}
		return cities;
	}

	// The whole list is put, so adding and removing may go in one save
	@Override
	public void addFavoriteCity(JFCityLocation city) {
		List<String> cities = favoriteCityKeys();
		// The key must keep the "state,city" form that getFavoriteCities splits on the comma.
		String key = city.getStateIdx() + "," + city.getCityIdx();
		// A city already present is not added again, and the column is put only when the list
		// actually changed.
		if (!cities.contains(key)) {
			cities.add(key);
			parseObject.put(Props.FavoriteCities.toString(), cities);
		}
	}

	@Override
	public void removeFavorityCity(JFCityLocation city) {
		List<String> cities = favoriteCityKeys();
		// Removes the first entry equal to the key. The column is rewritten only when such an
		// entry was found.
		if (cities.remove(city.getStateIdx() + "," + city.getCityIdx())) {
			parseObject.put(Props.FavoriteCities.toString(), cities);
		}
	}

	private List<String> favoriteCityKeys() {
		List<String> stored = parseObject.getList(Props.FavoriteCities.toString());
		// Always returns a new list, so callers can change it and put it back whole. An unset
		// column gives an empty list.
		return stored != null ? new ArrayList<String>(stored) : new ArrayList<String>();
	}

	/** On unless the driver switched it off. */
	@Override
	public boolean getAcceptNotification() {
		// A row that has never stored the column counts as on. Only a stored false turns
		// notifications off.
		return !parseObject.has(Props.AcceptNotification.toString())
				|| parseObject.getBoolean(Props.AcceptNotification.toString());
	}

	@Override
	public void setAcceptNotification(boolean accept) {
		put(Props.AcceptNotification, accept);
	}

	/** Empty unless set. */
	@Override
	public TruckState getTruckState() {
		String state = getString(Props.TruckState);
		// An unset column gives Emtpy. A stored name that is not a TruckState constant makes
		// valueOf throw.
		return state == null ? TruckState.Emtpy : TruckState.valueOf(state);
	}

	@Override
	public void setTruckState(TruckState state) {
		// The state must not be null, because its toString is called.
		put(Props.TruckState, state.toString());
	}

	@Override
	public String getReferrerPhone() {
		return getString(Props.ReferrerPhone);
	}

	@Override
	public void setupReferral(String referrerPhone, JFCallback callback) {
		// Looks up a user whose MobileNo equals the phone. Only the first match is needed to show
		// that the referrer exists.
		ParseQuery<ParseUser> query = ParseUser.getQuery();
		query.whereEqualTo(Props.MobileNo.toString(), referrerPhone);
		query.getFirstInBackground(new ReferrerFoundCallback(this, referrerPhone, callback));
	}

	@Override
	public void queryNearbyFreightsByText(JFFreightFilter filter, JFQueryResultListener listener,
			boolean urgentOnly) {
		// The shared part first: publisher included, the optional urgency test and the driver's
		// place as the distance origin.
		JFQuery query = freightQuery(filter, urgentOnly);
		int type = filter.getSearchType();
		// The search type picks the city tests. Departure-and-destination adds both,
		// departure-only or destination-only adds one, and any other type adds neither.
		if (type == JFFreightFilter.SEARCH_BY_DEPARTURE_AND_DEST_CITY
				|| type == JFFreightFilter.SEARCH_BY_DEPARTURE_CITY) {
			whereCity(query.getRawQuery(), JFFreightProxy.DEPARTURE, filter.getStartCity());
		}
		if (type == JFFreightFilter.SEARCH_BY_DEPARTURE_AND_DEST_CITY
				|| type == JFFreightFilter.SEARCH_BY_DEST_CITY) {
			whereCity(query.getRawQuery(), JFFreightProxy.DESTINATION, filter.getEndCity());
		}
		// Passing true adds the page to the filter's cached results, so the listener sees every
		// page loaded so far.
		query.findInBackground(listener, true);
	}

	@Override
	public void queryNearbyFreightsWithinDisatnceByLoc(JFFreightFilter filter,
			JFQueryResultListener listener, double distanceInKm, JFGeoLocation location,
			boolean urgentOnly) {
		JFQuery query = freightQuery(filter, urgentOnly);
		// This sets an explicit radius around the given place. Because withinDistance is now true,
		// applyOrder adds no origin of its own, and when distance is the first order the server's
		// nearest-first sort is kept.
		query.whereWithinKilometers(JFFreightProxy.DEPART_LOCATION, location, distanceInKm);
		query.findInBackground(listener, true);
	}

	// Distances are measured from the driver
	private JFQuery freightQuery(JFFreightFilter filter, boolean urgentOnly) {
		JFQuery query = new JFQuery(JFFreight.class, filter);
		query.getRawQuery().include(JFFreightProxy.PUBLISHER);
		if (urgentOnly) {
			// Urgent means an urgency level above 0.
			query.getRawQuery().whereGreaterThan(JFFreightProxy.URGENT_LEVEL, 0);
		}
		JFGeoLocation here = getLocation();
		// Only a real place becomes the origin. Without one, a distance order adds no place test,
		// and only the filter's other orders apply.
		if (!here.isDummyLocation()) {
			query.setDistanceOrigin(JFFreightProxy.DEPART_LOCATION, here);
		}
		return query;
	}

	@Override
	public void fetchMyLogisticGroups(JFQueryResultListener listener) {
		JFFilter filter = new JFFilter();
		// With 0 results, applyPage sets no limit or skip, so the server's default row count
		// applies.
		filter.setNumberOfResults(0);
		// The group is included so that getLogisticGroup on each membership returns a loaded
		// group.
		filter.addIncludes(new String[] { JFTeamMemberDriverProxy.GROUP });
		JFQuery query = new JFQuery(JFTeamMemberDriver.class, filter);
		// Only this driver's memberships, and of those only the accepted ones.
		query.getRawQuery().whereEqualTo(JFTeamMemberDriverProxy.USER, parseObject);
		query.getRawQuery().whereEqualTo(JFTeamMemberDriverProxy.ACCEPTED, true);
		// Passing false hands on only this answer, not the filter's cached results.
		query.findInBackground(new GroupsOfMembersListener(listener), false);
	}

	@Override
	public void queryWayBills(int state, JFFilter filter, JFQueryResultListener listener) {
		JFQuery query = new JFQuery(JFWayBill.class, filter);
		// The freight is included so that getFreight on each waybill has its columns.
		query.getRawQuery().include(JFWayBill.Props.Freight.toString());
		// Only this driver's waybills in the given state number.
		query.getRawQuery().whereEqualTo(JFWayBill.Props.Driver.toString(), parseObject);
		query.getRawQuery().whereEqualTo(JFWayBill.Props.State.toString(), state);
		query.findInBackground(listener, true);
	}

	@Override
	public List getLogisticGroupInvitationNotifications(JFPushMessageFilter filter) {
		// This overwrites any message type the caller set, because the filter object itself is
		// changed.
		filter.setMessageType(JFPushMessageType.InviteD2L);
		// When no state is asked for, both Unread and Read invitations are returned.
		if (filter.getMessageStates().isEmpty()) {
			filter.addMessageState(MessageState.Unread);
			filter.addMessageState(MessageState.Read);
		}
		return PushManager.getInstance().getMessageStore().findMessages(filter);
	}

	@Override
	public void replyGroupMemberDriverInvitation(String msgId, boolean accept,
			JFCallback callback) {
		// The stored message must be a driver-to-group invitation, or the cast throws.
		JFInviteDriverToLogisticGroupMessage message = (JFInviteDriverToLogisticGroupMessage) PushManager
				.getInstance().getMessageStore().getMessage(msgId);
		replyLogisticGroupInvitation(message.getGroupTeamInfo().getGroupObjectId(), accept,
				callback);
	}

	/**
	 * Answers the invitation to the group: the driver's membership row (TeamUser, TD) is marked
	 * accepted or not, and made when the group had none.
	 */
	public void replyLogisticGroupInvitation(String groupObjectId, boolean accept,
			JFCallback callback) {
		// Builds a pointer from the group's id without fetching it. The pointer is used both as a
		// query value and as the value saved on the membership row.
		ParseObject group = ParseObject.createWithoutData(JFObjectFactory.getInstance()
				.interfaceToDBTable(JFLogisticGroup.class), groupObjectId);
		// A plain filter: JFQuery still applies its page and cache policy.
		JFQuery query = new JFQuery(JFTeamMemberDriver.class, new JFFilter());
		query.getRawQuery().whereEqualTo(JFTeamMemberDriverProxy.USER, parseObject);
		query.getRawQuery().whereEqualTo(JFTeamMemberDriverProxy.GROUP, group);
		// MembershipReplyListener updates the first membership found or creates a new one, then
		// saves it.
		query.findInBackground(new MembershipReplyListener(this, group, accept, callback), false);
	}
}
