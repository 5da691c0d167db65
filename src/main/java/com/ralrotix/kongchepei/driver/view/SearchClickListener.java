/*
 * Handles the search button by first hiding the soft keyboard for the clicked view's window. It
 * then either reloads all freight or geocodes the text typed into the host BaseActivity's editTxt
 * field.
 */
package com.ralrotix.kongchepei.driver.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.ralrotix.kongchepei.view.BaseActivity;

class SearchClickListener implements android.view.View.OnClickListener {
    SearchClickListener(NearbyFreightFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view)
    {
        ((InputMethodManager)fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        // Empty text reloads from the start without calling showProgress. Any other text shows
        // progress and passes the string, with a null second argument, to the fragment's search
        // geocoder.
        if(TextUtils.isEmpty(((BaseActivity)fragment.getActivity()).editTxt.getText().toString()))
        {
            fragment.reloadFromStart();
        } else
        {
            fragment.showProgress();
            fragment.search.geocode(((BaseActivity)fragment.getActivity()).editTxt.getText().toString(), null);
        }
    }

    final NearbyFreightFragment fragment;
}
