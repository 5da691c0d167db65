/*
 * Builds the driver settings tab. On each resume it finds each row in its layout and attaches a
 * small listener class that opens the matching screen. It also sets the truck-state and
 * notification switches from the current driver and refreshes the unread red dots. The driver is
 * read once in onCreate and shared through the package-private driver field with
 * TruckStateListener and AcceptNotificationListener, which change and save it. While its view
 * exists, the fragment is registered with the host DriverMainActivity as the settings tab;
 * onDestroyView clears that registration.
 */
package com.ralrotix.kongchepei.driver.view;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.ralrotix.kongchepei.controller.JFUserFactory;
import com.ralrotix.kongchepei.driver.R;
import com.ralrotix.kongchepei.model.JFUserDriver;
import com.ralrotix.kongchepei.model.JFUserDriver.TruckState;
import com.ralrotix.kongchepei.view.BaseFragment;
import com.ralrotix.kongchepei.widget.SlidCheckBox;

public class DriverSettingFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener {

	private CheckBox reminderCheckBox = null;
	private ImageView groupRedDot = null, notificationRedDot = null;
	/**
	 * Current login user cast to a driver, set in onCreate; when it is null, onResume leaves both
	 * switches without listeners.
	 */
	JFUserDriver driver = null;
	
	
	/**
	 * Pulls unread counts from the host activity: a trade count above zero lights the group dot,
	 * and a freight count above zero lights the notification dot. Returns quietly when the
	 * fragment is detached.
	 */
	private void refreshRedDots() {
		DriverMainActivity activity = (DriverMainActivity) this.getActivity();
		if (activity == null) return;
		this.updateRedDots(activity.getUnreadTradeCount() > 0, activity.getUnreadFreightCount() > 0);
	}
	
	
	@Override
	public int getLayoutId() {
		return R.layout.application_setting;
	}

	/**
	 * The dot views are looked up in onResume, so a call before then finds null views and changes
	 * nothing.
	 */
	public void updateRedDots(boolean groupUnread, boolean notificationUnread) {
		if (groupUnread) {
			if (groupRedDot != null)
				groupRedDot.setVisibility(View.VISIBLE);
		} else {
			if (groupRedDot != null)
				groupRedDot.setVisibility(View.GONE);
		}
		if (notificationUnread) {
			if (notificationRedDot != null)
				notificationRedDot.setVisibility(View.VISIBLE);
		} else {
			if (notificationRedDot != null)
				notificationRedDot.setVisibility(View.GONE);
		}
	}

	/**
	 * Registers this fragment as the host's settings tab once the activity exists; the cast
	 * requires the host to be a DriverMainActivity.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		((DriverMainActivity)getActivity()).setSettingsTab(this);
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		
		int id = buttonView.getId();
		switch(id) {
		default:
		}
	}

	/**
	 * Fetches the logged-in user once per fragment instance; the cast requires the login user to
	 * be a JFUserDriver.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		driver = (JFUserDriver)JFUserFactory.getInstance().getCurrentLoginUser();
	}

	/**
	 * Clears the host's reference so it no longer points at a fragment whose view is gone.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		((DriverMainActivity)getActivity()).setSettingsTab(null);
	}

	/**
	 * Listeners and switch states are rebound on every resume, so the switches follow the driver's
	 * values each time the tab comes back.
	 */
	@Override
	public void onResume() {
		super.onResume();

		// Cached for updateRedDots, which the host may call after this point.
		groupRedDot = (ImageView) getView().findViewById(R.id.my_group_reddot);
		notificationRedDot = (ImageView) getView().findViewById(
				R.id.my_notifaction_reddot);

		//我的信息
		ViewGroup myInfoView = (ViewGroup) getView().findViewById(
				R.id.my_info_view);
		myInfoView.setOnClickListener(new MyInfoClickListener(this));
		//合作推广
		if (true) {
			ViewGroup driverReferrerView = (ViewGroup) getView().findViewById(R.id.referrer_phone);
			driverReferrerView.setOnClickListener(new ReferrerClickListener(this));
		}
		//常跑城市
		ViewGroup preferCitiesView = (ViewGroup) getView().findViewById(R.id.prefer_cities_view);
		preferCitiesView.setOnClickListener(new PreferCitiesClickListener(this));
		//信用管理
		View myCreditView = getView().findViewById(R.id.credit_status_view);
		// Only the credit row may be absent from the layout; the other rows are dereferenced
		// directly and must exist.
		if (myCreditView != null )
		myCreditView.setOnClickListener(new CreditStatusClickListener(this));
		// 我的群组
		ViewGroup myGroupView = (ViewGroup) getView().findViewById(
				R.id.my_group);
		myGroupView.setOnClickListener(new GroupClickListener(this));

		// 系统通知
		ViewGroup systemNotificationView = (ViewGroup) getView().findViewById(
				R.id.notifaction_view);
		systemNotificationView
				.setOnClickListener(new NotificationClickListener(this));

		// 投诉咨询
		ViewGroup complainView = (ViewGroup) getView().findViewById(
				R.id.complain_view);
		complainView.setOnClickListener(new ComplainClickListener(this));
		

		// 关于空车配
		ViewGroup aboutView = (ViewGroup) getView().findViewById(
				R.id.about_view);
		aboutView.setOnClickListener(new AboutClickListener(this));
		
		//我的摇钱树
		ViewGroup my_money_tree_view = (ViewGroup) getView().findViewById(R.id.my_money_tree_view);
		my_money_tree_view.setOnClickListener(new MoneyRuleClickListener(this));
		
		//重车开关
		SlidCheckBox truckStateCheckBox = (SlidCheckBox) getView().findViewById(R.id.cb_truck_state);

		if(truckStateCheckBox != null && driver != null) {
			truckStateCheckBox.setOnToggleListener(new TruckStateListener(this));
			// A checked switch means not loaded: a Loaded state shows unchecked and any other
			// state shows checked, matching TruckStateListener's mapping.
			if(driver.getTruckState() == TruckState.Loaded) {
				truckStateCheckBox.setChecked(false);
			}else {
				truckStateCheckBox.setChecked(true);
			}
		}
		
		
		//接单同步短信提醒
		SlidCheckBox acceptNotificationSwitch = (SlidCheckBox) getView().findViewById(
				R.id.remind_new_waybill_switch);

		if(acceptNotificationSwitch != null && driver != null) {
			// If setChecked below fires this listener, the listener sees the stored value and
			// saves nothing.
			acceptNotificationSwitch.setOnToggleListener(new AcceptNotificationListener(this));
			if(driver.getAcceptNotification() ) {
				acceptNotificationSwitch.setChecked(true);
			}else {
				acceptNotificationSwitch.setChecked(false);
			}
		}
		
		// Runs last, after the dot views are found above, so the unread counts reach the views.
		this.refreshRedDots();
		
	}

}
