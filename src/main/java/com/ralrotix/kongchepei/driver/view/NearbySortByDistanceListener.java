/*
 * Menu handler that sets its fragment's sortOrder to 1 and reloads the nearby list from the start.
 */
package com.ralrotix.kongchepei.driver.view;

import com.ralrotix.kongchepei.view.menu.ActionMenu;
import com.ralrotix.kongchepei.view.menu.ActionMenuItem;
import com.ralrotix.kongchepei.view.menu.OnActionItemClickListener;

class NearbySortByDistanceListener implements OnActionItemClickListener {
    NearbySortByDistanceListener(NearbyFreightFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemClick(ActionMenu popup, ActionMenuItem item)
    {
        // Picking order 1 again skips the reload; the click is consumed either way.
        if(fragment.sortOrder != 1)
        {
            fragment.sortOrder = 1;
            fragment.reloadFromStart();
        }
        return true;
    }

    final NearbyFreightFragment fragment;
}
