/*
 * Runnable that sets the view field of its OverlayHost to VISIBLE when it runs.
 */
package com.ralrotix.kongchepei.widget;

import android.view.View;

class ShowViewRunnable implements Runnable {

	final OverlayHost host;

	ShowViewRunnable(OverlayHost owner) {
		host = owner;
	}

	@Override
	public void run() {
		host.view.setVisibility(View.VISIBLE);
	}
}
