/*
 * Tab spec built from two icon resources, a fragment class and its arguments. getIndicator
 * inflates a new tab_indicator view on each call, with a state list that switches icons by
 * selection. The other getters return the constructor values unchanged.
 */
package com.ralrotix.kongchepei.view.tab;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.ralrotix.kongchepei.R;

/**
 * A tab shown as an icon, with another icon while selected.
 */
public class TabItem implements TabSpec {
	/**
	 * Used both to inflate the indicator and to load the two drawables.
	 */
	private final Context context;
	private final int icon;
	private final int iconSelected;
	private final Class<? extends Fragment> fragmentClass;
	/**
	 * Whether this tab starts selected, fixed when the tab is made.
	 */
	private final boolean selected;
	private final Bundle arguments;

	public TabItem(Context context, int icon, int iconSelected, Class<? extends Fragment> fragmentClass,
			boolean selected, Bundle arguments) {
		this.context = context;
		this.icon = icon;
		this.iconSelected = iconSelected;
		this.fragmentClass = fragmentClass;
		this.selected = selected;
		this.arguments = arguments;
	}

	@Override
	public View getIndicator() {
		View indicator = LayoutInflater.from(context).inflate(R.layout.tab_indicator, null);
		StateListDrawable drawable = new StateListDrawable();
		// The selected state must be added before the empty state set, because a StateListDrawable
		// uses the first entry that matches and the empty set matches every state.
		drawable.addState(new int[] { android.R.attr.state_selected },
				context.getResources().getDrawable(iconSelected));
		drawable.addState(new int[0], context.getResources().getDrawable(icon));
		((ImageView) indicator.findViewById(R.id.tab_icon)).setImageDrawable(drawable);
		return indicator;
	}

	@Override
	public Class<? extends Fragment> getFragmentClass() {
		return fragmentClass;
	}

	@Override
	public Bundle getArguments() {
		return arguments;
	}

	@Override
	public boolean isSelected() {
		return selected;
	}
}
