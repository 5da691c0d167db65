/*
 * Covers the main screen's trade tab (2) and settings tab (3), the pushes it reacts to and a
 * waybill-closing broadcast. Each test signs up a driver on a quiet route. serverPut changes that
 * user's row through the Parse REST API so the app sees data it did not write, and serverCopy
 * reads the row back. tap clicks a row and checks the activity it starts, and next waits for an
 * activity started through the application. The checks include the balance and red dot, the
 * waybillState extras, a cancelled guarantee payment, the saved switches, the badge count, signup
 * after logout, a failed save, and where each push leads.
 */
package com.ralrotix.kongchepei.driver.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.parse.ParseObject;
import com.parse.ParseReset;
import com.parse.ParseUser;
import com.ralrotix.core.config.ServerConfig;
import com.ralrotix.kongchepei.Outcome;
import com.ralrotix.kongchepei.TestSupport;
import com.ralrotix.kongchepei.driver.R;
import com.ralrotix.kongchepei.model.JFUserDriver;
import com.ralrotix.kongchepei.model.JFWayBill;
import com.ralrotix.kongchepei.model.common.JFCityLocation;
import com.ralrotix.kongchepei.pushservice.MessageStoreTest;
import com.ralrotix.kongchepei.view.AboutActivity;
import com.ralrotix.kongchepei.view.ComplainActivity;
import com.ralrotix.kongchepei.view.ContactHistoryListActivity;
import com.ralrotix.kongchepei.view.CreditScoreActivity;
import com.ralrotix.kongchepei.view.FullfilledWaybillListActivity;
import com.ralrotix.kongchepei.view.GuarateeAgreementActivity;
import com.ralrotix.kongchepei.view.InsuranceManagerActivity;
import com.ralrotix.kongchepei.view.MoneyRuleActivity;
import com.ralrotix.kongchepei.view.PayCenterActivity;
import com.ralrotix.kongchepei.view.WayBillDetailActivity;
import com.ralrotix.kongchepei.view.WayBillListActivity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The main screen's trade and settings tabs, and the pushes and broadcasts it takes. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsAndPushTest {
	@Rule
	public ParseReset parse = new ParseReset();

	/**
	 * Invite push with message id m2 for group g1; the push test expects m2 as the group list's
	 * extra.
	 */
	static final String INVITE = "{\"type\":\"InviteD2L\",\"id\":\"m2\","
			+ "\"group\":{\"objectId\":\"g1\",\"name\":\"顺风车队\"}}";

	@Test
	public void tradeTabShowsBalanceAndDotAndOpensItsScreensButTheGuaranteeStaysUnpaid()
			throws Exception {
		JFUserDriver driver = signUpOnQuietRoute();
		// Credit 12.5 written on the server is expected to show on the trade tab as "12.5元".
		serverPut(driver, "{\"Credit\":12.5}");
		TestSupport.sendPush(INVITE);
		ActivityController<DriverMainActivity> controller = Robolectric.buildActivity(
				DriverMainActivity.class).setup();
		// The invitation is counted after the first resume; the trade page shows it at the next
		controller.pause().resume();
		DriverMainActivity main = controller.get();
		main.tabBar.getChildTabViewAt(2).performClick();
		TextView balance = (TextView) main.findViewById(R.id.text_account_balance);
		TestSupport.waitFor("the balance", () -> "12.5元".equals(balance.getText().toString()));
		assertEquals(View.VISIBLE, main.findViewById(R.id.my_running_reddot).getVisibility());

		// Activities already queued by setup are cleared so that each tap reads only the one its
		// row started.
		shadowOf(main).clearNextStartedActivities();
		// The three waybill rows open their lists with waybillState 1, 2 and 8.
		assertEquals(1, tap(main, R.id.on_wait_confirm, WayBillListActivity.class)
				.getIntExtra("waybillState", 0));
		assertEquals(2, tap(main, R.id.ready_check_awb_view, WayBillListActivity.class)
				.getIntExtra("waybillState", 0));
		assertEquals(8, tap(main, R.id.awb_history, FullfilledWaybillListActivity.class)
				.getIntExtra("waybillState", 0));
		tap(main, R.id.connect_history, ContactHistoryListActivity.class);
		tap(main, R.id.insurance_view, InsuranceManagerActivity.class);

		Intent terms = tap(main, R.id.bill_guarantee_view, GuarateeAgreementActivity.class);
		// The default passed is true, so this asserts the extra is present and false.
		assertFalse(terms.getBooleanExtra("payReqCode", true));
		// An OK from the terms screen makes the main screen start the pay center.
		shadowOf(main).receiveResult(terms, Activity.RESULT_OK, null);
		Intent pay = shadowOf(main).getNextStartedActivity();
		PayCenterActivity payCenter = Robolectric.buildActivity(PayCenterActivity.class, pay)
				.setup().get();
		payCenter.findViewById(R.id.pay_center_pay).performClick();
		// Tapping pay leaves the pay center open, with no payment made.
		assertFalse(payCenter.isFinishing());
		shadowOf(main).receiveResult(pay, Activity.RESULT_CANCELED, null);
		// After the cancelled payment the server row still has no GuarantyCard.
		assertNull(serverCopy(driver).getString("GuarantyCard"));
	}

	@Test
	public void settingsRowsOpenTheirScreensSwitchesAreSavedAndPushesLightTheDots() {
		JFUserDriver driver = signUpOnQuietRoute();
		DriverMainActivity main = Robolectric.buildActivity(DriverMainActivity.class).setup().get();
		main.tabBar.getChildTabViewAt(3).performClick();
		View page = main.getSettingsTab().getView();
		// rows and screens are parallel arrays: rows[i] must open screens[i].
		int[] rows = { R.id.my_info_view, R.id.referrer_phone, R.id.credit_status_view,
				R.id.my_group, R.id.notifaction_view, R.id.complain_view, R.id.about_view,
				R.id.my_money_tree_view };
		Class[] screens = { DriverUserDetailActivity.class, DriverReferrerActivity.class,
				CreditScoreActivity.class, GroupListAcivity.class, DriverSystemNotification.class,
				ComplainActivity.class, AboutActivity.class, MoneyRuleActivity.class };
		for (int i = 0; i < rows.length; i++) {
			tap(page, main, rows[i], screens[i]);
		}

		// One tap on each switch must leave TruckState "Loaded" and AcceptNotification false on
		// the server; the saves are in the background, so the row is polled.
		page.findViewById(R.id.cb_truck_state).performClick();
		page.findViewById(R.id.remind_new_waybill_switch).performClick();
		TestSupport.waitFor("the switches on the server", () -> {
			ParseObject saved = serverCopy(driver);
			return "Loaded".equals(saved.getString("TruckState"))
					&& !saved.getBoolean("AcceptNotification");
		});

		// One invite and one freight push give a badge of "2", and each lights its own dot on the
		// page.
		TestSupport.sendPush(INVITE);
		TestSupport.sendPush(MessageStoreTest.freightPush("m1", "f1"));
		TextView badge = (TextView) main.tabBar.getChildTabViewAt(3).findViewById(R.id.tab_badge);
		TestSupport.waitFor("the badge", () -> "2".equals(badge.getText().toString()));
		assertEquals(View.VISIBLE, page.findViewById(R.id.my_group_reddot).getVisibility());
		assertEquals(View.VISIBLE, page.findViewById(R.id.my_notifaction_reddot).getVisibility());

		// Once logged out, both the info row and the preferred-cities row must send the user to
		// signup.
		ParseUser.logOut();
		shadowOf(main).clearNextStartedActivities();
		tap(page, main, R.id.my_info_view, DriverSignupActivity.class);
		tap(page, main, R.id.prefer_cities_view, DriverSignupActivity.class);
	}

	@Test
	public void aTruckStateTheServerCannotSaveDisablesThePageIcon() {
		signUpOnQuietRoute();
		DriverMainActivity main = Robolectric.buildActivity(DriverMainActivity.class).setup().get();
		main.tabBar.getChildTabViewAt(3).performClick();
		// The Parse client is pointed at a local address that the test expects every save to fail
		// on.
		parse.useServer(RuntimeEnvironment.getApplication(), "http://localhost:9/parse/");
		main.getSettingsTab().getView().findViewById(R.id.cb_truck_state).performClick();
		// The failed truck-state save is expected to disable the page icon.
		TestSupport.waitFor("the failed save", () -> !main.pageIcon.isEnabled());
	}

	@Test
	public void pushesAndAClosedWaybillReachTheMainScreen() throws Exception {
		JFUserDriver driver = signUpOnQuietRoute();
		DriverMainActivity main = Robolectric.buildActivity(DriverMainActivity.class).setup().get();
		shadowOf(main).clearNextStartedActivities();

		TestSupport.sendPush(MessageStoreTest.freightPush("m1", "f1"));
		// A freight push opens the detail screen with the freight's objectId and the push's
		// messageId.
		Intent freight = next(DriverFreightDetailActivity.class);
		assertEquals("f1", freight.getStringExtra("objectId"));
		assertEquals("m1", freight.getStringExtra("messageId"));

		TestSupport.sendPush(INVITE);
		assertEquals("m2", next(GroupListAcivity.class)
				.getStringExtra("intent.receive.LogisticGroupMessage.id"));

		// A RemoveD2L push must make the app refresh the driver from the server, seen as the
		// credit of 7 written just before.
		serverPut(driver, "{\"Credit\":7}");
		TestSupport.sendPush("{\"type\":\"RemoveD2L\",\"id\":\"m3\",\"group\":{\"objectId\":\"g1\"}}");
		TestSupport.waitFor("the driver refreshed", () -> driver.getRemainingCredit() == 7);

		// The messages, newest first: a freight's row opens the freight at its second tap
		DriverSystemNotification messages = Robolectric.buildActivity(
				DriverSystemNotification.class).setup().get();
		ListView list = (ListView) messages.findViewById(android.R.id.list);
		// Three messages stored, newest first, so position 2 is the oldest, the freight push m1.
		assertEquals(3, list.getAdapter().getCount());
		View row = list.getAdapter().getView(2, null, list);
		assertEquals("新货源", ((TextView) row.findViewById(R.id.notification_title)).getText().toString());
		// The row is tapped twice, since only the second tap opens the freight.
		list.performItemClick(row, 2, 2);
		list.performItemClick(row, 2, 2);
		assertEquals("f1", next(DriverFreightDetailActivity.class).getStringExtra("objectId"));

		// The broadcast's objectId, objectClass and remindCloseWaybill extras must all be passed
		// on to the waybill detail screen.
		RuntimeEnvironment.getApplication().sendBroadcast(
				new Intent("kongchepei.INTENT_DRIVER_CLOSE_WAYBILL").putExtra("objectId", "w1")
						.putExtra("objectClass", JFWayBill.class)
						.putExtra("remindCloseWaybill", true));
		Intent waybill = next(WayBillDetailActivity.class);
		assertEquals("w1", waybill.getStringExtra("objectId"));
		assertEquals(JFWayBill.class, waybill.getSerializableExtra("objectClass"));
		assertTrue(waybill.getBooleanExtra("remindCloseWaybill", false));
	}

	/** A signed-up driver whose route (a city no test publishes on) keeps the freight tab quiet. */
	static JFUserDriver signUpOnQuietRoute() {
		// Start city (30, 2) is a city no test publishes freight on; the save must report success
		// before the driver is returned.
		JFUserDriver driver = Outcome.signUpDriver(TestSupport.freshPhone());
		driver.setStartCity(new JFCityLocation(30, 2));
		Outcome saved = new Outcome();
		driver.saveInBackground(saved);
		assertEquals("success", saved.await().result);
		return driver;
	}

	private static Intent tap(Activity activity, int rowId, Class screen) {
		return tap(activity.getWindow().getDecorView(), activity, rowId, screen);
	}

	/**
	 * Clicks the row inside the given page and asserts the activity started from that activity is
	 * the given screen, returning its intent.
	 */
	private static Intent tap(View page, Activity activity, int rowId, Class screen) {
		page.findViewById(rowId).performClick();
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(screen.getName(), opened.getComponent().getClassName());
		return opened;
	}

	/**
	 * peekNextStartedActivity leaves the intent queued while waiting, so getNextStartedActivity
	 * below still returns it.
	 */
	private static Intent next(Class screen) {
		TestSupport.waitFor(screen.getSimpleName(), () -> shadowOf(
				RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(screen.getName(), opened.getComponent().getClassName());
		return opened;
	}

	/**
	 * A failed query is rethrown as an AssertionError so callers, including lambdas, need not
	 * handle checked exceptions.
	 */
	private static ParseObject serverCopy(JFUserDriver driver) {
		try {
			return ParseUser.getQuery().get(driver.getObjectId());
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Changes the driver's row on the server behind the app's back, as the server's work does. */
	private static void serverPut(JFUserDriver driver, String json) throws Exception {
		// The request goes to the users endpoint under the driver's objectId and is authorized
		// with the current user's session token, so the driver must still be the current user; any
		// response code but 200 fails.
		ServerConfig config = ServerConfig.getInstance();
		HttpURLConnection put = (HttpURLConnection) new URL(config.getParseServerUrl() + "users/"
				+ driver.getObjectId()).openConnection();
		put.setRequestMethod("PUT");
		put.setDoOutput(true);
		put.setRequestProperty("X-Parse-Application-Id", config.getParseApplicationId());
		put.setRequestProperty("X-Parse-Session-Token", ParseUser.getCurrentUser().getSessionToken());
		put.setRequestProperty("Content-Type", "application/json");
		try (OutputStream out = put.getOutputStream()) {
			out.write(json.getBytes(StandardCharsets.UTF_8));
		}
		assertEquals(200, put.getResponseCode());
	}
}
