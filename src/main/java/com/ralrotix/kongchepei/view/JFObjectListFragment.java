package com.ralrotix.kongchepei.view;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ralrotix.kongchepei.controller.JFException;
import com.ralrotix.kongchepei.controller.JFQueryResultListener;
import com.ralrotix.kongchepei.model.JFObject;
import com.ralrotix.kongchepei.view.menu.MenuEntry;

import java.util.List;

/**
 * A list of model objects from the server. The first page comes from loadData (at start and on
 * refresh); when the last row shows, loadMore asks for the next page, until one brings nothing
 * new. The subclass answers both through this fragment as the listener, with all the rows found
 * so far (the model's queries keep the pages they found).
 */
public abstract class JFObjectListFragment extends ListFragment implements JFQueryResultListener {

	/** The main thread's handler. */
	public Handler mainHandler;
	protected ArrayAdapter<Object> adapter;

	/** The model type the rows show. */
	final Class<? extends JFObject> objectClass;

	private boolean loading = false;
	private boolean appending = false;
	private boolean lastPageReached = false;

	public JFObjectListFragment(Class<? extends JFObject> objectClass) {
		this.objectClass = objectClass;
	}

	public abstract int getLayoutResource();

	protected abstract int getItemLayoutResource();

	/** The ids of the row views bindItem finds in the holder. */
	protected abstract Integer[] getViewIds();

	protected abstract void bindItem(RowViewHolder holder, int position, JFObject item);

	protected abstract void onItemClicked(int position, JFObject item);

	/** Asks for the first page; the answer goes to listener. */
	protected abstract void loadData(JFQueryResultListener listener);

	/** Asks for the page after those shown; the answer goes to listener. */
	protected abstract void loadMore(JFQueryResultListener listener);

	/** The entries of the top-bar menu while this list is shown. */
	public abstract MenuEntry[] getMenuEntries();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mainHandler = new Handler();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(getLayoutResource(), container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		adapter = new ObjectRowAdapter(this);
		setListAdapter(adapter);
		getListView().setOnScrollListener(new LastRowScrollListener(this));
		refresh();
	}

	/** Loads the first page again. */
	public void refresh() {
		loading = true;
		appending = false;
		loadData(this);
	}

	final void loadNextPage() {
		if (!loading && !lastPageReached) {
			loading = true;
			appending = true;
			loadMore(this);
		}
	}

	@Override
	public void onQueryResult(List result) {
		loading = false;
		int shown = adapter.getCount();
		adapter.clear();
		if (result != null) {
			adapter.addAll(result);
		}
		lastPageReached = appending && adapter.getCount() <= shown;
	}

	@Override
	public void onQueryFailed(JFException e) {
		loading = false;
	}

	/** Shows the list with its rows bound again, or hides it. */
	public void reloadData(boolean listShown) {
		getListView().setVisibility(listShown ? View.VISIBLE : View.GONE);
		if (listShown) {
			adapter.notifyDataSetChanged();
		}
	}

	/** Called when the tab this list is on is shown. */
	public void onFragmentVisible() {
	}

	/** Called when the tab this list is on is left. */
	public void onFragmentHidden() {
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		onItemClicked(position, (JFObject) adapter.getItem(position));
	}
}
