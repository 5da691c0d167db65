/*
 * Adapts the freight fragment to the map overlay's host interface. The overlay gets the fragment's
 * marker icon, handler and activity, and its clearData and onDataReady calls become the fragment's
 * onFragmentVisible and onFragmentHidden.
 */
package com.ralrotix.kongchepei.driver.view;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;

import com.ralrotix.kongchepei.widget.WidgetHost;

class FreightMapCallback implements WidgetHost {
    
    final DriverFreightFragment owner;

	FreightMapCallback(DriverFreightFragment owner) {
        this.owner = owner;
    }

    @Override
	public Drawable getMarkerDrawable(Object user) {
		return this.owner.mapIcon;
	}

	@Override
	public Handler getHandler() {
		return this.owner.mainHandler;
	}

	@Override
	public void clearData() {
		this.owner.onFragmentVisible();
	}

	@Override
	public void onDataReady() {
		this.owner.onFragmentHidden();
	}

	@Override
	public FragmentActivity getActivity() {
		return this.owner.getActivity();
	}
}
