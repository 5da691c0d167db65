package com.ralrotix.kongchepei;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets TabHost run its own code under the tests (robolectric.properties): Robolectric's
 * ShadowTabHost keeps the tabs in a list of its own and leaves the TabWidget empty, so the tab
 * indicators the app finds there (DriverMainActivity, the badges) would be missing.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

	/** TabHost.TabSpec with its own code too. */
	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}
}
