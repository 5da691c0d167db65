package com.ralrotix.kongchepei.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

/**
 * A screen that holds one fragment, of the class getFragmentClass names.
 */
public abstract class SingleFragmentActivity extends FragmentActivity {

	protected abstract Class getFragmentClass();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// After a recreation the fragment manager has put the fragment back already.
		if (savedInstanceState == null) {
			Fragment fragment = Fragment.instantiate(this, getFragmentClass().getName());
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		}
	}
}
