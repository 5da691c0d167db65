package com.ralrotix.kongchepei.widget;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewConfiguration;

/**
 * Turns a tap on a view (a touch that ends where it began) into a click for the listener.
 */
class ClickOnTouchListener implements OnTouchListener {
	final OnClickListener listener;
	private float downX;
	private float downY;

	ClickOnTouchListener(OnClickListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
			int slop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
			if (Math.abs(event.getX() - downX) <= slop
					&& Math.abs(event.getY() - downY) <= slop) {
				listener.onClick(v);
			}
			break;
		}
		return true;
	}
}
