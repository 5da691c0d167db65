package com.ralrotix.kongchepei.driver.view;

import com.ralrotix.kongchepei.view.action.ActionItem;
import com.ralrotix.kongchepei.view.action.ActionPopup;
import com.ralrotix.kongchepei.view.action.OnActionItemClickListener;

class ModeNoneListener implements OnActionItemClickListener {
    ModeNoneListener(NearbyFreightFragment nearbyfreightfragment)
    {
        super();
        fragment = nearbyfreightfragment;
    }

    @Override
    public boolean onActionItemClick(ActionPopup popup, ActionItem item)
    {
        if(fragment.sortOrder != 0)
        {
            fragment.sortOrder = 0;
            fragment.reloadFromStart();
        }
        return true;
    }

    final NearbyFreightFragment fragment;
}
