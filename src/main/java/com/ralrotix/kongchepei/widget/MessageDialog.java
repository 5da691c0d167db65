package com.ralrotix.kongchepei.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.ralrotix.kongchepei.R;

/**
 * A message with an OK button and, when asked for, a cancel button. Each button closes the dialog;
 * a listener set with setButtonClickListener takes OK's place and closes it itself.
 */
public class MessageDialog extends Dialog {
	private final TextView titleView;
	private final TextView messageView;
	private final Button okButton;

	/**
	 * okRes and cancelRes are the buttons' texts; cancelRes 0 leaves the cancel button out. The
	 * fourth argument is 0 at every caller and has no use here. cancelable false keeps the back
	 * key from closing the dialog.
	 */
	public MessageDialog(Context context, int okRes, int cancelRes, int unused,
			boolean cancelable) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.message_dialog);
		setCancelable(cancelable);

		titleView = (TextView) findViewById(R.id.message_dialog_title);
		messageView = (TextView) findViewById(R.id.message_dialog_message);
		okButton = (Button) findViewById(R.id.message_dialog_ok);
		okButton.setText(okRes);
		okButton.setOnClickListener(new DialogDismissClickListener(this));

		if (cancelRes != 0) {
			Button cancelButton = (Button) findViewById(R.id.message_dialog_cancel);
			cancelButton.setText(cancelRes);
			cancelButton.setOnClickListener(new DialogDismissClickListener(this));
			cancelButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void setTitle(int titleId) {
		titleView.setText(titleId);
		titleView.setVisibility(View.VISIBLE);
	}

	public void setMessage(int messageId) {
		messageView.setText(messageId);
	}

	public void setMessage(String message) {
		messageView.setText(message);
	}

	/**
	 * Replaces OK's closing of the dialog; the listener dismisses it when it should go.
	 */
	public void setButtonClickListener(View.OnClickListener listener) {
		okButton.setOnClickListener(listener);
	}
}
