/*
 * Opens the registration agreement screen on top of the signup activity when the view it is
 * attached to is clicked, with no extras on the intent.
 */
package com.ralrotix.kongchepei.driver.view;

import android.content.Intent;
import android.view.View;

import com.ralrotix.kongchepei.view.RegisterAgreementActivity;

class AgreementClickListener implements View.OnClickListener {

	final DriverSignupActivity activity;
	
	AgreementClickListener(DriverSignupActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {

		Intent intent = new Intent(activity,
				RegisterAgreementActivity.class);
		activity.startActivity(intent);
	}
	
}
