package com.velnero.cleaner;

import O000000.OOOO00000.u;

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

    target.back = Utils.findRequiredViewAsType(source, R.id.back, u.O0(""), ImageView.class);
    target.Ing = Utils.findRequiredViewAsType(source, R.id.tv_ing, u.O0(""), TextView.class);
    target.llAddTv = Utils.findRequiredViewAsType(source, R.id.ll_add_tv, u.O0(""), LinearLayout.class);
    target.prbar = Utils.findRequiredViewAsType(source, R.id.pbar, u.O0(""), ProgressBar.class);
  }

  @Override
  public void unbind() {
    VirusActivity target = this.target;
    if (target == null) throw new IllegalStateException(u.O0(""));
    this.target = null;

    target.back = null;
    target.Ing = null;
    target.llAddTv = null;
    target.prbar = null;
  }
}
