/*
 * Generated ButterKnife binding for NoLockFragement. It fills target.listItem with the required
 * list_item ListView. unbind nulls the target and that field, and calling it again throws
 * IllegalStateException.
 */
package com.velnero.cleaner.fragment;

import base.util.AppUtils;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velnero.cleaner.R;

public class NoLockFragement_ViewBinding implements Unbinder {
  public NoLockFragement target;

  public NoLockFragement_ViewBinding(NoLockFragement target, View source) {
    this.target = target;

    target.listItem = Utils.findRequiredViewAsType(source, R.id.list_item, AppUtils.decode(""), ListView.class);
  }

  @Override
  public void unbind() {
    NoLockFragement target = this.target;
    if (target == null) throw new IllegalStateException(AppUtils.decode(""));
    this.target = null;

    target.listItem = null;
  }
}
