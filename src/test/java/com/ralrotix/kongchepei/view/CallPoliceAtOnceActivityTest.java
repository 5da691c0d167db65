package com.ralrotix.kongchepei.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.TextView;

import com.parse.ParseReset;
import com.ralrotix.kongchepei.Outcome;
import com.ralrotix.kongchepei.R;
import com.ralrotix.kongchepei.TestSupport;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CallPoliceAtOnceActivityTest {
	@Rule
	public ParseReset parse = new ParseReset();

	@Test
	public void aReportKeepsItsPickedTimeAndUploadsItsPhotoAndVideo() throws Exception {
		Outcome.signUpDriver(TestSupport.freshPhone());
		ActivityController<CallPoliceAtOnceActivity> controller = Robolectric
				.buildActivity(CallPoliceAtOnceActivity.class).setup();
		CallPoliceAtOnceActivity activity = controller.get();
		activity.findViewById(R.id.cp_date).performClick();
		DatePickerDialog datePicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		datePicker.updateDate(2026, 4, 21);
		datePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		activity.findViewById(R.id.cp_time).performClick();
		TimePickerDialog timePicker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		timePicker.updateTime(15, 30);
		timePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();

		activity = controller.recreate().get();
		assertEquals("2026-05-21", ((TextView) activity.findViewById(R.id.cp_date)).getText().toString());
		assertEquals("15:30", ((TextView) activity.findViewById(R.id.cp_time)).getText().toString());
		activity.findViewById(R.id.cp_time).performClick();
		assertEquals(15, shadowOf((TimePickerDialog) ShadowDialog.getLatestDialog()).getHourOfDay());

		// The add cells follow the media: the photo's, then the video's
		GridView grid = (GridView) activity.findViewById(android.R.id.list);
		String photo = capture(activity, grid, 0);
		String video = capture(activity, grid, 2);
		TestSupport.waitFor("the report sent", activity::isFinishing);
		for (int i = 0; i < 2; i++) {
			String url = ((MediaWatcher) grid.getAdapter().getItem(i)).getImageInfo().getOriginalUrl();
			String expected = i == 0 ? photo : video;
			TestSupport.waitFor("the upload of " + url, () -> expected.equals(read(url)));
		}
	}

	// Plays the camera: taps the cell, writes the capture where asked and returns OK
	private static String capture(Activity activity, GridView grid, int cell) throws Exception {
		grid.getAdapter().getView(cell, null, grid).findViewById(R.id.item_backgroud).performClick();
		Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
		Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		String content = request.getAction() + System.nanoTime();
		Files.write(new File(output.getPath()).toPath(), content.getBytes(StandardCharsets.UTF_8));
		shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null);
		return content;
	}

	private static String read(String url) {
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return null;
		}
	}
}
