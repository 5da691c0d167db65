// Stand-in for the Baidu Map SDK 2.x BMapManager: there is no map engine here, so start and stop
// have nothing to run.
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {

	public BMapManager(Context context) {
	}

	public void start() {
	}

	public void stop() {
	}
}
