/*
 * Looks up CourseActivity's views by id with ButterKnife type checks and stores three of them.
 * unbind clears those fields.
 */
package com.velnero.cleaner;

import base.util.AppUtils;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CourseActivity_ViewBinding implements Unbinder {
  public CourseActivity target;

  public CourseActivity_ViewBinding(CourseActivity target, View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.back, AppUtils.decode(""), ImageView.class);
    target.btQingli = Utils.findRequiredViewAsType(source, R.id.bt_qingli, AppUtils.decode(""), Button.class);
    target.listItem = Utils.findRequiredViewAsType(source, R.id.list_item, AppUtils.decode(""), ListView.class);
    // This text view must exist with the right type for binding to succeed, but no field keeps it.
    TextView view = Utils.findRequiredViewAsType(source, R.id.tv_claening, AppUtils.decode(""), TextView.class);
  }

  @Override
  public void unbind() {
    CourseActivity target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException(AppUtils.decode(""));
    this.target = null;

    target.back = null;
    target.btQingli = null;
    target.listItem = null;
  }
}
