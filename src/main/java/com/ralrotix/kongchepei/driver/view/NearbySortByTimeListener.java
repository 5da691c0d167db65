/*
 * Menu handler that sets its fragment's sortOrder to 0 and reloads the nearby list from the start.
 */
package com.ralrotix.kongchepei.driver.view;

import com.ralrotix.kongchepei.view.menu.ActionMenu;
import com.ralrotix.kongchepei.view.menu.ActionMenuItem;
import com.ralrotix.kongchepei.view.menu.OnActionItemClickListener;

class NearbySortByTimeListener implements OnActionItemClickListener {
    NearbySortByTimeListener(NearbyFreightFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemClick(ActionMenu popup, ActionMenuItem item)
    {
        // Only a change of order reloads; the sibling handlers use 1 and 2 on the same field.
        if(fragment.sortOrder != 0)
        {
            fragment.sortOrder = 0;
            fragment.reloadFromStart();
        }
        return true;
    }

    final NearbyFreightFragment fragment;
}
