package com.ralrotix.kongchepei.view;

import android.support.v4.view.ViewPager;

class TabPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
	final BaseTabActivity activity;

	TabPageChangeListener(BaseTabActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		// A swipe selects the tab too, which tells the activity.
		activity.tabHost.setCurrentTab(position);
	}
}
