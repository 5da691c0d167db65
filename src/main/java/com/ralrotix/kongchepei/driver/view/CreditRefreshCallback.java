/*
 * Receives the result of a user refresh started by RefreshUserRunnable. On success it copies the
 * user's remaining credit into the fragment, then posts a CreditTextRunnable to the fragment's UI
 * handler to update the label. Both error callbacks do nothing, so the old value stays shown.
 */
package com.ralrotix.kongchepei.driver.view;

import com.ralrotix.kongchepei.controller.JFCallback;
import com.ralrotix.kongchepei.controller.JFIOException;
import com.ralrotix.kongchepei.controller.JFUserException;
import com.ralrotix.kongchepei.model.JFUser;

class CreditRefreshCallback implements JFCallback {
    final RefreshUserRunnable owner;
    final JFUser user;

    CreditRefreshCallback(RefreshUserRunnable owner, JFUser user) {
       this.owner = owner;
       this.user = user;
    }

    @Override
    public void onSuccess() {
        this.owner.fragment.remainingCredit = this.user.getRemainingCredit();
        this.owner.fragment.uiHandler.post(new CreditTextRunnable(this));
    }

    @Override
    public void onServerError(JFIOException e) {

    }

    @Override
    public void onUserError(JFUserException e) {

    }
}
