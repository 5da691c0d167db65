/*
 * Toggle handler that sets the current user's truck state from a switch and, for a registered
 * installation only, saves the user in the background with a DriverVerifyCallback.
 */
package com.ralrotix.kongchepei.driver.view;

import com.ralrotix.kongchepei.controller.JFUserFactory;
import com.ralrotix.kongchepei.driver.task.DriverVerifyCallback;
import com.ralrotix.kongchepei.model.JFUserDriver;
import com.ralrotix.kongchepei.view.BaseActivity;
import com.ralrotix.kongchepei.widget.OnToggleListener;

class NearbyTruckStateListener implements OnToggleListener {
    NearbyTruckStateListener(NearbyFreightFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(boolean checked)
    {
        // Unchecked means Loaded and checked means Emtpy; the state is set on the local user even
        // when the installation is unregistered and nothing is saved.
        if(!checked)
            fragment.currentUser.setTruckState(JFUserDriver.TruckState.Loaded);
        else
            fragment.currentUser.setTruckState(JFUserDriver.TruckState.Emtpy);
        if(JFUserFactory.getInstance().isInstallationRegistered())
        {
            ((BaseActivity)fragment.getActivity()).pageIcon.setEnabled(false);
            fragment.currentUser.saveInBackground(new DriverVerifyCallback(fragment.getActivity(), 3, false, false, null, null));
        }
    }

    final NearbyFreightFragment fragment;
}
