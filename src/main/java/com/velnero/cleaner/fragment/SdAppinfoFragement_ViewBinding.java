/*
 * Generated ButterKnife binding for SdAppinfoFragement. It stores the required list_item view,
 * cast to ListView, in target.listItem. unbind nulls both the target and the field, so a second
 * unbind throws IllegalStateException.
 */
package com.velnero.cleaner.fragment;

import base.util.AppUtils;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velnero.cleaner.R;

public class SdAppinfoFragement_ViewBinding implements Unbinder {
  public SdAppinfoFragement target;

  public SdAppinfoFragement_ViewBinding(SdAppinfoFragement target, View source) {
    this.target = target;

    target.listItem = Utils.findRequiredViewAsType(source, R.id.list_item, AppUtils.decode(""), ListView.class);
  }

  @Override
  public void unbind() {
    SdAppinfoFragement target = this.target;
    if (target == null) throw new IllegalStateException(AppUtils.decode(""));
    this.target = null;

    target.listItem = null;
  }
}
