/*
 * Writes the fragment's remaining credit plus a fixed suffix into the balance label, skipping the
 * write when that label is null.
 */
package com.ralrotix.kongchepei.driver.view;

class CreditTextRunnable implements Runnable {
    final CreditRefreshCallback callback;

    CreditTextRunnable(CreditRefreshCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (this.callback.owner.fragment.balanceText != null) {
            String remainingCreditStr = "\u5143";
            // The float cast shows a credit of 12 as 12.0 before the suffix.
            remainingCreditStr = (float) this.callback.owner.fragment.remainingCredit + remainingCreditStr;
            this.callback.owner.fragment.balanceText.setText(remainingCreditStr);
        }
    }
}
