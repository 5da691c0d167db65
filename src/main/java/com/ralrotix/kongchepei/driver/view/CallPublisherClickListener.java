/*
 * Places a phone call to a freight's publisher when the installation is registered, and otherwise
 * sends the user to driver signup. The freight's contact phone list decides which number is
 * dialed. An empty or null list falls back to the publisher-only call. With two or more numbers,
 * the current millisecond time picks one, so repeated taps spread calls across the numbers without
 * any stored counter.
 */
package com.ralrotix.kongchepei.driver.view;

import android.content.Intent;
import android.view.View;

import com.ralrotix.kongchepei.common.PhoneCallHelper;
import com.ralrotix.kongchepei.controller.JFUserFactory;
import com.ralrotix.kongchepei.model.JFFreight;
import com.ralrotix.kongchepei.model.JFUserShipper;

import java.util.Date;
import java.util.List;

class CallPublisherClickListener implements View.OnClickListener {
	final DriverFreightFragment fragment; // parent object
	final JFFreight freight;
	CallPublisherClickListener(DriverFreightFragment fragment, JFFreight freight) {
		this.fragment = fragment;
		this.freight = freight;
	}
	@Override
	public void onClick(View v) {
		// check the user registration status
		if (JFUserFactory.getInstance().isInstallationRegistered()) {
			List<String> phones = this.freight.getContactPhones();
			JFUserShipper publisher = this.freight.getPublisher();
			if (phones == null || phones.size() <= 0) {
				PhoneCallHelper.call(publisher);
			} else {
				// spread the calls over up to three contact phones
				if (phones.size() == 1) {
					PhoneCallHelper.call(publisher, phones.get(0));
				} else if (phones.size() == 2) {
					// With two phones, an even millisecond time dials the first and an odd one the
					// second; for example, a time ending in 14 dials phones.get(0).
					long time = new Date().getTime();
					if (time % 2 == 0) {
						PhoneCallHelper.call(publisher, phones.get(0));
					} else {
						PhoneCallHelper.call(publisher, phones.get(1));
					}
				} else {
					// With three or more phones, the time modulo 3 picks the index, so only the
					// first three entries can be chosen; for example, a time of 1000 gives 1 and
					// dials phones.get(1).
					long time = new Date().getTime();
					if (time % 3 == 0) {
						PhoneCallHelper.call(publisher, phones.get(0));
					} else if (time % 3 == 1) {
						PhoneCallHelper.call(publisher, phones.get(1));
					} else {
						PhoneCallHelper.call(publisher, phones.get(2));
					}
				}
			}
		} else {
			// Forward the user to the signup activity
			Intent intent = new Intent(this.fragment.getActivity(), DriverSignupActivity.class);
			intent.putExtra("isFinish", true);
			this.fragment.startActivity(intent);
		}
	}
}
