package com.ralrotix.kongchepei.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A fragment that shows the layout getLayoutId names.
 */
public abstract class BaseFragment extends Fragment {

	public abstract int getLayoutId();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(getLayoutId(), container, false);
	}

	/** The activity this fragment is in. */
	public Context getHostContext() {
		return getActivity();
	}
}
