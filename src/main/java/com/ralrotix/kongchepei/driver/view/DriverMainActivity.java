/*
 * Driver's main tab screen with four tabs in a view pager: nearby freight, route change, trade and
 * settings. The tab fragments register themselves through setters so the activity can call back
 * into them, for example to show progress, restore cities, refresh credit or forward a route
 * change. onCreate registers broadcast receivers, publishes the activity through AppContextHolder
 * and queries one unread PublishFreight push message; onDestroy reverses the registrations.
 * Notification counts are refreshed by posting RefreshNotificationCountRunnable on every resume
 * and new intent.
 */
package com.ralrotix.kongchepei.driver.view;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TabWidget;
import android.widget.TextView;

import com.ralrotix.kongchepei.AppContextHolder;
import com.ralrotix.kongchepei.common.AppLog;
import com.ralrotix.kongchepei.controller.JFUserFactory;
import com.ralrotix.kongchepei.driver.R;
import com.ralrotix.kongchepei.model.JFUserDriver;
import com.ralrotix.kongchepei.model.common.JFCityLocation;
import com.ralrotix.kongchepei.model.filter.JFPushMessageFilter;
import com.ralrotix.kongchepei.model.pushmessage.JFInviteDriverToLogisticGroupMessage;
import com.ralrotix.kongchepei.model.pushmessage.JFPushMessageType;
import com.ralrotix.kongchepei.pushservice.MessageState;
import com.ralrotix.kongchepei.pushservice.PushManager;
import com.ralrotix.kongchepei.view.BaseTabActivity;
import com.ralrotix.kongchepei.view.tab.TabItem;
import com.ralrotix.kongchepei.view.tab.TabSelectionListener;
import com.ralrotix.kongchepei.view.tab.TabSpec;

public class DriverMainActivity extends BaseTabActivity implements TabSelectionListener {

	JFUserDriver					user;

	private DriverSettingFragment	settingsTab;
	private DriverRouteFragment		changeRouteTab;
	private TradeManagementFragment	tradeTab;

	/**
	 * Set by the freight tab; it is marked busy on registration, asked to show progress when tab 0
	 * is selected, and given city changes from changeRoute.
	 */
	DriverConfigurationCallback		freightListener;

	private WayBillReceiver			freightCloseReceiver;
	private DriverPushReceiver		logisticGroupReceiver;

	private int						freightBadgeCount	= 0;
	private int						tradeBadgeCount		= 0;
	private int						settingsBadgeCount	= 0;

	int								routeBadgeCount		= 0;

	/**
	 * getTradeBadgeCount and getUnreadTradeCount both return unreadTradeCount, and
	 * getUnreadFreightCount returns unreadFreightCount.
	 */
	int								unreadFreightCount	= 0;
	int								unreadTradeCount	= 0;

	/**
	 * True from onDestroy until the next onResume; onTabSelected ignores calls while it is set.
	 */
	private boolean					destroyed			= false;

	@Override
	public void onTabSelected(int tabId) {
		if (destroyed)
			return;

		if (topBarView == null)
			return;

		// Switch to desired viewpage item only when it is not the current item
		// Or else, the system will execute the target viewpage item twice
		if (viewPager.getCurrentItem() != tabId) {
			viewPager.setCurrentItem(tabId, false);
		}

		switch (tabId) {
		case 0:

			if (freightListener != null) {
				freightListener.showProgress();

			}

			break;
		case 1:
			this.setTopTitle(R.string.tilte_change_luxiang);
			returnButton.setVisibility(View.INVISIBLE);

			setMenuVisible(false);
			if(changeRouteTab != null){
				changeRouteTab.restoreCities();
			}
			break;
		case 2:

			this.setTopTitle(R.string.pay_managemenet_title);
			returnButton.setVisibility(View.INVISIBLE);

			setMenuVisible(false);
			break;

		case 3:
			this.setTopTitle(R.string.tab_shipper_settings);

			returnButton.setVisibility(View.INVISIBLE);

			this.setMenuVisible(false);

			break;

		default:
			break;
		}

		if (tabId == 0) { // show the logistic section
			topBarView.setClickable(true);
			topBarView.setOnClickListener(new MenuClickListener(this));
		} else {
			topBarView.setClickable(true);
			topBarView.setOnClickListener(null);
			rightButton.setVisibility(View.INVISIBLE);
			rightButton.setOnClickListener(null);
			editTxt.setVisibility(View.INVISIBLE);
		}

	}

	public void setChangeRouteTab(DriverRouteFragment fragment) {
		changeRouteTab = fragment;
	}

	public void setSettingsTab(DriverSettingFragment fragment) {
		settingsTab = fragment;
	}

	public void setTradeTab(TradeManagementFragment fragment) {
		tradeTab = fragment;
	}

	/**
	 * Registering a non-null callback marks it busy straight away.
	 */
	public void setFreightListener(DriverConfigurationCallback callback) {
		freightListener = callback;
		if (freightListener != null) {
			freightListener.setBusy(true);
		}
	}

	@Override
	protected TabSpec[] getTabSpecs() {
		Bundle args = new Bundle();
		Bundle tradeArgs = new Bundle();

		return new TabSpec[] {
				new TabItem(getTabContext(), R.drawable.tab_nearby_freight, R.drawable.tab_nearby_freight_selected,
						DriverFreightFragment.class, true, null),
				new TabItem(getTabContext(), R.drawable.tab_change_route, R.drawable.tab_change_route_selected,
						DriverRouteFragment.class, false, null),

				new TabItem(getTabContext(), R.drawable.tab_trade_exchange, R.drawable.tab_trade_exchange_selected,
						TradeManagementFragment.class, false, tradeArgs),
				new TabItem(getTabContext(), R.drawable.tab_setting, R.drawable.tab_setting_selected,
						DriverSettingFragment.class, false, args) };
	}

	/**
	 * Switches to tab 0 first, so the freight tab is showing when it receives the new start and
	 * end cities.
	 */
	public void changeRoute(JFCityLocation startCity, JFCityLocation endCity) {
		onTabSelected(0);

		if (freightListener != null) {
			freightListener.onLocationChanged(startCity, endCity);
		}
	}

	public void setPageIconEnabled(boolean enabled) {
		pageIcon.setEnabled(enabled);
	}

	public void onOkBtnEvent(View v) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AppLog.log("Driver main activity created.");

		// The cast requires the logged-in user to be a driver; this user is used by
		// handleInviteMessage and refreshUserData.
		user = (JFUserDriver) JFUserFactory.getInstance().getCurrentLoginUser();

		// A single DriverPushReceiver is registered for three actions, and a separate
		// WayBillReceiver handles the close-waybill action. One unregisterReceiver call per
		// receiver in onDestroy removes all of its filters.
		IntentFilter filter = new IntentFilter("intent.receive.LogisticGroupMessage");
		logisticGroupReceiver = new DriverPushReceiver(this);
		registerReceiver(logisticGroupReceiver, filter);

		filter = new IntentFilter("kongchepei.NEW_PUSH_NOTIFICATION_INTENT");
		registerReceiver(logisticGroupReceiver, filter);

		// Receiver for new freight
		filter = new IntentFilter("kongchepei.INTENT_NEW_FREIGHT");
		registerReceiver(logisticGroupReceiver, filter);

		// Receiver for waybill finished refresh
		filter = new IntentFilter("kongchepei.INTENT_DRIVER_CLOSE_WAYBILL");
		freightCloseReceiver = new WayBillReceiver(this);
		registerReceiver(freightCloseReceiver, filter);

		TabWidget tabWidget = (TabWidget) this.findViewById(android.R.id.tabs);
		// The first tab's own click listener is replaced by TabBackClickListener.
		tabWidget.getChildAt(0).setOnClickListener(new TabBackClickListener(this));

		AppContextHolder.setMainActivity(this);

		// Looks for at most one unread PublishFreight message, starting from the first;
		// FreightPushQueryListener gets the result.
		JFPushMessageFilter pushFilter = new JFPushMessageFilter();
		pushFilter.setMessageType(JFPushMessageType.PublishFreight);
		pushFilter.addMessageState(MessageState.Unread);
		pushFilter.setNumberOfResults(1);
		pushFilter.setSkip(0);

		PushManager.getInstance().getMessageStore().queryMessages(pushFilter, new FreightPushQueryListener(this));
	}

	@Override
	protected void onDestroy() {
		destroyed = true;

		AppContextHolder.setMainActivity(null);

		unregisterReceiver(logisticGroupReceiver);

		unregisterReceiver(freightCloseReceiver);

		super.onDestroy();
	}

	@Override
	protected void onResume() {
		destroyed = false;

		super.onResume();

		scheduleRefresh();
	}

	/**
	 * Expects the stored message with this id to be a logistic-group invite. It fetches the
	 * driver's groups and hands the group id, group name and message id to
	 * LogisticGroupQueryListener.
	 */
	void handleInviteMessage(String messageId) {
		JFInviteDriverToLogisticGroupMessage message = (JFInviteDriverToLogisticGroupMessage) PushManager
				.getInstance().getMessageStore().getMessage(messageId);

		String objectId = message.getGroupTeamInfo().getGroupObjectId();
		String groupName = message.getGroupTeamInfo().getGroupName();

		user.fetchMyLogisticGroups(new LogisticGroupQueryListener(this, objectId, groupName, messageId));
	}

	@Override
	protected void switchToRouteTab() {
		// Index 1 is the route-change tab in getTabSpecs.
		tabHost.setCurrentTab(1);
	}

	@Override
	public void setMenuText(TextView mapText, TextView listText) {
		mapText.setText(R.string.menu_sort_by_time);
		listText.setText(R.string.menu_settings_2);
	}

	public DriverSettingFragment getSettingsTab() {
		return settingsTab;
	}

	/**
	 * The refresh runs in the background, and SuccessRefreshCallback receives the message id that
	 * triggered it.
	 */
	void refreshUserData(String messageId) {

		user.refreshInBackground(new SuccessRefreshCallback(this, messageId));
	}

	public int getTradeBadgeCount() {
		return unreadTradeCount;
	}

	public int getUnreadFreightCount() {
		return unreadFreightCount;
	}

	public int getUnreadTradeCount() {
		return unreadTradeCount;
	}

	protected void scheduleRefresh() {
		mMainHandler.post(new RefreshNotificationCountRunnable(this));
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		scheduleRefresh();
	}

	@Override
	public void onRefresh() {
		if (tradeTab != null) {
			tradeTab.refreshCredit();
		}
	}

	public boolean isNearbyTabSelected() {
		// Item 0 of the pager is the nearby-freight tab.
		return viewPager.getCurrentItem() == 0;
	}
}
