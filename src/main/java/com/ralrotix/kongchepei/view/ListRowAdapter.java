/*
 * Adapter behind a BaseListActivity list. Each row is inflated from the activity's item layout and
 * gets a RowViewHolder for its column ids once; the activity binds it on every getView.
 */
package com.ralrotix.kongchepei.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

/** The rows of a BaseListActivity, each bound by the activity. */
class ListRowAdapter extends ArrayAdapter<Object> {
	final BaseListActivity activity;

	ListRowAdapter(BaseListActivity activity) {
		// Resource 0 is never used, because getView inflates its own rows instead of
		// ArrayAdapter's default view.
		super(activity, 0);
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		// Recycled rows keep their holder in the tag, so the views are looked up only when a row
		// is first inflated.
		if (row == null) {
			row = LayoutInflater.from(activity).inflate(activity.getItemLayoutId(), parent, false);
			row.setTag(new RowViewHolder(row, activity.getColumnIds()));
		}
		activity.bindItem((RowViewHolder) row.getTag(), position, getItem(position));
		return row;
	}
}
