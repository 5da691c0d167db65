package com.ralrotix.kongchepei.view;

import android.app.Activity;
import android.widget.CompoundButton;

import com.ralrotix.kongchepei.R;

/** The agree button of the terms is enabled only while the agree box is ticked. */
class AgreementCheckListener implements CompoundButton.OnCheckedChangeListener {

	final Activity activity;

	AgreementCheckListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		activity.findViewById(R.id.agree_btn).setEnabled(isChecked);
	}
}
