package com.ralrotix.kongchepei.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralrotix.kongchepei.R;

/**
 * The terms of the guarantee deposit; accepting them returns RESULT_OK. The boolean extra
 * "payReqCode" says the driver holds a guaranty card already: then the terms are only shown.
 */
public class GuarateeAgreementActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guarantee_agreement);
		pageTitle.setVisibility(View.VISIBLE);
		pageTitle.setText(R.string.screens_guarantee_title);
		pulldownMenu.setVisibility(View.INVISIBLE);

		TextView text = (TextView) findViewById(R.id.guarantee_agreement_text);
		text.setText(RegisterAgreementActivity.readText(this, R.raw.guarantee_agreement));
		if (getIntent().getBooleanExtra("payReqCode", false)) {
			findViewById(R.id.guarantee_agreement_accept).setVisibility(View.GONE);
			findViewById(R.id.guarantee_agreement_paid).setVisibility(View.VISIBLE);
		}
	}

	public void onAcceptClicked(View view) {
		setResult(RESULT_OK);
		finish();
	}
}
