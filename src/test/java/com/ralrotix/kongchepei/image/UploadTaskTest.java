/*
 * Tests the photo upload and display path from end to end. UploadTask sends a JPEG to the URL that
 * ImageInfo.buildPhotoUrl gives, the bytes are fetched back over HTTP, and ImageLoader shows them
 * in an ImageView. Images are told apart by width. The owner key is new for each test instance,
 * System.nanoTime written in base 36 after a t, so runs do not share photos.
 */
package com.ralrotix.kongchepei.image;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.ralrotix.kongchepei.TestSupport;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDrawable;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UploadTaskTest {
	/**
	 * result stays null until the callback runs, and the upload wait uses that as its done signal.
	 */
	static class Outcome implements OperationCallback {
		Boolean result;
		String message;

		public void onOperationDone(boolean result, String message) {
			// message is assigned before result, so it is already set whenever the wait sees a
			// result.
			this.message = message;
			this.result = result;
		}
	}

	private final Application app = RuntimeEnvironment.getApplication();
	private final String owner = "t" + Long.toString(System.nanoTime(), 36);

	private static byte[] jpeg(int width, int height) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", out);
		return out.toByteArray();
	}

	// Uploads photo as the photo slots do: the capture is gone before the task runs.
	private void upload(ImageInfo info, byte[] photo) throws Exception {
		File capture = File.createTempFile("capture", ".jpg");
		Files.write(capture.toPath(), photo);
		// The capture file is deleted straight after setLocalPath, so the upload can only work
		// from what the ImageInfo holds by then.
		info.setLocalPath(capture.getPath());
		capture.delete();
		Outcome outcome = new Outcome();
		new UploadTask(app, "13900000000", info, outcome).execute();
		TestSupport.waitFor("the upload", () -> outcome.result != null);
		// The callback's message becomes the failure text when the upload reports false.
		assertTrue(outcome.message, outcome.result);
	}

	private static int shownWidth(ImageView view) {
		// The drawable can appear after load returns, so this waits for any drawable before
		// reading its width.
		TestSupport.waitFor("the photo", () -> view.getDrawable() != null);
		return ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth();
	}

	@Test
	public void uploadedPhotoIsServedAndShownAtItsUrl() throws Exception {
		byte[] photo = jpeg(40, 30);
		upload(new ImageInfo(app, owner, ImageKind.TruckPic, 0, null), photo);
		String url = ImageInfo.buildPhotoUrl(owner, ImageKind.TruckPic, 0, null);
		try (InputStream in = new URL(url).openStream()) {
			// The fetched bytes must equal the uploaded JPEG byte for byte.
			assertArrayEquals(photo, in.readAllBytes());
		}

		ImageLoader loader = new ImageLoader(app);
		ImageView view = new ImageView(app);
		// Width 40 shows that the first upload is displayed.
		loader.load(new ImageInfo(app, owner, ImageKind.TruckPic, 0, url).getUrl(98, 102), view);
		assertEquals(40, shownWidth(view));

		// A new photo replaces the old one at the same URL; once the caches drop it, it shows.
		upload(new ImageInfo(app, owner, ImageKind.TruckPic, 0, url), jpeg(60, 30));
		// Both the loader's cache and ImageInfo's cache are cleared, and the view is emptied, so
		// shownWidth waits for the new drawable instead of returning the old width of 40.
		loader.evict(url);
		ImageInfo.deleteCache(url);
		view.setImageDrawable(null);
		loader.load(url, view);
		assertEquals(60, shownWidth(view));
	}

	@Test
	public void missingPhotoShowsTheDefaultImage() {
		ImageView view = new ImageView(app);
		// Nothing was uploaded as GroupPic for this owner, so the load must fall back to the given
		// resource.
		new ImageLoader(app).load(ImageInfo.buildPhotoUrl(owner, ImageKind.GroupPic, 0, null), view,
				android.R.drawable.ic_delete);
		TestSupport.waitFor("the default image", () -> view.getDrawable() != null);
		ShadowDrawable shown = shadowOf(view.getDrawable());
		assertEquals(android.R.drawable.ic_delete, shown.getCreatedFromResId());
	}
}
