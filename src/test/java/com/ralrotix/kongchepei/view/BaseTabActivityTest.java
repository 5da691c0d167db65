package com.ralrotix.kongchepei.view;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;

import com.parse.ParseReset;
import com.ralrotix.kongchepei.R;
import com.ralrotix.kongchepei.view.tab.TabItem;
import com.ralrotix.kongchepei.view.tab.TabSelectionListener;
import com.ralrotix.kongchepei.view.tab.TabSpec;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Four tabs as DriverMainActivity makes them (which waits for its tab fragments). */
@RunWith(RobolectricTestRunner.class)
public class BaseTabActivityTest {
	@Rule
	public ParseReset parse = new ParseReset();

	public static class Page extends BaseFragment {
		@Override
		public int getLayoutId() {
			return R.layout.driver_frontpage;
		}
	}

	public static class Tabs extends BaseTabActivity implements TabSelectionListener {
		final List<Integer> selected = new ArrayList<Integer>();

		@Override
		protected TabSpec[] getTabSpecs() {
			return new TabSpec[] {
					new TabItem(getTabContext(), R.drawable.tab_nearby_freight,
							R.drawable.tab_nearby_freight_selected, Page.class, true, null),
					new TabItem(getTabContext(), R.drawable.tab_change_route,
							R.drawable.tab_change_route_selected, Page.class, false, null),
					new TabItem(getTabContext(), R.drawable.tab_trade_exchange,
							R.drawable.tab_trade_exchange_selected, Page.class, false, null),
					new TabItem(getTabContext(), R.drawable.tab_setting, R.drawable.tab_setting_selected,
							Page.class, false, null) };
		}

		@Override
		public void onTabSelected(int tabId) {
			selected.add(tabId);
		}
	}

	@Test
	public void aTappedTabShowsItsPageAndIsTold() {
		Tabs tabs = Robolectric.buildActivity(Tabs.class).setup().get();
		assertEquals(4, tabs.tabBar.getTabCount());
		assertEquals("[0]", tabs.selected.toString());

		tabs.tabBar.getChildTabViewAt(2).performClick();
		assertEquals("[0, 2]", tabs.selected.toString());
		assertEquals(2, tabs.viewPager.getCurrentItem());
		Fragment shown = tabs.pagerAdapter.fragments[2];
		assertEquals(Page.class, shown.getClass());

		tabs.viewPager.setCurrentItem(1);
		assertEquals("[0, 2, 1]", tabs.selected.toString());
		assertEquals(1, tabs.tabHost.getCurrentTab());
	}
}
