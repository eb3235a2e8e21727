/*
 * Finds appMangyActivity's back button, tab layout and view pager in a source view by id and
 * stores them in its fields. findRequiredViewAsType fails on a missing or wrongly typed view.
 * unbind nulls those fields and the target.
 */
package com.velnero.cleaner;

import base.util.AppUtils;

import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

public class appMangyActivity_ViewBinding implements Unbinder {
  public appMangyActivity target;

  public appMangyActivity_ViewBinding(appMangyActivity target, View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.back, AppUtils.decode(""), ImageView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, AppUtils.decode(""), TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, AppUtils.decode(""), ViewPager.class);
  }

  @Override
  public void unbind() {
    appMangyActivity target = this.target;
    // Calling unbind twice throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException(AppUtils.decode(""));
    this.target = null;

    target.back = null;
    target.tabLayout = null;
    target.viewPager = null;
  }
}
