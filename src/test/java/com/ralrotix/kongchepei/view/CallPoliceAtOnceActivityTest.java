/*
 * Drives the accident report screen opened from the insurance manager. The first test sets a date
 * and time, recreates the activity and checks that both survive, then sends two reports by
 * supplying camera photos and checks that each upload gets its own key and the stored content. The
 * second test puts a last location only on the device, attaches a photo, and checks that the
 * receipt name carries that place and that the photo survives recreation. The helpers act as the
 * camera (`capture`), send a report and wait for its upload (`report`), and fetch an uploaded file
 * by URL (`read`).
 */
package com.ralrotix.kongchepei.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.TextView;

import com.parse.ParseReset;
import com.ralrotix.kongchepei.Outcome;
import com.ralrotix.kongchepei.R;
import com.ralrotix.kongchepei.TestSupport;
import com.ralrotix.kongchepei.location.LastLocationProvider;
import com.ralrotix.kongchepei.model.common.JFGeoLocation;
import com.ralrotix.kongchepei.widget.MediaWatcher;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CallPoliceAtOnceActivityTest {
	@Rule
	public ParseReset parse = new ParseReset();

	@Test
	public void aReportFromTheInsuranceManagerKeepsItsTimeAndEachReportUploadsUnderItsOwnKey()
			throws Exception {
		Outcome.signUpDriver(TestSupport.freshPhone());
		InsuranceManagerActivity manager = Robolectric.buildActivity(InsuranceManagerActivity.class)
				.setup().get();
		ActivityController<CallPoliceAtOnceActivity> controller = open(manager);
		CallPoliceAtOnceActivity activity = controller.get();
		activity.findViewById(R.id.cp_date).performClick();
		DatePickerDialog datePicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from zero, so month index 4 is expected back as 05 in the shown
		// date.
		datePicker.updateDate(2026, 4, 21);
		datePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the work the dialog button posted, so the date field is
		// filled before the next click.
		ShadowLooper.idleMainLooper();
		activity.findViewById(R.id.cp_time).performClick();
		TimePickerDialog timePicker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		timePicker.updateTime(15, 30);
		timePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// A partly typed amount
		((TextView) activity.findViewById(R.id.cp_freight_amount)).setText(".");

		// The activity is torn down and rebuilt as on a configuration change. The assertions below
		// check that the date, the time and the time picker's starting hour come back, even though
		// the amount field holds only ".".
		activity = controller.recreate().get();
		assertEquals("2026-05-21", ((TextView) activity.findViewById(R.id.cp_date)).getText().toString());
		assertEquals("15:30", ((TextView) activity.findViewById(R.id.cp_time)).getText().toString());
		activity.findViewById(R.id.cp_time).performClick();
		assertEquals(15, shadowOf((TimePickerDialog) ShadowDialog.getLatestDialog()).getHourOfDay());

		String[] first = report(activity);
		// A second screen opened from the same manager must produce its own upload, not reuse the
		// first one's.
		String[] second = report(open(manager).get());
		// The key is ten digits, then the receipt name, then the cell index 0.
		assertTrue(first[0], first[0].matches(".*/\\d{10}_WayBillReceipt_0\\.jpg"));
		assertNotEquals(first[0], second[0]);
		// The uploaded file must hold exactly the bytes the fake camera wrote.
		assertEquals(first[1], read(first[0]));
	}

	@Test
	public void aRecreatedReportKeepsItsPhotoAndThePlaceOfTheDevicesLastFix() throws Exception {
		Outcome.signUpDriver(TestSupport.freshPhone());
		// The app has no fix of its own; the device keeps one
		LastLocationProvider.getInstance().setLastLocation(new JFGeoLocation());
		LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(31.2);
		fix.setLongitude(121.5);
		// The fix is set on every provider the manager lists, so whichever provider the activity
		// asks returns it.
		for (String provider : locations.getAllProviders()) {
			shadowOf(locations).setLastKnownLocation(provider, fix);
		}
		InsuranceManagerActivity manager = Robolectric.buildActivity(InsuranceManagerActivity.class)
				.setup().get();
		ActivityController<CallPoliceAtOnceActivity> controller = open(manager);
		GridView grid = (GridView) controller.get().findViewById(android.R.id.list);
		capture(controller.get(), grid, 0);
		String photo = ((MediaWatcher) grid.getAdapter().getItem(0)).getImagePath();
		// The coordinates appear scaled by a million: 31.2 gives 31200000 and 121.5 gives
		// 121500000.
		assertTrue(controller.get().receiptMap.get("0").toString().endsWith("_31200000_121500000.jpg"));

		CallPoliceAtOnceActivity again = controller.recreate().get();
		grid = (GridView) again.findViewById(android.R.id.list);
		MediaWatcher restored = (MediaWatcher) grid.getAdapter().getItem(0);
		assertEquals(photo, restored.getImagePath());
		// After recreation, the restored cell still points at the uploaded receipt, not only at
		// the local file.
		assertTrue(restored.getImageInfo().getOriginalUrl().endsWith("_WayBillReceipt_0.jpg"));
	}

	/**
	 * Clicks the report button and builds the activity from the next started intent in the queue,
	 * so each call picks up the intent its own click produced.
	 */
	private static ActivityController<CallPoliceAtOnceActivity> open(Activity manager) {
		manager.findViewById(R.id.insurance_manager_call_police).performClick();
		return Robolectric.buildActivity(CallPoliceAtOnceActivity.class,
				shadowOf(manager).getNextStartedActivity()).setup();
	}

	// A photo sends the report: its file's URL and content once the upload is there
	private static String[] report(CallPoliceAtOnceActivity activity) throws Exception {
		GridView grid = (GridView) activity.findViewById(android.R.id.list);
		String photo = capture(activity, grid, 0);
		// The activity finishing is the sign that the report was sent.
		TestSupport.waitFor("the report sent", activity::isFinishing);
		String url = ((MediaWatcher) grid.getAdapter().getItem(0)).getImageInfo().getOriginalUrl();
		// read returns null until the file exists, so the wait keeps polling until the upload
		// holds the captured content.
		TestSupport.waitFor("the upload of " + url, () -> photo.equals(read(url)));
		return new String[] { url, photo };
	}

	// Plays the camera: taps the cell, writes the capture where asked and returns OK
	private static String capture(Activity activity, GridView grid, int cell) throws Exception {
		// getView with a null convertView builds a fresh cell view; its click starts the camera
		// request.
		grid.getAdapter().getView(cell, null, grid).findViewById(R.id.item_backgroud).performClick();
		Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
		// The activity chooses where the photo goes, and the fake camera writes to that path.
		Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The content is unique per call because of nanoTime, so two reports cannot match each
		// other's uploads.
		String content = request.getAction() + System.nanoTime();
		Files.write(new File(output.getPath()).toPath(), content.getBytes(StandardCharsets.UTF_8));
		// The result carries no data intent, so the activity must read the photo from the output
		// path it asked for.
		shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null);
		return content;
	}

	/**
	 * Any failure, such as a file not uploaded yet, gives null instead of throwing.
	 */
	private static String read(String url) {
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return null;
		}
	}
}
