package com.ralrotix.kongchepei.driver.view;

import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.ralrotix.kongchepei.view.BaseActivity;

class SearchClickListener implements android.view.View.OnClickListener {
    SearchClickListener(NearbyFreightFragment nearbyfreightfragment)
    {
        super();
        fragment = nearbyfreightfragment;
    }

    @Override
    public void onClick(View view)
    {
        ((InputMethodManager)fragment.getActivity().getSystemService("input_method")).hideSoftInputFromWindow(view.getWindowToken(), 2);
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
