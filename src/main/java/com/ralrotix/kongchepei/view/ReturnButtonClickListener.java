/*
 * Click handler that forwards any tap on its view to the activity's returnButtonEvent, passing
 * nothing from the click.
 */
package com.ralrotix.kongchepei.view;

import android.view.View;

class ReturnButtonClickListener implements View.OnClickListener {
	final BaseActivity activity;

	ReturnButtonClickListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.returnButtonEvent();
	}
}
