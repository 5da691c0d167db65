package com.ralrotix.kongchepei.driver.view;

import com.ralrotix.kongchepei.view.action.ActionItem;
import com.ralrotix.kongchepei.view.action.ActionPopup;
import com.ralrotix.kongchepei.view.action.OnActionItemClickListener;

class ModeOneListener implements OnActionItemClickListener {
    ModeOneListener(NearbyFreightFragment nearbyfreightfragment)
    {
        super();
        fragment = nearbyfreightfragment;
    }

    @Override
    public boolean onActionItemClick(ActionPopup popup, ActionItem item)
    {
        if(fragment.sortOrder != 1)
        {
            fragment.sortOrder = 1;
            fragment.reloadFromStart();
        }
        return true;
    }

    final NearbyFreightFragment fragment;
}
