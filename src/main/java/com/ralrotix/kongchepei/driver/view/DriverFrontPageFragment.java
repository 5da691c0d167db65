/*
 * Front page fragment whose only behaviour is returning the driver_frontpage layout id to its
 * BaseFragment parent.
 */
package com.ralrotix.kongchepei.driver.view;

import com.ralrotix.kongchepei.driver.R;
import com.ralrotix.kongchepei.view.BaseFragment;

public class DriverFrontPageFragment extends BaseFragment {
	@Override
	public int getLayoutId() {
		return R.layout.driver_frontpage;
	}
}
