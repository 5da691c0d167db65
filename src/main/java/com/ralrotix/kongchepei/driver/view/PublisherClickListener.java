/*
 * Handles a tap on a row's phone button. If the installation is not registered, it opens driver
 * signup with isFinish set to true; otherwise it calls the freight's publisher through
 * PhoneCallHelper.
 */
package com.ralrotix.kongchepei.driver.view;

import android.content.Intent;
import android.view.View;

import com.ralrotix.kongchepei.common.PhoneCallHelper;
import com.ralrotix.kongchepei.controller.JFUserFactory;
import com.ralrotix.kongchepei.model.JFFreight;

class PublisherClickListener implements View.OnClickListener {

	final JFFreight freight;
	final NearbyFreightFragment fragment;

	PublisherClickListener(final NearbyFreightFragment fragment,
			final JFFreight freight) {
		this.fragment = fragment;
		this.freight = freight;
	}

	@Override
	public void onClick(final View v) {
		if (!JFUserFactory.getInstance().isInstallationRegistered()) {
			Intent intent = new Intent(fragment.getActivity(),
					DriverSignupActivity.class);
			intent.putExtra("isFinish", true);
			fragment.startActivity(intent);
		} else {
			PhoneCallHelper.call(freight.getPublisher());
		}
	}
}
