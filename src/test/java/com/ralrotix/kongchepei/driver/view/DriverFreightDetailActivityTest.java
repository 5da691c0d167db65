/*
 * Drives the freight detail screen the way a push opens it. A shipper with a saved location and
 * one of its freights are stored on the server, a driver signs up, and a PublishFreight push is
 * sent whose id the intent carries as messageId. The test checks that opening the screen marks
 * that stored message Read, and that the fields fill in once loaded. It checks that the second
 * phone number and the two shipper buttons start the expected intents. Last, a second push
 * delivered through newIntent to the screen that is already open must end Processed.
 */
package com.ralrotix.kongchepei.driver.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.parse.ParseReset;
import com.ralrotix.kongchepei.Outcome;
import com.ralrotix.kongchepei.TestSupport;
import com.ralrotix.kongchepei.driver.R;
import com.ralrotix.kongchepei.model.JFUserShipper;
import com.ralrotix.kongchepei.model.common.JFCityLocation;
import com.ralrotix.kongchepei.model.parse.JFObjectProxy;
import com.ralrotix.kongchepei.pushservice.MessageState;
import com.ralrotix.kongchepei.pushservice.PushManager;
import com.ralrotix.kongchepei.view.MapActivity;
import com.ralrotix.kongchepei.view.ShipperDetailAcivity;

import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DriverFreightDetailActivityTest {
	@Rule
	public ParseReset parse = new ParseReset();

	@Test
	public void aPushedFreightShowsItsFieldsCallsAndOpensItsShipperAndIsRead() throws Exception {
		JFUserShipper shipper = Outcome.signUpShipper("远通货运");
		ParseObject row = ((JFObjectProxy) shipper).getParseObject();
		// The location saved on the shipper row is what the map button later passes as latitude
		// and longitude, checked against 31.23 and 121.47 to within 1e-9.
		row.put("Location", new ParseGeoPoint(31.23, 121.47));
		row.save();
		// Two phones go into ContactPhones so the second call button can be told from the first;
		// city indices (0,0) and (1,0) are the ones the route view is expected to show as the
		// route text asserted below.
		ParseObject freight = DriverFreightFragmentTest.freight(shipper, new JFCityLocation(0, 0),
				new JFCityLocation(1, 0), 800, new ParseGeoPoint(30, 120), "13600003001", "13600003002");
		freight.put("Description", "钢材20吨");
		freight.save();
		Outcome.signUpDriver(TestSupport.freshPhone());
		// nanoTime keeps the message id unique, so state() reads this push's entry in the message
		// store and not one left by an earlier run.
		String messageId = "m" + System.nanoTime();
		// The push names the freight only by objectId; the screen is then opened from a hand-built
		// intent carrying the same objectId and messageId extras.
		TestSupport.sendPush("{\"type\":\"PublishFreight\",\"id\":\"" + messageId
				+ "\",\"freight\":{\"objectId\":\"" + freight.getObjectId() + "\"}}");

		Intent pushed = new Intent(RuntimeEnvironment.getApplication(), DriverFreightDetailActivity.class)
				.putExtra("objectId", freight.getObjectId()).putExtra("messageId", messageId);
		ActivityController<DriverFreightDetailActivity> controller = Robolectric
				.buildActivity(DriverFreightDetailActivity.class, pushed).setup();
		DriverFreightDetailActivity detail = controller.get();
		// Read is asserted before the freight has loaded, so the marking must happen during setup
		// and not after the fetch.
		assertEquals(MessageState.Read, state(messageId));
		TextView company = (TextView) detail.findViewById(R.id.company_view);
		// The company text stays empty until the background fetch of the freight and its publisher
		// fills it; waitFor polls until it has any text.
		TestSupport.waitFor("the freight", () -> company.getText().length() > 0);
		assertEquals("远通货运", company.getText().toString());
		assertEquals("北京 到 天津", text(detail, R.id.route_view));
		assertEquals("800元", text(detail, R.id.price_view));
		assertEquals("钢材20吨", text(detail, R.id.desc_content));

		// freight_phone_2 dials the second listed phone, 13600003002; the call is started through
		// the application, so the application shadow is read rather than the activity's.
		detail.findViewById(R.id.freight_phone_2).performClick();
		Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13600003002", call.getDataString());
		// The shipper buttons are found by their visible text, since click() taps the first view
		// showing it.
		click(detail, "货主位置");
		Intent map = shadowOf(detail).getNextStartedActivity();
		assertEquals(31.23, map.getDoubleExtra("latitude", 0), 1e-9);
		assertEquals(121.47, map.getDoubleExtra("longitude", 0), 1e-9);
		// Building the map screen from the very intent it was sent proves that the intent also
		// carries the page title the map shows.
		MapActivity shown = Robolectric.buildActivity(MapActivity.class, map).setup().get();
		assertEquals("货主位置", shown.pageTitle.getText().toString());
		click(detail, "货主详情");
		Intent profile = shadowOf(detail).getNextStartedActivity();
		assertEquals(ShipperDetailAcivity.class.getName(), profile.getComponent().getClassName());
		assertEquals(shipper.getObjectId(), profile.getStringExtra("objectId"));

		// Another push of the same freight while the screen shows it
		String nextId = "m" + System.nanoTime();
		TestSupport.sendPush("{\"type\":\"PublishFreight\",\"id\":\"" + nextId
				+ "\",\"freight\":{\"objectId\":\"" + freight.getObjectId() + "\"}}");
		// newIntent reaches the running activity, as a push would while the screen is on top; the
		// copied intent keeps objectId and replaces only messageId.
		controller.newIntent(new Intent(pushed).putExtra("messageId", nextId));
		// A push for the freight that is already on screen is expected to end Processed, not Read.
		assertEquals(MessageState.Processed, state(nextId));
	}

	/**
	 * Reads the state that the push manager's message store keeps for the given id.
	 */
	private static MessageState state(String messageId) {
		return PushManager.getInstance().getMessageStore().getMessage(messageId).getMessageState();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * findViewsWithText with FIND_VIEWS_WITH_TEXT matches any view whose text contains the string,
	 * ignoring case. Only the first match is clicked, and get(0) throws when no view shows the
	 * text, which fails the test.
	 */
	private static void click(Activity activity, String text) {
		ArrayList<View> found = new ArrayList<View>();
		activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
	}
}
