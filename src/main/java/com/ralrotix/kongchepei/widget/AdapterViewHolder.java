package com.ralrotix.kongchepei.widget;

/**
 * A holder keyed with the adapter's view ids, so that getView finds each of them in a new cell.
 */
class AdapterViewHolder extends ViewHolder {

	AdapterViewHolder(UploadMediaAdapter adapter) {
		for (Integer id : adapter.getViewIds()) {
			getViews().put(id, null);
		}
	}
}
