/*
 * Second step of setupReferral. Any lookup error goes to the callback. A found referrer means the
 * phone is stored on the driver and the driver is saved, with the save reporting to the same
 * callback.
 */
package com.ralrotix.kongchepei.model.parse;

import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseUser;
import com.ralrotix.kongchepei.controller.JFCallback;
import com.ralrotix.kongchepei.controller.JFCallbackAdapter;

// An unknown phone comes back as OBJECT_NOT_FOUND, a user error
class ReferrerFoundCallback implements GetCallback<ParseUser> {
	final JFUserDriverProxy driver;
	final String referrerPhone;
	final JFCallback callback;

	ReferrerFoundCallback(JFUserDriverProxy driver, String referrerPhone, JFCallback callback) {
		this.driver = driver;
		this.referrerPhone = referrerPhone;
		this.callback = callback;
	}

	@Override
	public void done(ParseUser referrer, ParseException e) {
		if (e != null) {
			JFCallbackAdapter.deliver(callback, e);
		} else {
			// The phone is written only after the referrer's lookup succeeded.
			driver.setReferrerPhone(referrerPhone);
			driver.saveInBackground(callback);
		}
	}
}
