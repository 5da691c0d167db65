/*
 * Opens DriverFreightDetailActivity for a tapped freight row. It passes the freight's objectId as
 * an intent extra and the whole JFFreight through AppStateHolder's shared object.
 */
package com.ralrotix.kongchepei.driver.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralrotix.kongchepei.common.AppStateHolder;
import com.ralrotix.kongchepei.model.JFFreight;

class FreightItemClickListener implements AdapterView.OnItemClickListener {
    FreightItemClickListener(NearbyFreightFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        // The freight comes from the row view's tag, which FreightArrayAdapter sets. Rows without
        // a tag are ignored.
        JFFreight freight = (JFFreight)view.getTag();
        if(freight != null)
        {
            Intent intent = new Intent(fragment.getActivity(), DriverFreightDetailActivity.class);
            intent.putExtra("objectId", freight.getObjectId());
            AppStateHolder.setSharedObject(freight);
            fragment.startActivity(intent);
        }
    }

    final NearbyFreightFragment fragment;
}
