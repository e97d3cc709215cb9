/*
 * Inflates the tab row and treats each direct child as a tab. A click on a tab marks only that tab
 * selected and passes its index to the listener. Tab 0 starts selected.
 */
package com.LorvoVia.sdk.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.LorvoVia.sdk.utils.Auto_ResourceUtils;

/**
 * The registration screen's tab row: one tab a page, the checked one marked as selected.
 */
public class Auto_RegisterTabFragment extends Auto_BaseFragment {
	public interface IRegisterMenuListener {
		void onRegisterMenuItemClick(int position);
	}

	private IRegisterMenuListener listener;
	private ViewGroup tabs;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		tabs = (ViewGroup) inflater.inflate(Auto_ResourceUtils.getLayoutResId(getActivity(), "auto_register_tab_fragment"),
				container, false);
		for (int i = 0; i < tabs.getChildCount(); i++) {
			// Copied into a final variable so that each click handler keeps its own index.
			final int position = i;
			tabs.getChildAt(i).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					setCheckedPosition(position);
					// The field is read at click time, so a listener set after the view was built
					// still works; with none, a click only moves the selection.
					if (listener != null) {
						listener.onRegisterMenuItemClick(position);
					}
				}
			});
		}
		setCheckedPosition(0);
		return tabs;
	}

	public void setOnMenuListener(IRegisterMenuListener listener) {
		this.listener = listener;
	}

	/**
	 * Needs onCreateView to have run, since tabs is null before then; a position out of range
	 * leaves every tab unselected.
	 */
	public void setCheckedPosition(int position) {
		for (int i = 0; i < tabs.getChildCount(); i++) {
			tabs.getChildAt(i).setSelected(i == position);
		}
	}
}
