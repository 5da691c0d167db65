/*
 * Runs the driver sign-up screen: it collects the phone number and the truck plate (province
 * spinner, city-prefix spinner and plate digits), sends the SMS verification request and shows a
 * resend countdown. onCreate fills the plate spinners from CityQueryBuilder and may preselect them
 * from intent extras. createDriverUser later reads the same widgets to build a scratch
 * JFUserDriver. The RegSmsListener callbacks show and dismiss one shared progress dialog. The
 * register button, the agreement checkbox and the agreement link are each handled by separate
 * listener classes that receive this activity.
 */
package com.ralrotix.kongchepei.driver.view;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrotix.kongchepei.city.CityQueryBuilder;
import com.ralrotix.kongchepei.common.PhoneUtils;
import com.ralrotix.kongchepei.controller.JFUserFactory;
import com.ralrotix.kongchepei.driver.R;
import com.ralrotix.kongchepei.model.JFUser;
import com.ralrotix.kongchepei.model.JFUserDriver;
import com.ralrotix.kongchepei.model.common.JFPlate;
import com.ralrotix.kongchepei.model.parse.JFUserProxy;
import com.ralrotix.kongchepei.sms.RegSmsListener;
import com.ralrotix.kongchepei.view.BaseActivity;
import com.ralrotix.kongchepei.widget.MessageDialog;

import java.util.Timer;

public class DriverSignupActivity extends BaseActivity implements RegSmsListener {

	EditText phoneInput;
	ImageButton registerButton;
	EditText rePhoneInput;
	EditText confirmPhoneInput;
	ImageButton sendSmsButton;
	TextView verifyCodeTimerText;
	/**
	 * onSendClicked replaces any earlier timer before starting a new one, and onDestroy cancels
	 * it, so at most one countdown task is scheduled per screen.
	 */
	Timer countdownTimer;
	/**
	 * Reset to 1 on every send, so the first resend text shows 60 - 1 = 59.
	 */
	int elapsedSeconds;
	ProgressDialog progressDialog;
	
	boolean smsInProgress = false;
	boolean smsSent = false;
	String referrerPhone = null;

	private Spinner provinceSpinner;
	private Spinner cityPrefixSpinner;
	
	JFPlate plate;
	/**
	 * Builds the user from the widgets' current state, looking the spinners up again and storing
	 * the new plate in the plate field. The plate keeps spinner positions, not text. The username
	 * is "SD" followed by the phone, so 12345678901 becomes "SD12345678901". The referrer is set
	 * only when referrerPhone is neither null nor empty.
	 */
	public JFUser createDriverUser() {
		String username = phoneInput.getText().toString();
		provinceSpinner = (Spinner) findViewById(R.id.plate1);
		cityPrefixSpinner = (Spinner) findViewById(R.id.plate2);
		int provinceIdx = provinceSpinner.getSelectedItemPosition();
		int cityPrefixIdx = cityPrefixSpinner.getSelectedItemPosition();
		String numbers = ((EditText) findViewById(R.id.plateNo)).getText().toString();
		plate = new JFPlate(provinceIdx, cityPrefixIdx, numbers);
		JFUserDriver user = (JFUserDriver) JFUserFactory.getInstance().createScratchUser(
				JFUserDriver.class);
		user.setMobileNo(username);//这里设置用户手机号码
		((JFUserProxy)user).setUsername("SD" + username );
		user.setTruckPlate(plate);
		if (!TextUtils.isEmpty(referrerPhone))
			((JFUserProxy)user).setReferrerPhone(referrerPhone);
		return user;
	}
	
	/**
	 * Both spinner fields must already be assigned, and onCreate does this first. The spinners
	 * show these arrays in order, so a selected position is an index into getProvinces() or
	 * getCityPrefixes().
	 */
	void setupPlateSpinners() {
		String[] provinces = CityQueryBuilder.getInstance().getProvinces();
		ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this,
				R.layout.sipnner_item, R.id.text1, provinces);
		provinceSpinner.setAdapter(spinnerArrayAdapter);
		String[] cityPrefixes = CityQueryBuilder.getInstance().getCityPrefixes();
		spinnerArrayAdapter = new ArrayAdapter<String>(this,
				R.layout.sipnner_item, R.id.text1, cityPrefixes);
		cityPrefixSpinner.setAdapter(spinnerArrayAdapter);
	}
	
	@Override
	public void cancelDialog() {
		// progressDialog is null until the first SMS request starts, so dismissing without a
		// request is a no-op apart from clearing the flag.
		if ( progressDialog != null )
			progressDialog.cancel();
		smsInProgress = false;
	}

	@Override
	public void createDialog() {
		// One dialog is created lazily and reused for every later request.
		if ( progressDialog == null )
			progressDialog = new ProgressDialog(this);
		// Keeps the dialog from being dismissed by a tap outside it while the request runs.
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setTitle(getString(R.string.msg_sms_reg_title));
		progressDialog.setMessage(getString(R.string.msg_sms_reg_going));
		progressDialog.show();
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.driver_signup);
		phoneInput = (EditText) findViewById(R.id.et_phone);
		phoneInput.setHint(R.string.hint_login_cellphone);
        rightButton.setVisibility(View.INVISIBLE);
        pulldownMenu.setVisibility(View.INVISIBLE);
        returnButton.setVisibility(View.VISIBLE);
		setTopTitle(R.string.title_sign_up);
		topBarView.setBackgroundResource(R.drawable.sign_up_head);
		// plate number
		EditText plateNumberText = (EditText) findViewById(R.id.plateNo);
		provinceSpinner = (Spinner) findViewById(R.id.plate1);
		cityPrefixSpinner = (Spinner) findViewById(R.id.plate2);
		setupPlateSpinners();
		// Position 0 is both the default and the first real entry.
		int provinceIdx = getIntent().getIntExtra("provinceIdx", 0); 
		int cityPrefixIdx = getIntent().getIntExtra("cityPrefixIdx", 0);
		String plateNo = getIntent().getStringExtra("numbers"); 
		// The plate is restored only when the digits are present and both indices are nonzero, so
		// extras naming position 0 for either spinner leave the whole plate unfilled.
		if ( plateNo != null && provinceIdx != 0 && cityPrefixIdx != 0 ) {
			provinceSpinner.setSelection(provinceIdx);
			cityPrefixSpinner.setSelection(cityPrefixIdx);
			plateNumberText.setText(plateNo);
		}
		
		CheckBox checkBox = (CheckBox) findViewById(R.id.linecse);
		
		rePhoneInput = (EditText) findViewById(R.id.re_et_phone);
		confirmPhoneInput = (EditText) findViewById(R.id.re_et_phone1);
		verifyCodeTimerText = (TextView) findViewById(R.id.txt_timer_verify_code);
		sendSmsButton = (ImageButton) findViewById(R.id.sms_reg_send);
		registerButton = (ImageButton) findViewById(R.id.btn_register);

		checkBox.setOnCheckedChangeListener(new AgreementCheckListener(this));
		registerButton.setOnClickListener(new SignupSubmitListener(this, plateNumberText));
		((TextView)findViewById(R.id.agreement)).setOnClickListener(new AgreementClickListener(this));	
	}

	@Override
	public void onRegSmsError() {
		cancelDialog();
		MessageDialog dialog = new MessageDialog(this, R.string.confirm, 0, 0, false);
		dialog.setMessage(R.string.msg_sms_reg_error);
		dialog.show();

	}

	@Override
	public void onRegSmsOk() {
		cancelDialog();
	}

	@Override
	public void onRegSmsStart() {
		createDialog();
	}

	public void onSendClicked(View view) {
		String phoneNumber = phoneInput.getText().toString();
		// Rejects input shorter than 11 characters before the format check, so a 10-digit entry
		// gets the invalid-number toast.
		if (phoneNumber == null || phoneNumber.length() < 11) {
			Toast.makeText(DriverSignupActivity.this,
					R.string.toast_mobile_number_invalid, Toast.LENGTH_LONG)
					.show();
			return;
		}
		if ( !PhoneUtils.isValidMobileNumber(phoneNumber)) {
			Toast.makeText(DriverSignupActivity.this,
					R.string.input_phone_tip, Toast.LENGTH_SHORT)
					.show();
			return;
		}
		// The flag is set before the request is issued, whatever its outcome.
		smsSent = true;
		JFUserFactory.getInstance().performSmsVerificationEx(phoneNumber, this);
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
		// Locking the number and hiding the send button stop the number from changing and a second
		// request from being sent while the countdown runs.
		phoneInput.setEnabled(false);
		sendSmsButton.setEnabled(false);
		sendSmsButton.setVisibility(View.GONE);
		verifyCodeTimerText.setVisibility(View.VISIBLE);
		elapsedSeconds = 1;
		verifyCodeTimerText.setText(
				(getString(R.string.sms_reg_resend_time,
						60 - elapsedSeconds)));
		verifyCodeTimerText.setTextColor(Color.WHITE);
		// Cancels a leftover timer so that two tasks never update the same text.
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
		}
		countdownTimer = new Timer();
		// The first tick comes after 1000 ms and then every 1000 ms after that.
		countdownTimer.schedule(new CountdownTimerTask(this), 1000,1000);
	}
	
	@Override
	public void OnRegSmsReceived() {
	}

	@Override
	protected void onDestroy() {
		// The countdown's thread would go on updating this screen's views
		if (countdownTimer != null) {
			countdownTimer.cancel();
		}
		super.onDestroy();
	}

}
