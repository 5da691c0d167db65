/*
 * Tests the freight tab of the driver's main screen against the Parse backend. Each test saves
 * Freight rows for a shipper on randomly drawn cities and signs up a driver whose route, and
 * optionally its location, is saved by signUpDriverOn. It then builds DriverMainActivity, reaches
 * the fragment through its freightListener field, and waits for the list, which loads in the
 * background. The tests cover paging and sorting, the shipper map fed by a simulated GPS fix,
 * picking a new route on tab 1, and a nationwide departure. freight() also builds the unsaved rows
 * for the detail screen's test.
 */
package com.ralrotix.kongchepei.driver.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.parse.ParseException;
import com.parse.ParseGeoPoint;
import com.parse.ParseInstallation;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseReset;
import com.parse.ParseUser;
import com.ralrotix.kongchepei.Outcome;
import com.ralrotix.kongchepei.TestSupport;
import com.ralrotix.kongchepei.city.CityQueryBuilder;
import com.ralrotix.kongchepei.common.AppStateHolder;
import com.ralrotix.kongchepei.driver.R;
import com.ralrotix.kongchepei.location.services.JFBaiduPlaceUpdateService;
import com.ralrotix.kongchepei.model.JFObject;
import com.ralrotix.kongchepei.model.JFUserDriver;
import com.ralrotix.kongchepei.model.JFUserShipper;
import com.ralrotix.kongchepei.model.common.JFCityLocation;
import com.ralrotix.kongchepei.model.parse.JFObjectProxy;
import com.ralrotix.kongchepei.view.ShipperDetailAcivity;

import java.util.Arrays;
import java.util.Random;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Tab 0 of the main screen: the freight on the driver's route, and its map of shippers. */
@RunWith(RobolectricTestRunner.class)
public class DriverFreightFragmentTest {
	@Rule
	public ParseReset parse = new ParseReset();

	/**
	 * Random cities and positions keep rows saved by other tests or runs off this test's route, so
	 * the row counts asserted below hold.
	 */
	private final Random random = new Random();

	@Test
	public void theRouteFreightPagesSortsAndOpensOrCallsARow() throws Exception {
		JFUserShipper shipper = Outcome.signUpShipper("顺达物流");
		JFCityLocation from = randomCity();
		JFCityLocation to = randomCity();
		ParseGeoPoint here = new ParseGeoPoint(30 + random.nextDouble(), 120 + random.nextDouble());
		// calm is saved with UrgentLevel 0, overriding freight()'s 1. The route list's counts of
		// 20 and then 21 cover only the 21 urgent rows, so calm is expected to appear only after
		// rightButton switches lists.
		ParseObject calm = freight(shipper, from, to, 100, here, "13600002000");
		calm.put("UrgentLevel", 0);
		calm.save();
		// 21 rows are one more than the first page of 20, so scrolling to the last row must load a
		// second page holding exactly one row.
		ParseObject[] freights = new ParseObject[21];
		for (int i = 0; i < freights.length; i++) {
			// Freight 5 pays most, 7 departs nearest the driver, 20 is the newest
			ParseGeoPoint at = new ParseGeoPoint(here.getLatitude() + (i == 7 ? 0.1 : 1), here.getLongitude());
			// Phones are "1360000" + (1000 + i), so freight 7 gets 13600001007, the number its
			// call button later dials; only freight 5 is priced 900, the rest 100.
			freights[i] = freight(shipper, from, to, i == 5 ? 900 : 100, at, "1360000" + (1000 + i));
			freights[i].save();
		}
		// The driver stands at here on the from-to route, which is what the distance sort measures
		// from.
		signUpDriverOn(from, to, here);

		DriverMainActivity main = Robolectric.buildActivity(DriverMainActivity.class).setup().get();
		DriverFreightFragment list = (DriverFreightFragment) main.freightListener;
		ListView rows = list.getListView();
		TestSupport.waitFor("the first page", () -> rows.getAdapter().getCount() == 20);
		// The default order is newest first, and freights[20] was saved last.
		assertEquals(freights[20].getObjectId(), first(rows));
		// Selecting row 19, the last of the first page, is what starts the load of the next page.
		rows.setSelection(19);
		TestSupport.waitFor("the next page", () -> rows.getAdapter().getCount() == 21);

		sortBy(main, "按运价");
		// The price sort must put freights[5], at 900, above the rows at 100.
		TestSupport.waitFor("the dearest first", () -> first(rows).equals(freights[5].getObjectId()));
		// A choice made while the last one is still being queried is queried after it
		sortBy(main, "按时间");
		sortBy(main, "按距离");
		// Had the time sort's result landed last, freights[20] would lead and this wait would
		// fail; the distance order must be the one left.
		TestSupport.waitFor("the nearest first", () -> first(rows).equals(freights[7].getObjectId()));

		// After the distance sort, row 0 is freights[7], so the detail screen must be opened with
		// its objectId.
		rows.performItemClick(null, 0, 0);
		Intent opened = shadowOf(main).getNextStartedActivity();
		assertEquals(DriverFreightDetailActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(freights[7].getObjectId(), opened.getStringExtra("objectId"));
		// The call button belongs to a laid-out row view, so the list is scrolled back to the top
		// and the test waits until a child row exists.
		rows.setSelection(0);
		TestSupport.waitFor("the first row", () -> rows.getChildCount() > 0);
		rows.getChildAt(0).findViewById(R.id.btn_phonecall).performClick();
		Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13600001007", call.getDataString());

		// The business-route freight, urgent or not
		assertEquals(View.VISIBLE, main.rightButton.getVisibility());
		// The wait needs calm, the only row saved with UrgentLevel 0, at the top of the list this
		// button switches to.
		main.rightButton.performClick();
		TestSupport.waitFor("the freight of any urgency", () -> first(rows).equals(calm.getObjectId()));
	}

	@Test
	public void aFixShowsTheNearbyShippersOnTheMapAndAPopupOpensOne() throws Exception {
		JFUserShipper shipper = Outcome.signUpShipper("远通货运");
		// The shipper's saved location is the point the GPS fix and the map tap use below.
		ParseGeoPoint there = new ParseGeoPoint(30 + random.nextDouble(), 120 + random.nextDouble());
		((JFObjectProxy) shipper).getParseObject().put("Location", there);
		((JFObjectProxy) shipper).getParseObject().save();
		// A route of its own keeps other runs' freight out of the list
		signUpDriverOn(randomCity(), randomCity(), null);
		Application app = RuntimeEnvironment.getApplication();
		LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		// The GPS provider must be enabled for the shadow LocationManager to pass the simulated
		// fix to listeners.
		shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

		DriverMainActivity main = Robolectric.buildActivity(DriverMainActivity.class).setup().get();
		DriverFreightFragment list = (DriverFreightFragment) main.freightListener;
		// returnButton brings up the map page of the tab.
		main.returnButton.performClick();
		// No fix yet: the map asks the location service for one
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(JFBaiduPlaceUpdateService.class.getName(), started.getComponent().getClassName());
		// Robolectric only records startService, so the recorded intent is used to create the
		// service and run its command by hand, with start id 1.
		Robolectric.buildService(JFBaiduPlaceUpdateService.class, started).create().startCommand(0, 1);
		// The fix is placed exactly at the shipper's saved location, so the shipper lies inside
		// any nearby radius.
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(there.getLatitude());
		fix.setLongitude(there.getLongitude());
		fix.setTime(System.currentTimeMillis());
		shadowOf(locationManager).simulateLocation(fix);

		MapView map = (MapView) list.getView().findViewById(R.id.bmapsView);
		// This GeoPoint takes whole microdegrees: a latitude of 30.25 becomes 30250000, and the
		// int cast drops any further fraction.
		GeoPoint at = new GeoPoint((int) (there.getLatitude() * 1E6), (int) (there.getLongitude() * 1E6));
		// The wait repeats the tap until tap() returns true, which the test takes to mean that a
		// marker at the point has answered.
		TestSupport.waitFor("the shipper's marker", () -> map.tap(at));
		// The popup showing the tapped shipper is looked up inside the map's own views.
		TextView company = (TextView) map.findViewById(R.id.shipper_company_name);
		assertEquals("远通货运", company.getText().toString());
		((View) company.getParent()).performClick();
		Intent opened = shadowOf(main).getNextStartedActivity();
		assertEquals(ShipperDetailAcivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(shipper.getObjectId(), opened.getStringExtra("objectId"));
	}

	@Test
	public void aNewRouteIsSavedSubscribedAndListed() throws Exception {
		JFUserShipper shipper = Outcome.signUpShipper("顺达物流");
		JFCityLocation from = randomCity();
		JFCityLocation to = randomCity();
		// One with no publisher is listed too
		ParseObject unpublished = freight(shipper, from, to, 100, new ParseGeoPoint(30, 120), "13600001001");
		// With Publisher removed, this row still has to appear among the two listed rows, behind
		// the published one.
		unpublished.remove("Publisher");
		unpublished.save();
		ParseObject freight = freight(shipper, from, to, 100, new ParseGeoPoint(30, 120), "13600001000");
		freight.save();
		// The driver starts on an unrelated random route, so only the route picked on the tab can
		// list these freights.
		JFUserDriver driver = signUpDriverOn(randomCity(), randomCity(), null);

		DriverMainActivity main = Robolectric.buildActivity(DriverMainActivity.class).setup().get();
		DriverFreightFragment list = (DriverFreightFragment) main.freightListener;
		// Tab 1 holds the route picker with its province and city spinners.
		main.tabBar.getChildTabViewAt(1).performClick();
		pick(main, R.id.depart_province, R.id.depart_city, from);
		pick(main, R.id.dest_province, R.id.dest_city, to);
		main.findViewById(R.id.ok).performClick();

		// Confirming the route is expected to switch back to the nearby tab.
		assertTrue(main.isNearbyTabSelected());
		// Exactly two rows, with the published freight, saved second, at the top.
		TestSupport.waitFor("the new route's freight", () -> list.getListView().getChildCount() == 2
				&& first(list.getListView()).equals(freight.getObjectId()));
		// The new route's string is added to the installation's channels, so pushes published on
		// that route reach this install.
		assertTrue(ParseInstallation.getCurrentInstallation().getList("channels")
				.contains(AppStateHolder.getRouteString(from, to)));
		// The route is saved to the user row in the background, so the server copy is polled until
		// EndCity matches the picked city.
		TestSupport.waitFor("the route saved", () -> {
			try {
				ParseUser saved = ParseQuery.getQuery(ParseUser.class).get(driver.getObjectId());
				return saved.getInt("EndCity_state") == to.getStateIdx()
						&& saved.getInt("EndCity_city") == to.getCityIdx();
			} catch (ParseException e) {
				// The lambda cannot throw the checked ParseException, so it is rethrown as an
				// AssertionError, which fails the test.
				throw new AssertionError(e);
			}
		});
	}

	@Test
	public void aNationwideDepartureListsTheDestinationsFreightForADriverWithoutPlaces() throws Exception {
		JFUserShipper shipper = Outcome.signUpShipper("顺达物流");
		JFCityLocation to = randomCity();
		ParseObject freight = freight(shipper, randomCity(), to, 100, new ParseGeoPoint(30, 120), "13600001000");
		freight.save();
		// This driver saves no start or end city, which is the driver "without places" of the test
		// name.
		Outcome.signUpDriver(TestSupport.freshPhone());

		DriverMainActivity main = Robolectric.buildActivity(DriverMainActivity.class).setup().get();
		DriverFreightFragment list = (DriverFreightFragment) main.freightListener;
		main.tabBar.getChildTabViewAt(1).performClick();
		((Spinner) main.findViewById(R.id.depart_province)).setSelection(0);
		pick(main, R.id.dest_province, R.id.dest_city, to);
		main.findViewById(R.id.ok).performClick();
		TestSupport.waitFor("the destination's freight", () -> list.getListView().getChildCount() > 0
				&& first(list.getListView()).equals(freight.getObjectId()));
		// A nationwide departure is shown on the row as the nationwide label rather than a city
		// name.
		assertEquals("全国", ((TextView) list.getListView().getChildAt(0).findViewById(R.id.depart_city))
				.getText().toString());
	}

	/**
	 * The adapter's items are JFObjects, so item 0's objectId identifies the top row whatever sort
	 * is in force.
	 */
	private static String first(ListView rows) {
		return ((JFObject) rows.getAdapter().getItem(0)).getObjectId();
	}

	/** Opens the top bar's menu and taps the entry. */
	private static void sortBy(DriverMainActivity main, String entry) {
		// The menu button has to be visible on this tab before the menu can be opened.
		assertEquals(View.VISIBLE, main.pulldownMenu.getVisibility());
		main.pulldownMenu.performClick();
		// The popup's content is taken to be a ViewGroup whose children are TextViews. Every child
		// whose text equals entry is clicked; if none matches, nothing happens and only the
		// caller's later wait fails.
		ViewGroup menu = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView();
		for (int i = 0; i < menu.getChildCount(); i++) {
			if (((TextView) menu.getChildAt(i)).getText().toString().equals(entry)) {
				menu.getChildAt(i).performClick();
			}
		}
	}

	/**
	 * Signs up a fresh driver, sets its route and, when here is not null, its Location, then saves
	 * the whole row in one blocking save so the list reads them on first load.
	 */
	private static JFUserDriver signUpDriverOn(JFCityLocation from, JFCityLocation to,
			ParseGeoPoint here) throws Exception {
		JFUserDriver driver = Outcome.signUpDriver(TestSupport.freshPhone());
		driver.setStartCity(from);
		driver.setEndCity(to);
		if (here != null) {
			((JFObjectProxy) driver).getParseObject().put("Location", here);
		}
		((JFObjectProxy) driver).getParseObject().save();
		return driver;
	}

	/** Picks the city with the route tab's spinners. */
	private static void pick(DriverMainActivity main, int provinceId, int cityId, JFCityLocation city) {
		// Province positions are the state index plus 1, because position 0 is the nationwide
		// choice; state 4 is picked at position 5.
		Spinner province = (Spinner) main.findViewById(provinceId);
		province.setSelection(city.getStateIdx() + 1);
		// Idling the main looper lets the province selection fill the city spinner before a city
		// is selected in it.
		ShadowLooper.idleMainLooper();
		// The list's rows have a city view of the same id
		((Spinner) ((View) province.getParent()).findViewById(cityId)).setSelection(city.getCityIdx());
	}

	/**
	 * Draws a state uniformly from CityQueryBuilder's state names, then a city within that state's
	 * own list; a state with 12 cities yields a city index from 0 to 11.
	 */
	private JFCityLocation randomCity() {
		int state = random.nextInt(CityQueryBuilder.getInstance().getStateNames().length);
		return new JFCityLocation(state,
				random.nextInt(CityQueryBuilder.getInstance().getCityNames(state).length));
	}

	/** An urgent freight of the shipper, not saved yet. */
	static ParseObject freight(JFUserShipper publisher, JFCityLocation from, JFCityLocation to,
			int price, ParseGeoPoint at, String... phones) {
		// Builds a Freight row with UrgentLevel 1; callers override fields such as UrgentLevel,
		// Description or Publisher before saving it themselves.
		ParseObject freight = ParseObject.create("Freight");
		freight.put("Publisher", ((JFObjectProxy) publisher).getParseObject());
		freight.put("Departure_state", from.getStateIdx());
		freight.put("Departure_city", from.getCityIdx());
		freight.put("Destination_state", to.getStateIdx());
		freight.put("Destination_city", to.getCityIdx());
		freight.put("UrgentLevel", 1);
		freight.put("Price", price);
		freight.put("DepartLocation", at);
		freight.put("ContactPhones", Arrays.asList(phones));
		return freight;
	}
}
