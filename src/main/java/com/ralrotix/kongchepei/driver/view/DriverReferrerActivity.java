/*
 * Lets a driver record a referrer phone number, entered twice. When the current user already has
 * one, both fields show it and the inputs and save button are disabled. Submission is handled by
 * ReferrerSubmitClickListener, and the JFCallback methods report the outcome with a toast and
 * close the dialog. isRegistered sends unregistered installations to signup with "isFinish" and
 * this class's name, and returns false.
 */
package com.ralrotix.kongchepei.driver.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.ralrotix.kongchepei.controller.JFCallback;
import com.ralrotix.kongchepei.controller.JFIOException;
import com.ralrotix.kongchepei.controller.JFUserException;
import com.ralrotix.kongchepei.controller.JFUserFactory;
import com.ralrotix.kongchepei.driver.R;
import com.ralrotix.kongchepei.model.JFUserDriver;
import com.ralrotix.kongchepei.view.BaseActivity;

public class DriverReferrerActivity extends BaseActivity implements JFCallback {

	JFUserDriver		user;

	EditText			referrerPhoneEdit;
	EditText			confirmPhoneEdit;

	private ImageButton	saveButton;

	/**
	 * onCreate reads the saved number into a local variable of the same name, so this field is not
	 * set there.
	 */
	String				referrerPhone		= null;

	/**
	 * Returns true for a registered installation; otherwise it starts signup and returns false, so
	 * callers should stop.
	 */
	final boolean isRegistered()
	{
		boolean retval = true;
		if (!JFUserFactory.getInstance().isInstallationRegistered()) {
			Intent intent = new Intent(this, DriverSignupActivity.class);
			intent.putExtra("isFinish", true);
			intent.putExtra("ClassName", DriverReferrerActivity.class.toString());
        	startActivity(intent);
        	retval = false;
		}

        return retval;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.driver_referrer);

		pageTitle.setVisibility(View.VISIBLE);
		pageTitle.setText(R.string.title_referer);
		rightButton.setVisibility(View.INVISIBLE);
		pulldownMenu.setVisibility(View.INVISIBLE);

		user = (JFUserDriver) JFUserFactory.getInstance().getCurrentLoginUser();
		
		referrerPhoneEdit = (EditText)findViewById(R.id.re_et_phone);
		confirmPhoneEdit = (EditText)findViewById(R.id.re_et_phone1);
		saveButton = (ImageButton)findViewById(R.id.btn_save_referer);
		
		
		String referrerPhone = user.getReferrerPhone();
		// An existing referrer cannot be changed here: both fields are filled with it and locked,
		// and saving is disabled.
		if(!TextUtils.isEmpty(referrerPhone)){
			referrerPhoneEdit.setText(referrerPhone);
			confirmPhoneEdit.setText(referrerPhone);
			
			referrerPhoneEdit.setEnabled(false);
			confirmPhoneEdit.setEnabled(false);
			
			saveButton.setEnabled(false);
		}
		
		saveButton.setOnClickListener(new ReferrerSubmitClickListener(this));
	}

	@Override
	public void onServerError(JFIOException err) {
		Toast.makeText(this, R.string.operation_failed, Toast.LENGTH_LONG).show();
		cancelDialog();
	}

	@Override
	public void onUserError(JFUserException err) {
		Toast.makeText(this, R.string.msg_referral_user_error, Toast.LENGTH_LONG).show();
		cancelDialog();
	}

	@Override
	public void onSuccess() {
		// After a successful save the button stays disabled, so this screen cannot submit a second
		// time.
		saveButton.setEnabled(false);
		cancelDialog();
		Toast.makeText(this, R.string.operation_succeed, Toast.LENGTH_LONG).show();
	}

}
