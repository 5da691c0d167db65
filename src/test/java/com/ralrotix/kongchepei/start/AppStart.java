package com.ralrotix.kongchepei.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.parse.ParseReset;
import com.ralrotix.kongchepei.driver.view.DriverFrontPageActivity;
import com.ralrotix.kongchepei.view.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start as a phone would run it, with Robolectric as the host: the launcher activity,
 * then each activity the app itself starts, each given the time its own timers ask for. Prints each
 * screen's title and writes a picture of it to target/screens/. Run it with the README's command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
	@Rule
	public ParseReset parse = new ParseReset();

	@Test
	public void run() throws Exception {
		File dir = new File("target/screens");
		dir.mkdirs();
		Activity activity = Robolectric.buildActivity(DriverFrontPageActivity.class).setup().get();
		for (int n = 1; activity != null && n <= 5; n++) {
			CharSequence title = activity instanceof BaseActivity
					? ((BaseActivity) activity).pageTitle.getText() : activity.getTitle();
			File picture = new File(dir, n + "-" + activity.getClass().getSimpleName() + ".png");
			snap(activity, picture);
			System.out.println("screen " + n + ": " + activity.getClass().getSimpleName() + " \""
					+ title + "\" -> " + picture);
			activity = next(activity);
		}
	}

	/** Waits up to 5 s of the app's time for the activity to start another one, and starts it. */
	private static Activity next(Activity activity) {
		for (int i = 0; i < 50; i++) {
			Intent intent = shadowOf(activity).getNextStartedActivity();
			if (intent != null) {
				return Robolectric.buildActivity(classOf(intent), intent).setup().get();
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> classOf(Intent intent) {
		try {
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void snap(Activity activity, File file) throws Exception {
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1),
				Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
