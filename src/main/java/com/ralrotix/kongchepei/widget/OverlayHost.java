package com.ralrotix.kongchepei.widget;

import android.view.View;

/**
 * Holds the view that ShowViewRunnable makes visible.
 */
class OverlayHost {
	View view;
}
