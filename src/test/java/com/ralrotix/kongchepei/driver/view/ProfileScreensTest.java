/*
 * Drives the driver profile screens under Robolectric against the Parse backend and checks what
 * ends up stored on the user. Each test runs twice, first with AppConfig.deferredSave off and then
 * on, and a finally block puts the static flag back to false. Photos come from takePhoto, which
 * answers the screen's camera request by writing a JPEG of a chosen width to the file the request
 * named. Each stored or shown image can then be told apart by its width alone. After saving, the
 * tests read the user back with ParseUser queries and fetch each photo URL over the network.
 */
package com.ralrotix.kongchepei.driver.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.parse.ParseObject;
import com.parse.ParseReset;
import com.parse.ParseUser;
import com.ralrotix.kongchepei.Outcome;
import com.ralrotix.kongchepei.TestSupport;
import com.ralrotix.kongchepei.common.AppConfig;
import com.ralrotix.kongchepei.controller.JFObjectFactory;
import com.ralrotix.kongchepei.driver.R;
import com.ralrotix.kongchepei.model.JFUserDriver;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProfileScreensTest {
	@Rule
	public ParseReset parse = new ParseReset();

	// Plays the camera the activity asked for: a JPEG width pixels wide in EXTRA_OUTPUT, RESULT_OK.
	private static void takePhoto(Activity activity, int width) throws Exception {
		// getNextStartedActivityForResult consumes the recorded request, so each call must follow
		// its own camera launch.
		ShadowActivity shadow = shadowOf(activity);
		Intent request = shadow.getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.getAction());
		Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// Height is fixed at 30 and only the width varies, because width is what the assertions
		// compare; output.getPath() takes the Uri to be a file path.
		ImageIO.write(new BufferedImage(width, 30, BufferedImage.TYPE_INT_RGB), "jpg",
				new File(output.getPath()));
		// The result intent is null, so the activity has to take the photo from the EXTRA_OUTPUT
		// file it asked for.
		shadow.receiveResult(request, Activity.RESULT_OK, null);
	}

	@Test
	public void profileIsSavedAndItsFourPhotosUploadedOnBothSavePaths() throws Exception {
		try {
			for (boolean deferred : new boolean[] { false, true }) {
				// Set before the screen is built, so the whole round runs on one save path.
				AppConfig.deferredSave = deferred;
				// A fresh phone gives each round its own signed-up user, so the second round
				// cannot read the first round's data.
				JFUserDriver driver = Outcome.signUpDriver(TestSupport.freshPhone());
				ActivityController<DriverUserDetailActivity> screen = Robolectric
						.buildActivity(DriverUserDetailActivity.class).setup();
				DriverUserDetailActivity activity = screen.get();
				// Province index 3 and city-prefix index 5, with B7788 typed, are expected back as
				// 晋FB7788 in the plate assertion below.
				activity.provinceSpinner.setSelection(3);
				activity.cityPrefixSpinner.setSelection(5);
				activity.plateNumberEdit.setText("B7788");
				((EditText) activity.findViewById(R.id.user_name_et)).setText("张师傅");
				((Spinner) activity.findViewById(R.id.type_spinner)).setSelection(2);
				((Spinner) activity.findViewById(R.id.load_sipnner)).setSelection(3);
				((Spinner) activity.findViewById(R.id.lenght_sipnner)).setSelection(4);
				// Four menu clicks take four photos of widths 40, 41, 42 and 43, which the URL
				// checks expect in the order id card, licence, permit, truck.
				for (int i = 0; i < 4; i++) {
					activity.pulldownMenu.performClick();
					takePhoto(activity, 40 + i);
				}
				// The baseline makes the wait below need a toast shown after this point, not one
				// left from the photo steps.
				int toasts = ShadowToast.shownToastCount();
				activity.findViewById(R.id.argeeAgreement).performClick();
				if (deferred) { // the screen and its captures are gone before the saver runs
					screen.pause().stop().destroy();
				}
				// Direct: the toast on the save, finish after the uploads; deferred: the reverse.
				TestSupport.waitFor("the save and the uploads",
						() -> activity.isFinishing() && ShadowToast.shownToastCount() > toasts);

				// Reads the user straight from the server and wraps it in the app's driver model
				// so its getters can be used.
				JFUserDriver saved = (JFUserDriver) JFObjectFactory.getInstance()
						.getJFObject(JFUserDriver.class, ParseUser.getQuery().get(driver.getObjectId()));
				assertEquals("晋FB7788", saved.getTruckPlate().toString());
				assertEquals("张师傅", saved.getRealname());
				// Spinner positions 2, 3 and 4 are expected to be stored as the same numbers, with
				// no offset.
				assertArrayEquals(new int[] { 2, 3, 4 }, new int[] { saved.getTruckType(),
						saved.getTruckCapacity(), saved.getTruckLength() });
				String[] urls = { saved.getDriverIdCardPhotoUrl(), saved.getDriverLicensePhotoUrl(),
						saved.getDriverPermitPhotoUrl(), saved.getTruckPhotoUrl() };
				for (int i = 0; i < 4; i++) {
					// Width 40 + i ties each URL to the photo taken for that slot, so two swapped
					// slots fail as a width mismatch.
					try (InputStream in = new URL(urls[i]).openStream()) {
						assertEquals(40 + i, ImageIO.read(in).getWidth());
					}
				}
				// A new screen built after the save must load the id-card photo from the stored
				// URL; width 40 identifies the first photo taken.
				ImageView idCard = (ImageView) Robolectric.buildActivity(DriverUserDetailActivity.class)
						.setup().get().findViewById(R.id.image1);
				TestSupport.waitFor("the saved photo shown on the reopened screen",
						() -> idCard.getDrawable() instanceof BitmapDrawable
								&& ((BitmapDrawable) idCard.getDrawable()).getBitmap().getWidth() == 40);
			}
		} finally {
			// The flag is static, so leaving it true would send later tests down the deferred
			// path.
			AppConfig.deferredSave = false;
		}
	}

	@Test
	public void selfIntroductionAndStorePhotosFromTheProfileAreSavedOnBothSavePaths() throws Exception {
		try {
			for (boolean deferred : new boolean[] { false, true }) {
				AppConfig.deferredSave = deferred;
				JFUserDriver driver = Outcome.signUpDriver(TestSupport.freshPhone());
				ActivityController<DriverUserDetailActivity> screen = Robolectric
						.buildActivity(DriverUserDetailActivity.class).setup();
				DriverUserDetailActivity profile = screen.get();
				// Only the plate number is filled in here; the other form fields keep whatever the
				// screen starts with.
				profile.plateNumberEdit.setText("B7788");
				// Keeps the request intent so the about screen can be started from it and its
				// result handed back to the profile.
				Intent opened = openAbout(profile);
				DriverAbout about = Robolectric.buildActivity(DriverAbout.class, opened).setup().get();
				about.pulldownMenu.performClick();
				// One photo of width 50 goes into the first store slot; the second slot is left
				// empty.
				takePhoto(about, 50);
				EditText desc = (EditText) about.findViewById(R.id.edit);
				desc.setText("跑京沪线十年");
				ViewGroup form = (ViewGroup) desc.getParent();
				// The save button is taken to be the last child of the description's parent
				// layout, so moving it in the layout breaks this line.
				form.getChildAt(form.getChildCount() - 1).performClick();
				// Robolectric does not pass results between activities, so the about screen's
				// result code and intent are given to the profile by hand.
				shadowOf(profile).receiveResult(opened, shadowOf(about).getResultCode(),
						shadowOf(about).getResultIntent());
				// The description showing on the profile proves the result reached it before the
				// save is tapped.
				assertEquals("跑京沪线十年", ((TextView) profile.findViewById(R.id.about_me)).getText().toString());
				int toasts = ShadowToast.shownToastCount();
				profile.findViewById(R.id.argeeAgreement).performClick();
				if (deferred) {
					screen.pause().stop().destroy();
				}
				TestSupport.waitFor("the save and the upload",
						() -> profile.isFinishing() && ShadowToast.shownToastCount() > toasts);

				// Read as a raw ParseObject so the Desc and MorePhotos columns are checked by
				// name.
				ParseObject saved = ParseUser.getQuery().get(driver.getObjectId());
				assertEquals("跑京沪线十年", saved.getString("Desc"));
				List photos = saved.getList("MorePhotos");
				// The slot without a photo is expected as an empty entry, so each slot keeps its
				// position in the list.
				assertEquals("", photos.get(1));
				try (InputStream in = new URL((String) photos.get(0)).openStream()) {
					assertEquals(50, ImageIO.read(in).getWidth());
				}
				// Reopens the profile and, from it, the about screen, then waits for the first
				// store slot to show the width-50 photo from the stored URL.
				ImageView slot = (ImageView) Robolectric.buildActivity(DriverAbout.class, openAbout(Robolectric
						.buildActivity(DriverUserDetailActivity.class).setup().get())).setup().get()
						.findViewById(R.id.store_img1);
				TestSupport.waitFor("the stored photo shown on the next opening",
						() -> slot.getDrawable() instanceof BitmapDrawable
								&& ((BitmapDrawable) slot.getDrawable()).getBitmap().getWidth() == 50);
			}
		} finally {
			AppConfig.deferredSave = false;
		}
	}

	/**
	 * Tapping the about-me text must start the about screen for a result; the recorded request is
	 * consumed and returned.
	 */
	private static Intent openAbout(DriverUserDetailActivity profile) {
		profile.findViewById(R.id.about_me).performClick();
		return shadowOf(profile).getNextStartedActivityForResult().intent;
	}
}
