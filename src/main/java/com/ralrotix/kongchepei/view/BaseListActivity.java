package com.ralrotix.kongchepei.view;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ralrotix.kongchepei.R;
import com.ralrotix.kongchepei.controller.JFQueryResultListener;

import java.util.List;

/**
 * A screen with a list of rows from the server. select() loads the first page through loadData;
 * when the last row shows, queryNextPage asks for the next one, until one brings nothing new or
 * load-more is off. Each answer holds all the rows found so far (the model's queries keep the
 * pages they found).
 */
public abstract class BaseListActivity extends BaseActivity {

	ListView listView;
	ArrayAdapter<Object> adapter;
	private final PageListener pageListener = new PageListener(this);
	private boolean loadMoreEnabled = true;
	private boolean loading = false;
	private boolean appending = false;
	private boolean lastPageReached = false;

	protected abstract void onItemClick(AdapterView parent, View view, int position, long id);

	/** Asks for the first page; the answer goes to listener. */
	protected abstract void loadData(JFQueryResultListener listener);

	/** Asks for the page after those shown; the answer goes to listener. None by default. */
	protected void queryNextPage(JFQueryResultListener listener) {
	}

	protected abstract int getItemLayoutId();

	/** The ids of the row views bindItem finds in the holder. */
	protected abstract Integer[] getColumnIds();

	protected abstract void bindItem(RowViewHolder holder, int position, Object item);

	/** The screen's layout; it holds a ListView with the id android.R.id.list. */
	public int getLayoutId() {
		return R.layout.base_list;
	}

	/** The list's height: a LayoutParams size. */
	protected int getDisplayMode() {
		return ViewGroup.LayoutParams.MATCH_PARENT;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId());
		listView = (ListView) findViewById(android.R.id.list);
		listView.getLayoutParams().height = getDisplayMode();
		listView.setEmptyView(findViewById(android.R.id.empty));
		adapter = new ListRowAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ListItemClickListener(this));
		listView.setOnScrollListener(new ListPageScrollListener(this));
	}

	public void setLoadMoreEnabled(boolean enabled) {
		loadMoreEnabled = enabled;
	}

	/** Loads the list from its first page. */
	public void select() {
		loading = true;
		appending = false;
		loadData(pageListener);
	}

	final void loadNextPage() {
		if (loadMoreEnabled && !loading && !lastPageReached) {
			loading = true;
			appending = true;
			queryNextPage(pageListener);
		}
	}

	final void showPage(List result) {
		loading = false;
		int shown = adapter.getCount();
		adapter.clear();
		if (result != null) {
			adapter.addAll(result);
		}
		lastPageReached = appending && adapter.getCount() <= shown;
	}

	final void pageFailed() {
		loading = false;
	}
}
