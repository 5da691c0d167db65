/*
 * Opens the fulfilled waybill list activity with waybillState 8 when the installation is
 * registered, and otherwise starts sign-up with isFinish set to true.
 */
package com.ralrotix.kongchepei.driver.view;

import android.content.Intent;
import android.view.View;

import com.ralrotix.kongchepei.controller.JFUserFactory;
import com.ralrotix.kongchepei.view.FullfilledWaybillListActivity;

class FulfilledWaybillListClickListener implements View.OnClickListener {
    final TradeManagementFragment fragment;

    FulfilledWaybillListClickListener(TradeManagementFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (JFUserFactory.getInstance().isInstallationRegistered()) {
            Intent intent = new Intent(fragment.getActivity(), FullfilledWaybillListActivity.class);
            // The other waybill listeners send states 1 and 2 to WayBillListActivity, but this
            // state goes to a separate activity, FullfilledWaybillListActivity.
            intent.putExtra("waybillState", 8);
            fragment.startActivity(intent);
        }
        else {
            Intent intent = new Intent(fragment.getActivity(), DriverSignupActivity.class);
            intent.putExtra("isFinish", true);
            fragment.startActivity(intent);
        }
    }
}
