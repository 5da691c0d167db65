package com.ralrotix.kongchepei.view.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TabWidget;
import android.widget.TextView;

import com.ralrotix.kongchepei.R;

/**
 * The row of tab indicators, each with a badge that counts what is new on that tab.
 */
public class TabBar extends TabWidget {

	public TabBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Shows the count on the tab's badge; 0 hides the badge. */
	public void setBadgeCount(int tab, int count) {
		TextView badge = (TextView) getChildTabViewAt(tab).findViewById(R.id.tab_badge);
		badge.setText(String.valueOf(count));
		badge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
	}
}
