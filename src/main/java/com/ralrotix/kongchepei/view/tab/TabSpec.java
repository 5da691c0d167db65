package com.ralrotix.kongchepei.view.tab;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * One tab of a BaseTabActivity: its indicator and the fragment it shows.
 */
public interface TabSpec {
	View getIndicator();

	Class<? extends Fragment> getFragmentClass();

	Bundle getArguments();

	/** Whether the tab is shown first. */
	boolean isSelected();
}
