/*
 * Lets a driver pick a default departure city and destination city. onResume builds both city
 * selectors from the current login user's saved start and end cities and wires the OK button to
 * SaveCitiesClickListener. Only the start city falls back to the locator default. restoreCities
 * reapplies the saved values to selectors that already exist. onActivityCreated casts the host to
 * DriverMainActivity and registers this fragment with it.
 */
package com.ralrotix.kongchepei.driver.view;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.ImageButton;

import com.ralrotix.kongchepei.controller.JFUserFactory;
import com.ralrotix.kongchepei.driver.R;
import com.ralrotix.kongchepei.model.JFUserDriver;
import com.ralrotix.kongchepei.model.common.JFCityLocation;
import com.ralrotix.kongchepei.view.BaseFragment;
import com.ralrotix.kongchepei.view.CityLocator;
import com.ralrotix.kongchepei.widget.DepartCitySelector;
import com.ralrotix.kongchepei.widget.DestCitySelector;

public class DriverRouteFragment extends BaseFragment {
	
	/**
	 * Both selectors stay null until the first onResume, so restoreCities skips any selector not
	 * yet built.
	 */
	DepartCitySelector startCityWidget = null;
	DestCitySelector endCityWidget = null;

	@Override
	public int getLayoutId() {
		DisplayMetrics dm = new DisplayMetrics();
		this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		return R.layout.self_change_lu_tab;
	}
	
	public void restoreCities() {
		// Load the default routes from the loaded user info
		JFUserDriver user = (JFUserDriver)JFUserFactory.getInstance().getCurrentLoginUser();
		if (this.startCityWidget != null) {
			JFCityLocation loc = user.getStartCity();
			this.startCityWidget.init();
			if (loc != null) {
				// The province position passed is the stored state index plus one, while the city
				// index is passed unchanged; for example, state 0 and city 4 select (1, 4).
				this.startCityWidget.select(loc.getStateIdx()+1, loc.getCityIdx());
			} else {
				loc = CityLocator.getDefaultCity(getHostContext());
				this.startCityWidget.select(loc.getStateIdx()+1, loc.getCityIdx());
			}
		}
		if (this.endCityWidget != null) {
			this.endCityWidget.init();
			JFCityLocation loc = user.getEndCity();
			// With no saved end city, the destination selector keeps whatever state init left it
			// in.
			if (loc != null) {
				this.endCityWidget.select(loc.getStateIdx()+1, loc.getCityIdx());
			}
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		DriverMainActivity activity = (DriverMainActivity) getActivity();
		activity.setChangeRouteTab(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Load the default routes from the loaded user info
		JFUserDriver user = (JFUserDriver)JFUserFactory.getInstance().getCurrentLoginUser();
		
		JFCityLocation loc = user.getStartCity();
		// The selectors are rebuilt on every resume against the current view, replacing any built
		// on an earlier resume.
		this.startCityWidget = new DepartCitySelector(this.getView(), 5, R.id.depart_province,
				R.id.depart_city, true);
		this.startCityWidget.init();
		if (loc != null) {
			this.startCityWidget.select(loc.getStateIdx()+1, loc.getCityIdx());
		} else {
			loc = CityLocator.getDefaultCity(getHostContext());
			this.startCityWidget.select(loc.getStateIdx()+1, loc.getCityIdx());
		}
		
		this.endCityWidget = new DestCitySelector(this.getView(), 5, R.id.dest_province, R.id.dest_city, false);
		this.endCityWidget.init();
		loc = user.getEndCity();
		if (loc != null) {
			this.endCityWidget.select(loc.getStateIdx()+1, loc.getCityIdx());
		}
		
		// UI event handler registration
		ImageButton ok = (ImageButton) this.getView().findViewById(R.id.ok);
		// The listener gets the same user object the selectors were filled from.
		ok.setOnClickListener(new SaveCitiesClickListener(this, user));
	}
}
