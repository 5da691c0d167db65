/*
 * Services a query map widget takes from its screen: the handler it posts results to, and a
 * data-ready callback.
 */
package com.ralrotix.kongchepei.widget;

import android.graphics.drawable.Drawable;
import android.os.Handler;

public interface WidgetHost {
	android.support.v4.app.FragmentActivity getActivity();
	void onDataReady();
	void clearData();
	
	Drawable getMarkerDrawable(Object data);
	Handler getHandler();
}
