/*
 * Splits the installed apps into locked and unlocked lists. onCreateView binds the list view and
 * starts a worker thread that loads all app infos and the names held by RecordStore. It puts each
 * app in lockedApps when its packageName is among those names and in unlockedApps otherwise, then
 * sends empty message 0 to NoLockHandler. The static accessors let other code read and replace the
 * lists, the store and the adapter; the adapter is set only through setAdapter.
 */
package com.velnero.cleaner.fragment;

import app.core.main.fragment.NoLockHandler;

import app.db.store.RecordStore;
import app.ui.adapter.LockItemAdapter;

import app.core.main.bean.AppInfo;

import base.fragment.app.BaseFragment;
import base.util.AppUtils;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.velnero.cleaner.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用锁的界面类
 */
public class NoLockFragement extends BaseFragment {
	@BindView(R.id.list_item)
	public ListView listItem;
	public Handler handler;
	/**
	 * Both lists are null until the worker runs, and each onCreateView replaces them with new
	 * lists.
	 */
	public List<AppInfo> lockedApps;
	public List<AppInfo> unlockedApps;
	public LockItemAdapter adapter;
	public Unbinder unbinder;
	public List<AppInfo> allApps;
	public RecordStore lockManager;

	/**
	 * The handler exists from construction, before the worker sends to it.
	 */
	public NoLockFragement(){
		AppUtils.decode("");
		handler = new NoLockHandler(this);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = View.inflate(getContext(), R.layout.fragment_nolock, null);
		unbinder = ButterKnife.bind(this, view);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// All three lists and the store are assigned on the worker thread, not the main
				// thread.
				allApps = AppUtils.loadAppInfos(view.getContext());
				lockedApps = new ArrayList();
				unlockedApps = new ArrayList();
				lockManager = RecordStore.getInstance(view.getContext());
				List<String> lockNames = lockManager.loadNames();
				// Each app lands in exactly one list. contains is a linear scan, so 100 apps
				// checked against 20 names cost up to 2000 comparisons.
				for (AppInfo appInfo : allApps) {
					if(lockNames.contains(appInfo.packageName))
						lockedApps.add(appInfo);
					else
						unlockedApps.add(appInfo);
				}
				// Message 0 carries no payload, so the handler must read the results from the
				// fields set above.
				handler.sendEmptyMessage(0);
			}
		}).start();
		return view;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		unbinder.unbind();
	}

	/**
	 * These accessors use raw List types, so callers get no element type checking.
	 */
	public static List getAllApps(NoLockFragement fragement) {
		return fragement.allApps;
	}

	public static RecordStore getLockManager(NoLockFragement fragement) {
		return fragement.lockManager;
	}

	public static Handler getHandler(NoLockFragement fragement) {
		return fragement.handler;
	}

	public static List setLockedApps(NoLockFragement fragement, List list) {
		fragement.lockedApps = list;
		return list;
	}

	public static RecordStore setLockManager(NoLockFragement fragement, RecordStore store) {
		fragement.lockManager = store;
		return store;
	}

	public static LockItemAdapter setAdapter(NoLockFragement fragement, LockItemAdapter adapter) {
		fragement.adapter = adapter;
		return adapter;
	}

	public static List getUnlockedApps(NoLockFragement fragement) {
		return fragement.unlockedApps;
	}

	public static List setUnlockedApps(NoLockFragement fragement, List list) {
		fragement.unlockedApps = list;
		return list;
	}

	public static LockItemAdapter getAdapter(NoLockFragement fragement) {
		return fragement.adapter;
	}

	public static List setAllApps(NoLockFragement fragement, List list) {
		fragement.allApps = list;
		return list;
	}

	public static List getLockedApps(NoLockFragement fragement) {
		return fragement.lockedApps;
	}
}
