/*
 * Performs the same label update as CreditTextRunnable but reads the fragment directly. It writes
 * the remaining credit, cast to float, plus a fixed suffix, and only when the balance label is
 * non-null.
 */
package com.ralrotix.kongchepei.driver.view;

class FragmentCreditTextRunnable implements Runnable {
    final TradeManagementFragment fragment;

    FragmentCreditTextRunnable(TradeManagementFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (this.fragment.balanceText != null) {
            String remainingCreditStr = "\u5143";
            remainingCreditStr = (float) this.fragment.remainingCredit + remainingCreditStr;
            this.fragment.balanceText.setText(remainingCreditStr);
        }
    }
}
