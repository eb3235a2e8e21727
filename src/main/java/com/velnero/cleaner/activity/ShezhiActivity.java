/*
 * Settings screen with two buttons. One button gets a StartServiceListener and the other a
 * StopServiceListener, each built with this activity.
 */
package com.velnero.cleaner.activity;

import app.statusbar.util.StatusBarHelper;

import lib.app.base.BaseActivity;

import android.os.Bundle;
import android.widget.Button;

import app.ui.click.StartServiceListener;
import app.ui.click.StopServiceListener;

import com.velnero.cleaner.R;

public class ShezhiActivity extends BaseActivity {



	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		getTitleBar().hide();
		StatusBarHelper.setStatusBarColor(this, getResources().getColor(R.color.main));
		setContentView(R.layout.activity_shezhi);

		// These ids are looked up in activity_shezhi, so setContentView must come first.
		Button startService = findViewById(R.id.but_open);
		Button stopService = findViewById(R.id.but_colce);

        startService.setOnClickListener(new StartServiceListener(this));

		stopService.setOnClickListener(new StopServiceListener(this));


	}





}
