/*
 * Opens the waybill list activity with waybillState 1 when the installation is registered, and
 * otherwise sends the user to sign-up with isFinish set to true.
 */
package com.ralrotix.kongchepei.driver.view;

import android.content.Intent;
import android.view.View;

import com.ralrotix.kongchepei.controller.JFUserFactory;
import com.ralrotix.kongchepei.view.WayBillListActivity;

class WaitingWaybillListClickListener implements View.OnClickListener {
    final TradeManagementFragment fragment;

    WaitingWaybillListClickListener(TradeManagementFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (JFUserFactory.getInstance().isInstallationRegistered()) {
            Intent intent = new Intent(fragment.getActivity(), WayBillListActivity.class);
            // State 1 is the only difference from AcceptedWaybillListClickListener, which starts
            // the same activity with state 2.
            intent.putExtra("waybillState", 1);
            fragment.startActivity(intent);
        }
        else {
            Intent intent = new Intent(fragment.getActivity(), DriverSignupActivity.class);
            intent.putExtra("isFinish", true);
            fragment.startActivity(intent);
        }
    }
}
