/*
 * Finds VirusActivity's four bound views in a source view by id and assigns them to its fields.
 * findRequiredViewAsType fails when an id is absent or has the wrong type. unbind clears the same
 * fields again.
 */
package com.velnero.cleaner;

import base.util.AppUtils;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class VirusActivity_ViewBinding implements Unbinder {
  public VirusActivity target;

  public VirusActivity_ViewBinding(VirusActivity target, View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.back, AppUtils.decode(""), ImageView.class);
    target.Ing = Utils.findRequiredViewAsType(source, R.id.tv_ing, AppUtils.decode(""), TextView.class);
    target.llAddTv = Utils.findRequiredViewAsType(source, R.id.ll_add_tv, AppUtils.decode(""), LinearLayout.class);
    target.prbar = Utils.findRequiredViewAsType(source, R.id.pbar, AppUtils.decode(""), ProgressBar.class);
  }

  @Override
  public void unbind() {
    VirusActivity target = this.target;
    // A second unbind throws here, because the first one already set target to null.
    if (target == null) throw new IllegalStateException(AppUtils.decode(""));
    this.target = null;

    target.back = null;
    target.Ing = null;
    target.llAddTv = null;
    target.prbar = null;
  }
}
