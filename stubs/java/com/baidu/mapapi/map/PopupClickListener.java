// Stand-in for the Baidu Map SDK 2.x PopupClickListener: told when the shown popup is tapped
// (index 0: a view popup has one part).
package com.baidu.mapapi.map;

public interface PopupClickListener {
	void onClickedPopup(int index);
}
