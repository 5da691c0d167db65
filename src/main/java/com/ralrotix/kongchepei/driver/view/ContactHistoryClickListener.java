/*
 * Opens the contact history list, with no extras, when the installation is registered, and
 * otherwise starts sign-up with isFinish set to true. It makes the same registration check as the
 * waybill list listeners and differs only in its target activity.
 */
package com.ralrotix.kongchepei.driver.view;

import android.content.Intent;
import android.view.View;

import com.ralrotix.kongchepei.controller.JFUserFactory;
import com.ralrotix.kongchepei.view.ContactHistoryListActivity;

class ContactHistoryClickListener implements View.OnClickListener {
    final TradeManagementFragment fragment;

    ContactHistoryClickListener(TradeManagementFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (JFUserFactory.getInstance().isInstallationRegistered()) {
            Intent intent = new Intent(fragment.getActivity(), ContactHistoryListActivity.class);
            fragment.startActivity(intent);
        }
        else {
            Intent intent = new Intent(fragment.getActivity(), DriverSignupActivity.class);
            intent.putExtra("isFinish", true);
            fragment.startActivity(intent);
        }
    }
}
