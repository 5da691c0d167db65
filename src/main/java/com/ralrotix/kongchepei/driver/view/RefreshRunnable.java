package com.ralrotix.kongchepei.driver.view;

class RefreshRunnable implements Runnable {
    RefreshRunnable(NearbyFreightFragment nearbyfreightfragment)
    {
        super();
        fragment = nearbyfreightfragment;
    }

    @Override
    public void run()
    {
        fragment.refresh();
    }

    final NearbyFreightFragment fragment;
}
