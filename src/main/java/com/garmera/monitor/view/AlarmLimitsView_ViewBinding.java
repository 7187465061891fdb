/*
 * Binds AlarmLimitsView's three TextViews and routes clicks on the rlLimits layout to
 * onLayoutClick; unbind clears the fields and detaches that listener.
 */
package com.garmera.monitor.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garmera.monitor.R;

public class AlarmLimitsView_ViewBinding implements Unbinder {
  private AlarmLimitsView target;

  private View rlLimitsView;

  @UiThread
  public AlarmLimitsView_ViewBinding(AlarmLimitsView target) {
    // The view itself is the root searched for every id.
    this(target, target);
  }

  @UiThread
  public AlarmLimitsView_ViewBinding(final AlarmLimitsView target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view found is not a TextView.
    target.tvAlarmLimits = Utils.findRequiredViewAsType(source, R.id.tvAlarmsLimits, "field 'tvAlarmLimits'", TextView.class);
    target.tvAlarmStatus = Utils.findRequiredViewAsType(source, R.id.tvAlarmsStatus, "field 'tvAlarmStatus'", TextView.class);
    target.tvLimitsTitle = Utils.findRequiredViewAsType(source, R.id.tvLimitsTitle, "field 'tvLimitsTitle'", TextView.class);
    // rlLimits is bound only for its click, with no field on the target, so the view is held here
    // to detach the listener later.
    view = Utils.findRequiredView(source, R.id.rlLimits, "method 'onLayoutClick'");
    rlLimitsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLayoutClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AlarmLimitsView target = this.target;
    // A second unbind throws, since target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAlarmLimits = null;
    target.tvAlarmStatus = null;
    target.tvLimitsTitle = null;

    rlLimitsView.setOnClickListener(null);
    rlLimitsView = null;
  }
}
