package com.ralrotix.kongchepei.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TabHost;
import android.widget.TextView;

import com.ralrotix.kongchepei.R;
import com.ralrotix.kongchepei.view.menu.ActionMenu;
import com.ralrotix.kongchepei.view.tab.TabBar;
import com.ralrotix.kongchepei.view.tab.TabSelectionListener;
import com.ralrotix.kongchepei.view.tab.TabSpec;

/**
 * A screen of tabs under the top bar: each tab's fragment is a page that the tab bar selects or
 * that is swiped to. A subclass that is a TabSelectionListener is told each tab selected. The
 * top bar's menu button shows the entries of the list fragment set as menu provider.
 */
public abstract class BaseTabActivity extends BasePhotoActivity {

	public TabHost tabHost;
	public ViewPager viewPager;
	public TabBar tabBar;

	TabSpec[] tabSpecs;
	TabPagerAdapter pagerAdapter;
	JFObjectListFragment menuProvider;
	private int currentTab = -1;

	protected abstract TabSpec[] getTabSpecs();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_host);
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		tabHost.setup();
		tabBar = (TabBar) findViewById(android.R.id.tabs);
		viewPager = (ViewPager) findViewById(R.id.tab_pager);

		tabSpecs = getTabSpecs();
		int firstTab = 0;
		for (int i = 0; i < tabSpecs.length; i++) {
			tabHost.addTab(tabHost.newTabSpec(String.valueOf(i)).setIndicator(tabSpecs[i].getIndicator())
					.setContent(new EmptyTabContent(this)));
			if (tabSpecs[i].isSelected()) {
				firstTab = i;
			}
		}
		pagerAdapter = new TabPagerAdapter(this);
		viewPager.setAdapter(pagerAdapter);
		// Every tab keeps its fragment while the screen lives.
		viewPager.setOffscreenPageLimit(Math.max(1, tabSpecs.length - 1));
		viewPager.setOnPageChangeListener(new TabPageChangeListener(this));
		tabHost.setOnTabChangedListener(new TabChangeListener(this));

		pulldownMenu.setImageResource(android.R.drawable.ic_menu_more);
		pulldownMenu.setOnClickListener(new TopBarMenuClickListener(this));

		tabHost.setCurrentTab(firstTab);
		tabChanged(firstTab);
	}

	@Override
	protected void onResume() {
		super.onResume();
		onRefresh();
	}

	/** The context the tab indicators are made in. */
	public Context getTabContext() {
		return this;
	}

	/** Makes the list fragment's menu entries those of the top-bar menu. */
	public void setTopBarMenuProvider(JFObjectListFragment provider) {
		menuProvider = provider;
	}

	/** Called when this screen shows again, to bring its data up to date. */
	public void onRefresh() {
	}

	protected void switchToRouteTab() {
	}

	public void setMenuText(TextView mapText, TextView listText) {
	}

	final void showTopBarMenu() {
		if (menuProvider != null) {
			new ActionMenu(this, menuProvider.getMenuEntries()).show(pulldownMenu);
		}
	}

	/** Shows the tab's page, tells the list fragments that are shown or hidden and the listener. */
	final void tabChanged(int tab) {
		if (tab == currentTab) {
			return;
		}
		viewPager.setCurrentItem(tab, false);
		Fragment hidden = currentTab >= 0 ? pagerAdapter.fragments[currentTab] : null;
		Fragment shown = pagerAdapter.fragments[tab];
		currentTab = tab;
		if (hidden instanceof JFObjectListFragment) {
			((JFObjectListFragment) hidden).onFragmentHidden();
		}
		if (shown instanceof JFObjectListFragment) {
			((JFObjectListFragment) shown).onFragmentVisible();
		}
		if (this instanceof TabSelectionListener) {
			((TabSelectionListener) this).onTabSelected(tab);
		}
	}
}
