/*
 * Checks the province and city spinner selector on a plain activity with the selection layout. It
 * is unknown at first; picking province entry 4 and city 2 gives table indexes 3 and 2; choosing
 * another province on the spinner moves the city to that province's first city. The main looper is
 * idled after each step so the spinners' posted selection events run before the checks.
 */
package com.ralrotix.kongchepei.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;

import com.ralrotix.kongchepei.R;
import com.ralrotix.kongchepei.city.CityQueryBuilder;
import com.ralrotix.kongchepei.model.common.JFCityLocation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CitySelectorTest {

	// Province entry i + 1 is province i; the picked city survives the spinners' own selection
	// events, and picking another province shows its cities.
	@Test
	public void spinnerEntriesMapToTableIndexes() {
		// A plain Activity is enough, since the test sets the layout itself.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		activity.setContentView(R.layout.self_change_lu_tab);
		View root = activity.findViewById(android.R.id.content);
		DestCitySelector selector = new DestCitySelector(root, 5, R.id.dest_province,
				R.id.dest_city, false);
		// init fills the spinners, and the idle that follows lets their first selection events
		// settle before the selector is read.
		selector.init();
		shadowOf(Looper.getMainLooper()).idle();
		// Before any pick, the city is expected to be unknown.
		assertTrue(selector.getCity().isUnknown());

		// Entry 4 stands for province index 3, and the city index is passed through unchanged.
		selector.select(3 + 1, 2);
		shadowOf(Looper.getMainLooper()).idle();
		JFCityLocation city = selector.getCity();
		assertEquals(3, city.getStateIdx());
		assertEquals(2, city.getCityIdx());
		Spinner cities = (Spinner) root.findViewById(R.id.dest_city);
		// The spinner must show the same city name that the table gives for province 3, index 2.
		assertEquals(CityQueryBuilder.getInstance().getCityNames(3)[2], cities.getSelectedItem());

		((Spinner) root.findViewById(R.id.dest_province)).setSelection(5 + 1);
		shadowOf(Looper.getMainLooper()).idle();
		// Switching to province index 5 resets the city to the first of that province's names.
		assertEquals(CityQueryBuilder.getInstance().getCityNames(5)[0], cities.getSelectedItem());
		assertEquals(5, selector.getCity().getStateIdx());
	}
}
