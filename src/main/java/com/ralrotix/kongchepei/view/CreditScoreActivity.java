/*
 * Shows the current login user's credit. onCreate opens a progress dialog and asks the user object
 * to refresh in the background, with this activity as the callback. onSuccess closes the dialog
 * and fills the marks and balance from the refreshed user. Either error closes the dialog and
 * shows a short toast, leaving the views as they were laid out.
 */
package com.ralrotix.kongchepei.view;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrotix.kongchepei.R;
import com.ralrotix.kongchepei.controller.JFCallback;
import com.ralrotix.kongchepei.controller.JFIOException;
import com.ralrotix.kongchepei.controller.JFUserException;
import com.ralrotix.kongchepei.controller.JFUserFactory;
import com.ralrotix.kongchepei.model.JFUser;

/**
 * The driver's credit marks and remaining credit, as the server has them.
 */
public class CreditScoreActivity extends BaseActivity implements JFCallback {
	private JFUser user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.credit_score);
		pageTitle.setVisibility(View.VISIBLE);
		pageTitle.setText(R.string.screens_credit_title);
		pulldownMenu.setVisibility(View.INVISIBLE);

		user = JFUserFactory.getInstance().getCurrentLoginUser();
		createDialog();
		// The refresh must come after createDialog, because every callback path calls
		// cancelDialog.
		user.refreshInBackground(this);
	}

	void showCredit() {
		LinearLayout marks = (LinearLayout) findViewById(R.id.credit_score_marks);
		// Cleared first because bindCreditScore adds views instead of replacing them; without
		// this, a second showCredit would repeat the label and marks.
		marks.removeAllViews();
		CreditScoreBinder.bindCreditScore(marks, this, user, true, true);
		TextView balance = (TextView) findViewById(R.id.credit_score_balance);
		// The credit is shown as a float, so a credit of 12 reads "12.0".
		balance.setText(getString(R.string.screens_credit_balance,
				String.valueOf((float) user.getRemainingCredit())));
	}

	@Override
	public void onSuccess() {
		cancelDialog();
		showCredit();
	}

	@Override
	public void onServerError(JFIOException e) {
		cancelDialog();
		Toast.makeText(this, R.string.operation_failed, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onUserError(JFUserException e) {
		cancelDialog();
		Toast.makeText(this, R.string.operation_user_error, Toast.LENGTH_SHORT).show();
	}
}
