package com.ralrotix.kongchepei.view.menu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.ralrotix.kongchepei.R;

/**
 * A drop-down list of menu entries under a view of the top bar; a tap on an entry closes it and
 * runs the entry's listener.
 */
public class ActionMenu {
	private final PopupWindow popup;

	public ActionMenu(Context context, MenuEntry[] entries) {
		LinearLayout list = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.action_menu, null);
		for (MenuEntry entry : entries) {
			ActionMenuItem item = new ActionMenuItem(context, entry);
			item.setOnClickListener(new ActionMenuItemClickListener(this, item));
			list.addView(item);
		}
		popup = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A background lets a tap outside close the menu.
		popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	public void show(View anchor) {
		popup.showAsDropDown(anchor);
	}

	public void dismiss() {
		popup.dismiss();
	}
}
