/*
 * Row view of an action menu. It is a TextView that shows its entry's title at 16sp with padding,
 * and it keeps the MenuEntry so the click listener can reach the entry's listener.
 */
package com.ralrotix.kongchepei.view.menu;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * The row that shows one MenuEntry in an ActionMenu.
 */
public class ActionMenuItem extends TextView {
	final MenuEntry entry;

	ActionMenuItem(Context context, MenuEntry entry) {
		super(context);
		this.entry = entry;
		// 12dp converted to pixels for this screen, with horizontal padding twice that. At density
		// 1.5 this gives 18px top and bottom and 36px left and right.
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
				context.getResources().getDisplayMetrics());
		setPadding(padding * 2, padding, padding * 2, padding);
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		setText(entry.titleRes);
	}
}
