/*
 * Lists system apps, following the same flow as the user-app fragment. onCreateView shows the
 * pb_sys progress bar, binds the list and attaches an adapter over an empty appList. A worker
 * thread loads all app infos, keeps those whose isSystemApp is true, and posts them to an
 * AppinfoHandler with what 15. getAppList returns the list the adapter was built over.
 */
package com.velnero.cleaner.fragment;

import app.core.main.fragment.SdAppinfoItemClickListener;
import app.core.main.fragment.AppinfoHandler;
import app.core.main.fragment.SdAppinfoListener;

import app.ui.adapter.AppListAdapter;

import app.core.main.bean.AppInfo;

import base.fragment.app.BaseFragment;
import base.util.AppUtils;

import android.annotation.SuppressLint;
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
 * 系统应用界面类
 */
public class SdAppinfoFragement extends BaseFragment {
	public Unbinder unbinder;
	/**
	 * Null until onCreateView gives the adapter a new empty list. getAppList returns null before
	 * then.
	 */
	public List<AppInfo> appList;
	public ProgressBar sysProgressBar;
	@BindView(R.id.list_item)
	public ListView listItem;
	public AppListAdapter adapter;
	@SuppressLint("HandlerLeak")
	public Handler handler;

	/**
	 * The handler is created at construction so the worker always has a target.
	 */
	public SdAppinfoFragement() {
		AppUtils.decode("");
		handler = new AppinfoHandler(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = View.inflate(getContext(), R.layout.fragment_sdappinfo, null);
		sysProgressBar = view.findViewById(R.id.pb_sys);
		if (sysProgressBar.getVisibility() != View.VISIBLE) {
			sysProgressBar.setVisibility(View.VISIBLE);
		}
		// Binding must precede the setAdapter call, which uses the bound listItem.
		unbinder = ButterKnife.bind(this, view);
		appList = new ArrayList<AppInfo>();
		adapter = new AppListAdapter(getContext(), appList, handler);
		listItem.setAdapter(adapter);
		final SdAppinfoListener listener = new SdAppinfoListener(this);
		// Filled only on the worker thread and passed whole in the message.
		final List<AppInfo> list = new ArrayList<AppInfo>();
		new Thread(new Runnable() {

			@Override
			public void run() {
				List<AppInfo> sdApps = AppUtils.loadAppInfos(view.getContext());

				for (AppInfo app : sdApps) {
					if (app.isSystemApp) {

						list.add(app);
						Log.e(AppUtils.decode(""), AppUtils.decode(""));
					}
				}
				// What 15 distinguishes this result from the 12 that AppinfoFragement sends to the
				// same AppinfoHandler class.
				SdAppinfoFragement.getHandler(listener.fragment).obtainMessage(15, list).sendToTarget();
			}
		}).start();

		listItem.setOnItemClickListener(new SdAppinfoItemClickListener(this));

		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Nulls listItem through the binding. A second call throws IllegalStateException.
		unbinder.unbind();
	}

	public static Handler getHandler(SdAppinfoFragement fragement) {
		return fragement.handler;
	}

	public static List getAppList(SdAppinfoFragement fragement) {
		return fragement.appList;
	}

	public interface SdAppLoadListener {
	}
}
