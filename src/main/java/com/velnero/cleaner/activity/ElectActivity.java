/*
 * Shows battery details on one screen. onCreate inflates the layout, hides the title bar, tints
 * the status bar, looks up the four text views and the back image, and registers an ElectReceiver
 * built with this activity. The static accessors below read and write the battery fields and
 * return the text views for any caller that holds the activity. onDestroy unregisters the same
 * receiver object, and healthText turns a BatteryManager health constant into display text.
 */
package com.velnero.cleaner.activity;

import app.statusbar.util.StatusBarHelper;

import lib.app.base.BaseActivity;
import base.util.AppUtils;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import app.core.ui.BackClickListener;
import app.ui.click.ElectReceiver;

import com.velnero.cleaner.R;

/*
 * 电量
 * ElectActivity
 *
 */
public class ElectActivity extends BaseActivity {

	/**
	 * Battery values kept on the activity; within this class they change only through the static
	 * setters below.
	 */
	public int batteryState;
	public int batteryLevel;
	public double batteryTemp;
	public String statusText;

	public TextView elecNum, temperature, status, voltage;
	public ImageView back;
	/**
	 * Created in the field initializer so that onCreate registers and onDestroy unregisters the
	 * identical instance, which unregisterReceiver requires.
	 */
	public BroadcastReceiver batteryReceiver = new ElectReceiver(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_elect);
		getTitleBar().hide();
		StatusBarHelper.setStatusBarColor(this, getResources().getColor(R.color.main));

		// setContentView must run first, or these lookups return null.
		elecNum = findViewById(R.id.tv_el_num);
		temperature = findViewById(R.id.tv_wendu);
		status = findViewById(R.id.tv_zhuangtai);
		back = findViewById(R.id.back);
		voltage = findViewById(R.id.tv_dianya);

		// The listener receives the activity, so it can act on this screen when the back image is
		// tapped.
		back.setOnClickListener(new BackClickListener(this));

		IntentFilter batteryFilter = new IntentFilter(AppUtils.decode(""));
		Intent intent = new Intent();
		int health = intent.getIntExtra(AppUtils.decode(""), BatteryManager.BATTERY_HEALTH_GOOD);
		String stateText = healthText(health);
		// The receiver stays registered for the whole activity lifetime and is released only in
		// onDestroy.
		registerReceiver(batteryReceiver, new IntentFilter(AppUtils.decode("")));
	}

	/** The text of a battery health (BatteryManager.BATTERY_HEALTH_GOOD to _COLD). */
	public static String healthText(int health) {
		// Returned unchanged for any health value outside the six cases, for example
		// BATTERY_HEALTH_UNKNOWN.
		String stateText = AppUtils.decode("");
		switch (health) {
			case BatteryManager.BATTERY_HEALTH_GOOD:
				stateText = AppUtils.decode("");
				break;
			case BatteryManager.BATTERY_HEALTH_OVERHEAT:
				stateText = AppUtils.decode("");
				break;
			case BatteryManager.BATTERY_HEALTH_DEAD:
				stateText = AppUtils.decode("");
				break;
			case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
				stateText = AppUtils.decode("");
				break;
			case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
				stateText = AppUtils.decode("");
				break;
			case BatteryManager.BATTERY_HEALTH_COLD:
				stateText = AppUtils.decode("");
				break;
			default:
				break;
		}
		return stateText;
	}

	public static TextView getElecNum(ElectActivity activity) {
		return activity.elecNum;
	}

	public static String getStatusText(ElectActivity activity) {
		return activity.statusText;
	}

	public static double getBatteryTemp(ElectActivity activity) {
		return activity.batteryTemp;
	}

	/**
	 * Each setter returns the value it stored, so a caller can assign and use it in one
	 * expression.
	 */
	public static double setBatteryTemp(ElectActivity activity, double temp) {
		activity.batteryTemp = temp;
		return temp;
	}

	public static int getBatteryLevel(ElectActivity activity) {
		return activity.batteryLevel;
	}

	public static int setBatteryLevel(ElectActivity activity, int level) {
		activity.batteryLevel = level;
		return level;
	}

	/**
	 * Ignores the activity and returns text as given.
	 */
	public static String passText(ElectActivity activity, String text) {
		return text;
	}

	public static int getBatteryState(ElectActivity activity) {
		return activity.batteryState;
	}

	public static int setBatteryState(ElectActivity activity, int state) {
		activity.batteryState = state;
		return state;
	}

	public static String setStatusText(ElectActivity activity, String text) {
		activity.statusText = text;
		return text;
	}

	public static TextView getVoltage(ElectActivity activity) {
		return activity.voltage;
	}

	public static TextView getTemperature(ElectActivity activity) {
		return activity.temperature;
	}

	public static TextView getStatus(ElectActivity activity) {
		return activity.status;
	}

	@Override
	public void onDestroy() {
		// Unregisters before super.onDestroy, while the activity is still a valid context for the
		// call.
		unregisterReceiver(batteryReceiver);
		super.onDestroy();
	}

}
