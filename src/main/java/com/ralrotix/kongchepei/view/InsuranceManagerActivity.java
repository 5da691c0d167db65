package com.ralrotix.kongchepei.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ralrotix.kongchepei.R;

/**
 * The insurance kinds, each opening its terms, the driver's insurance history and the incident
 * report.
 */
public class InsuranceManagerActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.insurance_manager);
		pageTitle.setVisibility(View.VISIBLE);
		pageTitle.setText(R.string.screens_insurance_title);
		pulldownMenu.setVisibility(View.INVISIBLE);
	}

	/** A kind's view carries its insurance type as its tag. */
	public void onTermsClicked(View view) {
		Intent intent = new Intent(this, InsuranceBuyAgreementActivity.class);
		intent.putExtra("type", Integer.parseInt((String) view.getTag()));
		// The terms only: nothing is bought from here
		intent.putExtra("insuranceAgreementConfirm", false);
		startActivity(intent);
	}

	/** Every kind: a type outside 1-5. */
	public void onHistoryClicked(View view) {
		startActivity(new Intent(this, InsuranceHistoryListActivity.class).putExtra("type", 0));
	}

	public void onCallPoliceClicked(View view) {
		startActivity(new Intent(this, CallPoliceAtOnceActivity.class));
	}
}
