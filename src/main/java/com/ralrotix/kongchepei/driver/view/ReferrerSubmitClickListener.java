/*
 * Validates and submits a referrer phone for a registered user; unregistered users get no
 * response. If a referrer is already set, the screen just closes. Otherwise the typed number must
 * be non-empty, a valid mobile number, equal to the confirmation field and different from the
 * user's own number, and the first failing check shows its toast. Passing every check shows a
 * saving dialog and calls setupReferral, with the activity as the receiver of the result.
 */
package com.ralrotix.kongchepei.driver.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.ralrotix.kongchepei.common.PhoneUtils;
import com.ralrotix.kongchepei.driver.R;

class ReferrerSubmitClickListener implements View.OnClickListener {

	final DriverReferrerActivity activity;
	ReferrerSubmitClickListener(DriverReferrerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if (this.activity.isRegistered()) {
			if (!TextUtils.isEmpty(this.activity.user.getReferrerPhone())) {
	            this.activity.finish();
			} else {
				// The typed value is stored on the activity before validation, so it holds the
				// latest input even when a check fails.
				this.activity.referrerPhone = this.activity.referrerPhoneEdit.getText().toString();
				// Empty input falls through to the cellphone-not-right toast, not the input-phone
				// tip.
				if (this.activity.referrerPhone != null && this.activity.referrerPhone.length() > 0) {
		            if (!PhoneUtils.isValidMobileNumber(this.activity.referrerPhone)) {
		            	Toast
		                .makeText(
		                		this.activity,
		                        R.string.input_phone_tip,
		                        Toast.LENGTH_SHORT)
		                .show();
		            } else if (!this.activity.referrerPhone.equals(this.activity.confirmPhoneEdit.getText().toString())) {
		            	Toast
		                .makeText(
		                		this.activity,
		                        R.string.referrer_not_the_same,
		                        Toast.LENGTH_SHORT)
		                .show();
		            } else if (this.activity.referrerPhone.equals(this.activity.user.getMobileNo())) {
		            	Toast
		                .makeText(
		                		this.activity,
		                        R.string.input_sign_up_not_allow,
		                        Toast.LENGTH_SHORT)
		                .show();
		            } else {
		            	this.activity.createDialog(this.activity.getString(R.string.save_tips));
		            	this.activity.user.setupReferral(this.activity.referrerPhone, this.activity);
		            }
				} else {
					Toast
		          .makeText(
		        		  this.activity,
		                  R.string.msg_cellphone_not_right,
		                  Toast.LENGTH_SHORT)
		          .show();
				}
			}
		}
	}

}
