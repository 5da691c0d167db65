/*
 * Opens the waybill list activity when the installation is registered, and sends the user to
 * sign-up otherwise. The fragment supplies both the context for each intent and the startActivity
 * call, so it must be attached to an activity when clicked.
 */
package com.ralrotix.kongchepei.driver.view;

import android.content.Intent;
import android.view.View;

import com.ralrotix.kongchepei.controller.JFUserFactory;
import com.ralrotix.kongchepei.view.WayBillListActivity;

class AcceptedWaybillListClickListener implements View.OnClickListener {
    final TradeManagementFragment fragment;

    AcceptedWaybillListClickListener(TradeManagementFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (JFUserFactory.getInstance().isInstallationRegistered()) {
            Intent intent = new Intent(fragment.getActivity(), WayBillListActivity.class);
            // This listener differs from WaitingWaybillListClickListener only in passing state 2 to
            // the same activity.
            intent.putExtra("waybillState", 2);
            fragment.startActivity(intent);
        }
        else {
            Intent intent = new Intent(fragment.getActivity(), DriverSignupActivity.class);
            // The sign-up intent carries isFinish set to true, the same extra that every listener
            // here that redirects to sign-up sets.
            intent.putExtra("isFinish", true);
            fragment.startActivity(intent);
        }
    }
}
