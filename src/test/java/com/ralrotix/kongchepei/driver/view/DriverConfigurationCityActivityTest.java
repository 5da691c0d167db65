/*
 * Drives the favourite-city screen the way a user reaches it, from the settings tab of
 * DriverMainActivity, then checks what it saves to the current Parse user's FavoriteCities list.
 * The first pass adds one row and saves; the second deletes that row, changes the remaining one
 * and fills up to the ten-row limit before saving.
 */
package com.ralrotix.kongchepei.driver.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Spinner;

import com.parse.ParseUser;
import com.parse.ParseReset;
import com.ralrotix.kongchepei.TestSupport;
import com.ralrotix.kongchepei.driver.R;

import java.util.List;
import java.util.TreeSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The settings tab's row 常跑城市 opens this screen. */
@RunWith(RobolectricTestRunner.class)
public class DriverConfigurationCityActivityTest {
	@Rule
	public ParseReset parse = new ParseReset();

	@Test
	public void favouritesAreSavedFromTheFirstAndAddedAndRemovedUpToTen() {
		MainTabsAndPushTest.signUpOnQuietRoute();
		DriverConfigurationCityActivity first = open();
		first.addItem(null);
		pick(first, 1, 2, 1);
		first.okClick(null);
		// Saved cities are compared as a TreeSet's string, so order and duplicates don't matter:
		// the untouched first row gives 0,0 and the picked row 2,1.
		awaitSaved("[0,0, 2,1]");

		DriverConfigurationCityActivity second = open();
		ViewGroup rows = (ViewGroup) second.findViewById(R.id.city_viewgroup);
		rows.getChildAt(1).findViewById(R.id.delete_btn).performClick();
		pick(second, 0, 5, 0);
		// Up to ten rows; the added ones are on the first city
		for (int i = 1; i < 10; i++) {
			second.addItem(null);
		}
		second.addItem(null);
		// One kept row plus nine added makes ten; the eleventh addItem is refused with the toast.
		assertEquals(10, rows.getChildCount());
		assertEquals("最多只能选择10个城市", ShadowToast.getTextOfLatestToast());
		second.okClick(null);
		// The nine added rows sit on 0,0, so the set collapses to two entries, and the deleted 2,1
		// row no longer appears.
		awaitSaved("[0,0, 5,0]");
	}

	private static DriverConfigurationCityActivity open() {
		DriverMainActivity main = Robolectric.buildActivity(DriverMainActivity.class).setup().get();
		// Index 3 selects the settings tab before its row is clicked.
		main.tabBar.getChildTabViewAt(3).performClick();
		main.getSettingsTab().getView().findViewById(R.id.prefer_cities_view).performClick();
		// The click only records the start in the shadow; the screen is then built from that
		// Intent so it gets whatever extras the main screen put on it.
		Intent opened = shadowOf(main).getNextStartedActivity();
		DriverConfigurationCityActivity activity = Robolectric
				.buildActivity(DriverConfigurationCityActivity.class, opened).setup().get();
		// Runs tasks posted during setup before the test touches the rows.
		ShadowLooper.idleMainLooper();
		return activity;
	}

	private static void pick(DriverConfigurationCityActivity activity, int row, int province, int city) {
		ViewGroup item = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.city_viewgroup)).getChildAt(row);
		// Idling between selections lets the province's city list be filled before the city index
		// is set on it.
		ShadowLooper.idleMainLooper();
		((Spinner) item.findViewById(R.id.province)).setSelection(province);
		ShadowLooper.idleMainLooper();
		((Spinner) item.findViewById(R.id.city)).setSelection(city);
	}

	private static void awaitSaved(String cities) {
		TestSupport.waitFor("the cities " + cities, () -> {
			try {
				// The user is fetched from the server on each poll because the save is
				// asynchronous; any exception counts as not yet saved, and waitFor keeps polling
				// until its timeout.
				List saved = ParseUser.getQuery().get(ParseUser.getCurrentUser().getObjectId())
						.getList("FavoriteCities");
				return saved != null && cities.equals(new TreeSet(saved).toString());
			} catch (Exception e) {
				return false;
			}
		});
	}
}
