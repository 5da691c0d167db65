/*
 * Menu handler that sets its fragment's sortOrder to 2 and reloads the nearby list from the start.
 */
package com.ralrotix.kongchepei.driver.view;

import com.ralrotix.kongchepei.view.menu.ActionMenu;
import com.ralrotix.kongchepei.view.menu.ActionMenuItem;
import com.ralrotix.kongchepei.view.menu.OnActionItemClickListener;

class NearbySortByPriceListener implements OnActionItemClickListener {
    NearbySortByPriceListener(NearbyFreightFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemClick(ActionMenu popup, ActionMenuItem item)
    {
        // Picking order 2 again skips the reload; returning true consumes the click either way.
        if(fragment.sortOrder != 2)
        {
            fragment.sortOrder = 2;
            fragment.reloadFromStart();
        }
        return true;
    }

    final NearbyFreightFragment fragment;
}
