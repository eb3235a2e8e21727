package com.velnero.cleaner;

import O000000.OOOO00000.u;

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

    target.back = Utils.findRequiredViewAsType(source, R.id.back, u.O0(""), ImageView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, u.O0(""), TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, u.O0(""), ViewPager.class);
  }

  @Override
  public void unbind() {
    appMangyActivity target = this.target;
    if (target == null) throw new IllegalStateException(u.O0(""));
    this.target = null;

    target.back = null;
    target.tabLayout = null;
    target.viewPager = null;
  }
}
