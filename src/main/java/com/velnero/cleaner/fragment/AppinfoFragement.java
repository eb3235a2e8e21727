/*
 * Lists the apps that are not system apps. onCreateView shows the progress bar, binds the list
 * with ButterKnife and attaches an adapter over an empty appList. It then starts a worker thread
 * that loads all app infos, keeps those whose isSystemApp is false, and posts the filtered list to
 * the fragment's AppinfoHandler with what 12. onDestroyView releases the binding.
 */
package com.velnero.cleaner.fragment;

import app.ui.adapter.AppListAdapter;

import app.core.main.bean.AppInfo;
import app.core.main.fragment.AppinfoHandler;
import app.core.main.fragment.AppinfoItemClickListener;
import app.core.main.fragment.AppinfoListener;

import base.fragment.app.BaseFragment;
import base.util.AppUtils;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.velnero.cleaner.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户应用界面类
 */
public class AppinfoFragement extends BaseFragment {
	public ProgressBar progressBar;
	public Intent intent;
	public Uri uri;
	public Unbinder unbinder;
	/**
	 * Null until onCreateView, which gives the adapter a new empty list.
	 */
	public List<AppInfo> appList;
	@BindView(R.id.list_item)
	public ListView listItem;
	public AppListAdapter adapter;
	@SuppressLint("HandlerLeak")
	public Handler handler;

	/**
	 * Creates the handler at construction, so it exists before any worker thread posts to it.
	 */
	public AppinfoFragement() {
		AppUtils.decode("");
		appList = null;
		handler = new AppinfoHandler(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = View.inflate(getContext(), R.layout.fragment_appinfo, null);
		progressBar = view.findViewById(R.id.pb_user);
		// Forces the progress bar visible each time the view is built.
		if (progressBar.getVisibility() != View.VISIBLE) {
			progressBar.setVisibility(View.VISIBLE);
		}
		// Must run before listItem is used, because the binding is what fills that field.
		unbinder = ButterKnife.bind(this, view);
		appList = new ArrayList<AppInfo>();
		adapter = new AppListAdapter(getContext(), appList, handler);
		listItem.setAdapter(adapter);
		// A separate list, filled only on the worker thread and handed over whole in the message,
		// so the adapter's appList is never touched off the main thread here.
		final List<AppInfo> list = new ArrayList<AppInfo>();
		// Built so the worker can reach this fragment through the listener's fragment field.
		final AppinfoListener listener = new AppinfoListener(this);
		new Thread(new Runnable() {
			@Override
			public void run() {
				List<AppInfo> allApps = AppUtils.loadAppInfos(view.getContext());
				for (AppInfo app : allApps) {
					if (!app.isSystemApp) {
						list.add(app);
						Log.e(AppUtils.decode(""), AppUtils.decode(""));
					}
				}
				// The list travels as the message obj. What 12 tells it apart from the 15 that
				// SdAppinfoFragement sends to the same AppinfoHandler class.
				AppinfoFragement.getHandler(listener.fragment).obtainMessage(12, list).sendToTarget();
			}
		}).start();

		listItem.setOnItemClickListener(new AppinfoItemClickListener(this));

		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clears listItem through the generated binding. A second call throws, because the binding
		// has already dropped its target.
		unbinder.unbind();
	}

	public static Handler getHandler(AppinfoFragement fragement) {
		return fragement.handler;
	}

	public interface AppLoadListener {
	}
}
