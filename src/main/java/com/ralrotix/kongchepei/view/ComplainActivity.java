/*
 * Collects a complaint from one text box and saves it in the background as a feedback object, with
 * the screen as its own callback. A progress dialog blocks input while saving; success closes the
 * screen, and either error keeps it open with the text for another try.
 */
package com.ralrotix.kongchepei.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.ralrotix.kongchepei.R;
import com.ralrotix.kongchepei.controller.JFCallback;
import com.ralrotix.kongchepei.controller.JFIOException;
import com.ralrotix.kongchepei.controller.JFObjectFactory;
import com.ralrotix.kongchepei.controller.JFUserException;
import com.ralrotix.kongchepei.controller.JFUserFactory;
import com.ralrotix.kongchepei.model.JFFeedback;

/**
 * A complaint or question, saved on the server as a JFFeedback of the signed-up user.
 */
public class ComplainActivity extends BaseActivity implements JFCallback {
	private EditText contentEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.complain);
		pageTitle.setVisibility(View.VISIBLE);
		pageTitle.setText(R.string.screens_complain_title);
		pulldownMenu.setVisibility(View.INVISIBLE);
		contentEdit = (EditText) findViewById(R.id.complain_content);
	}

	public void onSubmitClicked(View view) {
		// Trimmed first, so text of only spaces is refused like an empty box.
		String content = contentEdit.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			Toast.makeText(this, R.string.screens_complain_empty, Toast.LENGTH_SHORT).show();
			return;
		}
		JFFeedback feedback = (JFFeedback) JFObjectFactory.getInstance().createScratchObject(
				JFFeedback.class);
		// A user not signed up yet has no row to point at
		if (JFUserFactory.getInstance().isInstallationRegistered()) {
			feedback.setUser(JFUserFactory.getInstance().getCurrentLoginUser());
		}
		feedback.setContent(content);
		// The dialog cannot be cancelled by the user, so every callback below must dismiss it.
		createDialog();
		feedback.saveInBackground(this);
	}

	@Override
	public void onSuccess() {
		cancelDialog();
		Toast.makeText(this, R.string.operation_succeed, Toast.LENGTH_SHORT).show();
		// Closes only after the save is confirmed.
		finish();
	}

	@Override
	public void onServerError(JFIOException e) {
		// Server and user errors differ only in the message shown; the typed text stays.
		cancelDialog();
		Toast.makeText(this, R.string.operation_failed, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onUserError(JFUserException e) {
		cancelDialog();
		Toast.makeText(this, R.string.operation_user_error, Toast.LENGTH_SHORT).show();
	}
}
