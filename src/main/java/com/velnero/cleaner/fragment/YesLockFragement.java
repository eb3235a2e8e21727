/*
 * Shows a list in the same layout the unlocked tab inflates, backed by the adapter it was last
 * given. The adapter may arrive before or after the view exists, so both onCreateView and
 * setAdapter attach it.
 */
package com.velnero.cleaner.fragment;

import base.fragment.app.BaseFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.ui.adapter.LockItemAdapter;

import com.velnero.cleaner.R;

/**
 * The locked apps' tab: the locked half of NoLockFragement's split, handed over by NoLockHandler.
 */
public class YesLockFragement extends BaseFragment {
	public ListView listItem;
	public LockItemAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = View.inflate(getContext(), R.layout.fragment_nolock, null);
		listItem = view.findViewById(R.id.list_item);
		listItem.setAdapter(adapter);
		return view;
	}

	public void setAdapter(LockItemAdapter adapter) {
		this.adapter = adapter;
		// Before onCreateView has run, listItem is null, so the adapter is only stored here and
		// attached when the view is built.
		if (listItem != null) listItem.setAdapter(adapter);
	}
}
