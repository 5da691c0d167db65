/*
 * Shows a message built entirely from intent extras. onCreate and onNewIntent both pass their
 * intent to showNotice, which sets the title, icon, message, spinner, buttons and outside-tap
 * closing afresh. Because every view is reset from the intent, an intent delivered to the running
 * activity replaces the message shown instead of adding to it. Either button finishes the
 * activity.
 */
package com.ralrotix.kongchepei.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralrotix.kongchepei.R;

/**
 * A message shown as a dialog window of its own, so that it can be shown from any context, the
 * application's too (CreditScoreBinder.showTextDialog). A newer message replaces the one shown.
 */
public class NoticeDialogActivity extends Activity {
	/**
	 * These keys are shared with CreditScoreBinder.showTextDialog, which fills them.
	 */
	static final String EXTRA_TITLE = "title";
	static final String EXTRA_MESSAGE = "message";
	static final String EXTRA_ICON = "icon";
	static final String EXTRA_OK = "ok";
	static final String EXTRA_CANCEL = "cancel";
	static final String EXTRA_PROGRESS = "progress";
	static final String EXTRA_CANCELABLE = "cancelable";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notice_dialog);
		showNotice(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Kept as the current intent so a later getIntent returns the newest message, not the one
		// the activity started with.
		setIntent(intent);
		showNotice(intent);
	}

	private void showNotice(Intent intent) {
		TextView title = (TextView) findViewById(R.id.notice_title);
		String titleText = intent.getStringExtra(EXTRA_TITLE);
		title.setText(titleText);
		title.setCompoundDrawablesWithIntrinsicBounds(intent.getIntExtra(EXTRA_ICON, 0), 0, 0, 0);
		// A null or empty title hides the title row together with its icon.
		title.setVisibility(TextUtils.isEmpty(titleText) ? View.GONE : View.VISIBLE);

		((TextView) findViewById(R.id.notice_message)).setText(intent.getStringExtra(EXTRA_MESSAGE));
		findViewById(R.id.notice_progress).setVisibility(
				intent.getBooleanExtra(EXTRA_PROGRESS, false) ? View.VISIBLE : View.GONE);

		// A 0 or missing value falls back to view_ok for the first button.
		int okRes = intent.getIntExtra(EXTRA_OK, 0);
		((Button) findViewById(R.id.notice_ok)).setText(okRes != 0 ? okRes : R.string.view_ok);
		int cancelRes = intent.getIntExtra(EXTRA_CANCEL, 0);
		Button cancel = (Button) findViewById(R.id.notice_cancel);
		// The old cancel text stays when cancelRes is 0, but the button is hidden then, so that
		// text never shows.
		if (cancelRes != 0) {
			cancel.setText(cancelRes);
		}
		cancel.setVisibility(cancelRes != 0 ? View.VISIBLE : View.GONE);

		// Closing on an outside tap is the default when the extra is missing; showTextDialog
		// always sends it.
		setFinishOnTouchOutside(intent.getBooleanExtra(EXTRA_CANCELABLE, true));
	}

	/** Either button closes the message. */
	public void onNoticeButton(View view) {
		finish();
	}
}
