/*
 * Starts the place update service with the GPS provider on, feeds one simulated location through
 * Robolectric's LocationManager shadow, and checks three results. LastLocationProvider must hold
 * the location, the newest broadcast must be the user-location update, and the user's Location
 * column on the server must get the same point. Idling the main looper runs the work posted for
 * the simulated location, so the local checks can run at once. Only the server save is polled for.
 */
package com.ralrotix.kongchepei.location.services;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.parse.ParseException;
import com.parse.ParseGeoPoint;
import com.parse.ParseQuery;
import com.parse.ParseReset;
import com.parse.ParseUser;
import com.ralrotix.kongchepei.Outcome;
import com.ralrotix.kongchepei.TestSupport;
import com.ralrotix.kongchepei.location.LastLocationProvider;
import com.ralrotix.kongchepei.model.JFUser;
import com.ralrotix.kongchepei.model.JFUserDriver;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class JFBaiduPlaceUpdateServiceTest {
	@Rule
	public ParseReset parse = new ParseReset();

	@Test
	public void aFixIsKeptSavedOnTheUserAndAnnounced() throws Exception {
		JFUserDriver driver = Outcome.signUpDriver(TestSupport.freshPhone());
		Context app = RuntimeEnvironment.getApplication();
		LocationManager locationManager = (LocationManager) app
				.getSystemService(Context.LOCATION_SERVICE);
		// The GPS provider is switched on before the service starts.
		shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		// Creates the service and delivers one start command with flags 0 and start id 1.
		Robolectric.buildService(JFBaiduPlaceUpdateService.class).create().startCommand(0, 1);

		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(31.2304);
		fix.setLongitude(121.4737);
		// The reading is stamped with the current time.
		fix.setTime(System.currentTimeMillis());
		shadowOf(locationManager).simulateLocation(fix);
		ShadowLooper.idleMainLooper();

		// The tolerance of 1e-9 asks for the latitude exactly as it was set.
		assertEquals(31.2304, LastLocationProvider.getInstance().getLastLocation().getLatitude(), 1e-9);
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// The update broadcast is expected to be the newest one sent.
		assertEquals("kongchepei.INTENT_UPDATE_USER_LOCATION", sent.get(sent.size() - 1).getAction());
		TestSupport.waitFor("the place saved", () -> savedPlace(driver) != null);
		assertEquals(121.4737, savedPlace(driver).getLongitude(), 1e-9);
	}

	/**
	 * Reads the point stored under the name JFUser.Props.Location gives; it is null until saved,
	 * which the wait relies on, and ParseException becomes an AssertionError.
	 */
	private static ParseGeoPoint savedPlace(JFUserDriver driver) {
		try {
			return ParseQuery.getQuery(ParseUser.class).get(driver.getObjectId())
					.getParseGeoPoint(JFUser.Props.Location.toString());
		} catch (ParseException e) {
			throw new AssertionError(e);
		}
	}
}
