/*
 * Adapter behind a JFObjectListFragment. Each row comes from the fragment's item layout, with a
 * RowViewHolder for getViewIds made once when it is inflated. The fragment binds every row,
 * receiving the item cast to JFObject.
 */
package com.ralrotix.kongchepei.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.ralrotix.kongchepei.model.JFObject;

/** The rows of a JFObjectListFragment, each bound by the fragment. */
class ObjectRowAdapter extends ArrayAdapter<Object> {
	final JFObjectListFragment fragment;

	ObjectRowAdapter(JFObjectListFragment fragment) {
		// The context comes from getActivity at construction, so the adapter must be built after
		// the fragment is attached, as onActivityCreated does.
		super(fragment.getActivity(), 0);
		this.fragment = fragment;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			row = LayoutInflater.from(getContext()).inflate(fragment.getItemLayoutResource(), parent, false);
			row.setTag(new RowViewHolder(row, fragment.getViewIds()));
		}
		// Any item that is not a JFObject fails this cast; the rows come from the query results
		// the fragment adds.
		fragment.bindItem((RowViewHolder) row.getTag(), position, (JFObject) getItem(position));
		return row;
	}
}
