/*
 * Copies a plate into the user detail form: the province and city prefix spinners are set from the
 * plate's indices, and the number field is set from getNumbers. Each index must fall within its
 * spinner's range of items.
 */
package com.ralrotix.kongchepei.driver.view;

import com.ralrotix.kongchepei.model.common.JFPlate;

class PlateInfoApplier implements Runnable {
    final DriverUserDetailActivity activity;
    final JFPlate plate;

    PlateInfoApplier(DriverUserDetailActivity activity, JFPlate plate) {
        this.activity = activity;
        this.plate = plate;
    }

    @Override
    public void run() {
        this.activity.provinceSpinner.setSelection(this.plate.getProvinceIdx());
        this.activity.cityPrefixSpinner.setSelection(this.plate.getCityPrefixIdx());
        this.activity.plateNumberEdit.setText(this.plate.getNumbers());
    }
}
