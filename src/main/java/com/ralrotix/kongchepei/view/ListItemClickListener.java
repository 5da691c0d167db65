/*
 * Forwards each row tap to its BaseListActivity's onItemClick with the same arguments, so
 * subclasses handle clicks by overriding that method.
 */
package com.ralrotix.kongchepei.view;

import android.view.View;
import android.widget.AdapterView;

class ListItemClickListener implements AdapterView.OnItemClickListener {
	final BaseListActivity activity;

	ListItemClickListener(BaseListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.onItemClick(parent, view, position, id);
	}
}
