package com.velnero.cleaner;

import lib.tools.ParcelHelper;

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

    target.back = Utils.findRequiredViewAsType(source, R.id.back, ParcelHelper.decrypt(""), ImageView.class);
    target.btCale = Utils.findRequiredViewAsType(source, R.id.bt_cale, ParcelHelper.decrypt(""), Button.class);
    target.pbar = Utils.findRequiredViewAsType(source, R.id.pbar, ParcelHelper.decrypt(""), ProgressBar.class);
    target.Ing = Utils.findRequiredViewAsType(source, R.id.tv_ing, ParcelHelper.decrypt(""), TextView.class);
    RelativeLayout view = Utils.findRequiredViewAsType(source, R.id.tv_titil, ParcelHelper.decrypt(""), RelativeLayout.class);
    target.llAddTv = Utils.findRequiredViewAsType(source, R.id.ll_add_tv, ParcelHelper.decrypt(""), LinearLayout.class);
    target.calen = Utils.findRequiredViewAsType(source, R.id.tv_claening, ParcelHelper.decrypt(""), TextView.class);
  }

  @Override
  public void unbind() {
    CacheActivity target = this.target;
    if (target == null) throw new IllegalStateException(ParcelHelper.decrypt(""));
    this.target = null;

    target.back = null;
    target.btCale = null;
    target.pbar = null;
    target.Ing = null;
    target.llAddTv = null;
    target.calen = null;
  }
}
