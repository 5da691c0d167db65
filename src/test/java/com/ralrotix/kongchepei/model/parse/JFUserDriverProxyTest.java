/*
 * Tests the driver model against the Parse backend: saving and reading back a profile, freight
 * queries by route and by distance, and accepting a logistic group invitation. Results come
 * through Outcome callbacks, and await is called before reading result or found. Test data is made
 * unique with random state indexes, coordinates and group names, so freight left by earlier runs
 * does not match. Objects are saved one by one with ParseObject.save.
 */
package com.ralrotix.kongchepei.model.parse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.parse.ParseReset;
import com.ralrotix.kongchepei.Outcome;
import com.ralrotix.kongchepei.TestSupport;
import com.ralrotix.kongchepei.controller.JFObjectFactory;
import com.ralrotix.kongchepei.model.JFLogisticGroup;
import com.ralrotix.kongchepei.model.JFObject;
import com.ralrotix.kongchepei.model.JFUserDriver;
import com.ralrotix.kongchepei.model.common.JFCityLocation;
import com.ralrotix.kongchepei.model.common.JFGeoLocation;
import com.ralrotix.kongchepei.model.common.JFPlate;
import com.ralrotix.kongchepei.model.filter.JFFreightFilter;
import com.ralrotix.kongchepei.model.filter.JFPushMessageFilter;
import com.ralrotix.kongchepei.pushservice.MessageState;
import com.ralrotix.kongchepei.pushservice.PushManager;
import com.ralrotix.kongchepei.pushservice.PushMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Random;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JFUserDriverProxyTest {
	@Rule
	public ParseReset parse = new ParseReset();

	private final Random random = new Random();

	@Test
	public void savedProfileIsReadBack() {
		JFUserDriver driver = Outcome.signUpDriver(TestSupport.freshPhone());
		// The plate's third argument and first argument come back through getNumbers and
		// getProvinceIdx.
		driver.setTruckPlate(new JFPlate(3, 1, "12345"));
		driver.setTruckType(2);
		driver.setRealname("张三");
		// City index -1 is the case the read-back checks with isWildCardCity.
		driver.setStartCity(new JFCityLocation(4, -1));
		driver.addFavoriteCity(new JFCityLocation(7, 2));
		driver.setTruckState(JFUserDriver.TruckState.Loaded);
		// save starts the save and returns its Outcome at once; await then waits for the result,
		// which must be success.
		assertEquals("success", save(driver).await().result);

		Outcome read = new Outcome();
		JFObjectFactory.getInstance().fetchObjectIgnoreCache(JFUserDriver.class,
				new String[] { driver.getObjectId() }, read);
		JFUserDriver back = (JFUserDriver) read.await().found.get(0);
		assertEquals("12345", back.getTruckPlate().getNumbers());
		assertEquals(3, back.getTruckPlate().getProvinceIdx());
		assertEquals(2, back.getTruckType());
		assertEquals("张三", back.getRealname());
		assertTrue(back.getStartCity().isWildCardCity());
		// The favourite added with state index 7 must come back first in the array.
		assertEquals(7, back.getFavoriteCities()[0].getStateIdx());
		assertEquals(JFUserDriver.TruckState.Loaded, back.getTruckState());
	}

	@Test
	public void routeQueryFindsTheFreightOfThatRouteOnly() throws Exception {
		// State indexes from 1000 up to 1000999 keep this route apart from earlier data; the
		// departure has city 3 and the destination is a wildcard.
		JFCityLocation from = new JFCityLocation(1000 + random.nextInt(1000000), 3);
		JFCityLocation to = new JFCityLocation(1000 + random.nextInt(1000000), -1);
		ParseObject onRoute = freight(from, to, 0, null);
		ParseObject urgent = freight(from, to, 2, null);
		// A destination state one above keeps this freight off the route being queried.
		ParseObject elsewhere = freight(from, new JFCityLocation(to.getStateIdx() + 1, -1), 0, null);
		save(onRoute, urgent, elsewhere);

		JFUserDriver driver = Outcome.signUpDriver(TestSupport.freshPhone());
		JFFreightFilter filter = new JFFreightFilter();
		filter.setSearchType(JFFreightFilter.SEARCH_BY_DEPARTURE_AND_DEST_CITY);
		filter.setStartCity(from);
		filter.setEndCity(to);
		Outcome all = new Outcome();
		// With false, freight of any urgency on the route matches, so level 0 and level 2 are
		// found and the off-route freight is not; sets are compared, so order does not matter.
		driver.queryNearbyFreightsByText(filter, all, false);
		assertEquals(new HashSet<String>(Arrays.asList(onRoute.getObjectId(), urgent.getObjectId())),
				new HashSet<String>(ids(all.await().found)));

		Outcome urgentOnly = new Outcome();
		// With true, only the freight at urgent level 2 is returned.
		driver.queryNearbyFreightsByText(filter, urgentOnly, true);
		assertEquals(Arrays.asList(urgent.getObjectId()), ids(urgentOnly.await().found));
	}

	@Test
	public void distanceQueryFindsTheNearFreightOnly() throws Exception {
		// Latitude falls in -50 to 49 and longitude in -150 to 149, away from the poles and the
		// date line.
		JFGeoLocation here = new JFGeoLocation(random.nextInt(100) - 50, random.nextInt(300) - 150);
		// 0.05 degrees of latitude is about 5.6 km and 3 degrees about 333 km, so a radius of 50
		// separates them whether it counts km or miles.
		ParseObject near = freight(null, null, 0, new ParseGeoPoint(here.getLatitude() + 0.05,
				here.getLongitude()));
		ParseObject far = freight(null, null, 0, new ParseGeoPoint(here.getLatitude() + 3,
				here.getLongitude()));
		save(near, far);

		JFUserDriver driver = Outcome.signUpDriver(TestSupport.freshPhone());
		Outcome found = new Outcome();
		driver.queryNearbyFreightsWithinDisatnceByLoc(new JFFreightFilter(), found, 50, here, false);
		// Only containment is checked, because other freight may lie near the same point.
		List ids = ids(found.await().found);
		assertTrue(ids.contains(near.getObjectId()));
		assertFalse(ids.contains(far.getObjectId()));
	}

	@Test
	public void anAcceptedInvitationMakesTheGroupTheDriversOwn() throws Exception {
		ParseObject group = ParseObject.create("LGroup");
		group.put(JFLogisticGroupProxy.NAME, "运输队" + random.nextInt());
		save(group);
		JFUserDriver driver = Outcome.signUpDriver(TestSupport.freshPhone());
		// Two invitations are pushed; i2 has an empty group and is marked Processed, so only i1
		// should be listed as pending.
		TestSupport.sendPush("{\"type\":\"InviteD2L\",\"id\":\"i1\",\"group\":{\"objectId\":\""
				+ group.getObjectId() + "\"}}");
		TestSupport.sendPush("{\"type\":\"InviteD2L\",\"id\":\"i2\",\"group\":{}}");
		PushManager.getInstance().getMessageStore().setMessageState("i2", MessageState.Processed);
		List invitations = driver.getLogisticGroupInvitationNotifications(new JFPushMessageFilter());
		assertEquals(1, invitations.size());
		assertEquals("i1", ((PushMessage) invitations.get(0)).getMessageId());

		Outcome replied = new Outcome();
		// true accepts the invitation; the group should then be among the driver's own.
		driver.replyGroupMemberDriverInvitation("i1", true, replied);
		assertEquals("success", replied.await().result);

		Outcome groups = new Outcome();
		driver.fetchMyLogisticGroups(groups);
		List found = groups.await().found;
		assertEquals(1, found.size());
		assertEquals(group.getString(JFLogisticGroupProxy.NAME),
				((JFLogisticGroup) found.get(0)).getGroupName());
	}

	/**
	 * Starts the save and returns at once; callers await the Outcome.
	 */
	private static Outcome save(JFUserDriver driver) {
		Outcome saved = new Outcome();
		driver.saveInBackground(saved);
		return saved;
	}

	// One at a time: this SDK's batch paths don't suit parse-server
	private static void save(ParseObject... objects) throws Exception {
		// Each save blocks and throws ParseException on failure, so objects after a failed one are
		// not saved.
		for (ParseObject object : objects) {
			object.save();
		}
	}

	private static ParseObject freight(JFCityLocation from, JFCityLocation to, int urgentLevel,
			ParseGeoPoint departLocation) {
		// A scratch freight from the factory, cast to its proxy so the fields can be written
		// directly; null cities or location are passed on as given.
		JFFreightProxy freight = (JFFreightProxy) JFObjectFactory.getInstance()
				.createScratchObject(com.ralrotix.kongchepei.model.JFFreight.class);
		freight.putCity(JFFreightProxy.DEPARTURE, from);
		freight.putCity(JFFreightProxy.DESTINATION, to);
		freight.put(JFFreightProxy.URGENT_LEVEL, urgentLevel);
		freight.put(JFFreightProxy.DEPART_LOCATION, departLocation);
		// The backing ParseObject is returned so it can be saved and its id read.
		return freight.getParseObject();
	}

	/**
	 * Collects the object ids in the order found, for the set and list comparisons.
	 */
	private static List<String> ids(List found) {
		List<String> ids = new ArrayList<String>();
		for (Object object : found) {
			ids.add(((JFObject) object).getObjectId());
		}
		return ids;
	}
}
