/*
 * Wraps the fragment's refresh call in a Runnable so it can be posted or scheduled to run later.
 */
package com.ralrotix.kongchepei.driver.view;

class RefreshRunnable implements Runnable {
    RefreshRunnable(NearbyFreightFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void run()
    {
        fragment.refresh();
    }

    final NearbyFreightFragment fragment;
}
