/*
 * Checks that the main screen's four tabs and its view pager stay in step both ways: tapping tab 2
 * moves the pager and sets its page title, and moving the pager to page 1 selects tab 1 and its
 * title. The driver is signed up on a route where no test publishes freight, so the freight tab
 * stays empty.
 */
package com.ralrotix.kongchepei.driver.view;

import static org.junit.Assert.assertEquals;

import com.parse.ParseReset;
import com.ralrotix.kongchepei.driver.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DriverMainActivityTabsTest {
	@Rule
	public ParseReset parse = new ParseReset();

	@Test
	public void aTappedOrSwipedTabShowsItsPageAndTitle() {
		MainTabsAndPushTest.signUpOnQuietRoute();
		DriverMainActivity main = Robolectric.buildActivity(DriverMainActivity.class).setup().get();
		assertEquals(4, main.tabBar.getTabCount());

		// A tap on the tab bar must move the pager; the next step checks the other direction, a
		// pager move selecting the tab.
		main.tabBar.getChildTabViewAt(2).performClick();
		assertEquals(2, main.viewPager.getCurrentItem());
		assertEquals(main.getString(R.string.pay_managemenet_title), main.pageTitle.getText().toString());

		main.viewPager.setCurrentItem(1);
		assertEquals(1, main.tabHost.getCurrentTab());
		assertEquals(main.getString(R.string.tilte_change_luxiang), main.pageTitle.getText().toString());
	}
}
