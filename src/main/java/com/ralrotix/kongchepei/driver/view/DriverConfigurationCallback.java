/*
 * Declares hooks for progress display, a busy flag, a location change paired with the current
 * location, and a refresh.
 */
package com.ralrotix.kongchepei.driver.view;

import com.ralrotix.kongchepei.model.common.JFCityLocation;

public interface DriverConfigurationCallback {
    void showProgress();
    void hideProgress();
    void setBusy(boolean busy);
    void onLocationChanged(JFCityLocation location, JFCityLocation currentLocation);
    void refresh();
}
