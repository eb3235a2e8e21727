/*
 * Fills CacheActivity's view fields from a source view by resource id using ButterKnife's
 * findRequiredViewAsType, which checks each view's type. unbind nulls those fields and detaches
 * this binder from its target.
 */
package com.velnero.cleaner;

import base.util.AppUtils;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CacheActivity_ViewBinding implements Unbinder {
  public CacheActivity target;

  public CacheActivity_ViewBinding(CacheActivity target, View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.back, AppUtils.decode(""), ImageView.class);
    target.btCale = Utils.findRequiredViewAsType(source, R.id.bt_cale, AppUtils.decode(""), Button.class);
    target.pbar = Utils.findRequiredViewAsType(source, R.id.pbar, AppUtils.decode(""), ProgressBar.class);
    target.Ing = Utils.findRequiredViewAsType(source, R.id.tv_ing, AppUtils.decode(""), TextView.class);
    // The title layout must be present and be a RelativeLayout for binding to succeed, but it is
    // not stored in any field of the activity.
    RelativeLayout view = Utils.findRequiredViewAsType(source, R.id.tv_titil, AppUtils.decode(""), RelativeLayout.class);
    target.llAddTv = Utils.findRequiredViewAsType(source, R.id.ll_add_tv, AppUtils.decode(""), LinearLayout.class);
    target.calen = Utils.findRequiredViewAsType(source, R.id.tv_claening, AppUtils.decode(""), TextView.class);
  }

  @Override
  public void unbind() {
    CacheActivity target = this.target;
    // Calling unbind a second time, after target has been cleared, throws instead of quietly doing
    // nothing.
    if (target == null) throw new IllegalStateException(AppUtils.decode(""));
    // The target is detached before its fields are nulled, so this binder no longer holds the
    // activity.
    this.target = null;

    target.back = null;
    target.btCale = null;
    target.pbar = null;
    target.Ing = null;
    target.llAddTv = null;
    target.calen = null;
  }
}
