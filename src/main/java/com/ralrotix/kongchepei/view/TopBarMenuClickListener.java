/*
 * Click handler that opens the tab activity's top-bar menu through showTopBarMenu on any tap of
 * its view.
 */
package com.ralrotix.kongchepei.view;

import android.view.View;

class TopBarMenuClickListener implements View.OnClickListener {
	final BaseTabActivity activity;

	TopBarMenuClickListener(BaseTabActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showTopBarMenu();
	}
}
