/*
 * Validates the driver signup form and, when every check passes, verifies the SMS code and starts
 * creating the driver account. Checks run in order, and each failure shows one message and stops:
 * phone present, phone of 11 characters, code of 4 characters, plate present, plate of 5
 * characters, an optional referrer that is valid and confirmed, and a referrer different from the
 * phone. The smsInProgress flag set on submit turns a second submit into showing the dialog again.
 */
package com.ralrotix.kongchepei.driver.view;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.ralrotix.kongchepei.common.PhoneUtils;
import com.ralrotix.kongchepei.controller.JFUserFactory;
import com.ralrotix.kongchepei.driver.R;
import com.ralrotix.kongchepei.driver.task.DriverVerifyCallback;
import com.ralrotix.kongchepei.model.JFUser;
import com.ralrotix.kongchepei.widget.MessageDialog;

class SignupSubmitListener implements View.OnClickListener {

	final DriverSignupActivity activity;
	final EditText plateText;
	
	SignupSubmitListener(DriverSignupActivity activity, EditText plateText) {
		this.activity = activity;
		this.plateText = plateText;
	}
	
	@Override
	public void onClick(View v) {
		// A submit while signup is already running only shows the activity's dialog again.
		if (activity.smsInProgress) {
			activity.createDialog();
			return;
		}

		String smsCode = ((EditText) activity.findViewById(R.id.send_sms))
				.getText().toString();
		if (TextUtils.isEmpty(activity.phoneInput.getText())) {
			Toast.makeText(activity, R.string.phone_empty_tips,
					Toast.LENGTH_SHORT).show();
		} else if (activity.phoneInput.getText().toString().length() != 11) {
			Toast.makeText(activity, R.string.phone_number_tips,
					Toast.LENGTH_SHORT).show();
		} else if (smsCode == null || smsCode.length() != 4) {
			Toast.makeText(activity, R.string.sms_reg_code_length_error,
					Toast.LENGTH_LONG).show();
		} else if (!(activity.phoneInput.getText().toString().isEmpty())
				&& !(plateText.getText().toString().isEmpty())) {
			
			// An empty plate skips this branch and ends in the final tips_of_null toast; here the
			// plate must be exactly 5 characters.
			if(plateText.getText().toString().length() != 5) {
				Toast.makeText(activity, R.string.plate_number_tips,
						Toast.LENGTH_SHORT).show();
				return;
			}
			
			activity.referrerPhone = activity.rePhoneInput.getText().toString();
			// An empty referrer field is allowed and skips both checks. A filled one must be a
			// valid mobile number and must equal the confirmation field.
			if (activity.referrerPhone != null && activity.referrerPhone.length()>0) {
				if (!PhoneUtils.isValidMobileNumber(activity.referrerPhone)) {
					Toast.makeText(activity,
							R.string.input_phone_tip,
							Toast.LENGTH_SHORT).show();
					return;
				} else if(!activity.referrerPhone
						.equals(activity.confirmPhoneInput.getText().toString())){
					Toast.makeText(activity, R.string.referrer_not_the_same, Toast.LENGTH_SHORT).show();
					return;
				}
			}
			
			// A referrer equal to the driver's own phone is refused; an empty referrer never
			// matches, because the phone is non-empty here.
			if (activity.phoneInput.getText().toString().equals(activity.referrerPhone)) {
				Toast.makeText(activity, R.string.input_sign_up_not_allow,
						Toast.LENGTH_SHORT).show();
				return;
			}

			// Fails when no SMS was sent from this activity or the code does not verify against
			// the phone; either way a notice dialog appears and no account is created.
			if (!activity.smsSent
					|| !JFUserFactory.getInstance()
							.verifySmsValidationMessageEx(smsCode,
									activity.phoneInput.getText().toString(), activity)) {
				MessageDialog messageDialog = new MessageDialog(
						activity, R.string.confirm, 0, 0, false);
				messageDialog
						.setTitle(R.string.sms_reg_verify_notice);
				messageDialog
						.setMessage(R.string.sms_reg_verify_failed);
				messageDialog.show();
				return;
			}
			activity.createDialog();
			// Set before the asynchronous signup, so a repeated tap returns early at the top.
			activity.smsInProgress = true;
			// A caller that sent isFinish gets its screen back; the first start opens the main screen.
			Intent intent = activity.getIntent().getBooleanExtra("isFinish", false) ? null
					: new Intent(activity, DriverMainActivity.class);
			JFUser user = activity.createDriverUser();
			// Marked verified because the code was checked just above.
			user.setIsSmsVerified(true);

			// The callback receives the intent, which is null for an isFinish caller, together
			// with the activity's plate.
			JFUserFactory.getInstance().signUpScratchUser(activity,
					user,
					new DriverVerifyCallback(activity, 1,
					true, true, intent, activity.plate));
					
		} else {
			Toast.makeText(activity, R.string.tips_of_null,
					Toast.LENGTH_SHORT).show();
		}

	}

}
