package com.ralrotix.kongchepei.view;

import android.content.Context;
import android.view.View;
import android.widget.TabHost;

/** The pager shows the tabs' content, so TabHost gets an empty view for each. */
class EmptyTabContent implements TabHost.TabContentFactory {
	final Context context;

	EmptyTabContent(Context context) {
		this.context = context;
	}

	@Override
	public View createTabContent(String tag) {
		return new View(context);
	}
}
