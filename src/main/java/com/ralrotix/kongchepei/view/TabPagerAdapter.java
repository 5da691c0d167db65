/*
 * Pager adapter for a tab activity. The fragments array records the fragment the pager holds at
 * each position, whether getItem made it new or the fragment manager found it again.
 */
package com.ralrotix.kongchepei.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

/**
 * The pages of a BaseTabActivity: one fragment per tab, made from the tab's class and arguments.
 */
class TabPagerAdapter extends FragmentPagerAdapter {
	final BaseTabActivity activity;
	final Fragment[] fragments;

	TabPagerAdapter(BaseTabActivity activity) {
		super(activity.getSupportFragmentManager());
		this.activity = activity;
		fragments = new Fragment[activity.tabSpecs.length];
	}

	@Override
	public Fragment getItem(int position) {
		// The base adapter calls this only when no fragment exists yet for the position, so the
		// tab arguments reach new fragments only.
		return Fragment.instantiate(activity, activity.tabSpecs[position].getFragmentClass().getName(),
				activity.tabSpecs[position].getArguments());
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// This is the only place the fragments array is filled.
		fragments[position] = (Fragment) super.instantiateItem(container, position);
		return fragments[position];
	}

	@Override
	public int getCount() {
		// The count is fixed at the number of tab specs when the adapter is made.
		return fragments.length;
	}
}
