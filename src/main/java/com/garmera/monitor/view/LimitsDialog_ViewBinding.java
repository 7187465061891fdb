/*
 * Connects a LimitsDialog's widgets and button handlers from a view tree, and later disconnects
 * them. The constructor finds six widgets by resource id and writes them straight into the
 * dialog's fields. It then attaches debounced click listeners to the OK and Default buttons, which
 * call back into the dialog. unbind reverses all of this and works only once per binding.
 */
package com.garmera.monitor.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garmera.monitor.R;
import com.kyleduo.switchbutton.SwitchButton;

public class LimitsDialog_ViewBinding implements Unbinder {
  private LimitsDialog target;

  private View btnLimitsOKView;

  private View btnLimitsDefaultView;

  @UiThread
  public LimitsDialog_ViewBinding(LimitsDialog target) {
    // Searches from the dialog window's decor view, so the dialog's layout must already be set
    // before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LimitsDialog_ViewBinding(final LimitsDialog target, View source) {
    this.target = target;

    View view;
    target.npUpper = Utils.findRequiredViewAsType(source, R.id.npLimitsDialogUpper, "field 'npUpper'", NumberPicker.class);
    target.npLower = Utils.findRequiredViewAsType(source, R.id.npLimitsDialogLower, "field 'npLower'", NumberPicker.class);
    // The two float pickers are optional, so their fields stay null when the layout lacks those
    // ids, where a required lookup would fail.
    target.npUpper_float = Utils.findOptionalViewAsType(source, R.id.npLimitsDialogUpper_float, "field 'npUpper_float'", NumberPicker.class);
    target.npLower_float = Utils.findOptionalViewAsType(source, R.id.npLimitsDialogLower_float, "field 'npLower_float'", NumberPicker.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvLimitsDialogTitle, "field 'tvTitle'", TextView.class);
    target.sbAlarmEnable = Utils.findRequiredViewAsType(source, R.id.sbAlarmEnable, "field 'sbAlarmEnable'", SwitchButton.class);
    view = Utils.findRequiredView(source, R.id.btnLimitsOK, "method 'onOkClick'");
    btnLimitsOKView = view;
    // Debouncing ignores repeat clicks in quick succession, so a double tap does not run onOkClick
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOkClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnLimitsDefault, "method 'onDefaultClick'");
    btnLimitsDefaultView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDefaultClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LimitsDialog target = this.target;
    // A second unbind call throws here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.npUpper = null;
    target.npLower = null;
    target.npUpper_float = null;
    target.npLower_float = null;
    target.tvTitle = null;
    target.sbAlarmEnable = null;

    // Removing the listeners drops the anonymous classes' references to the dialog.
    btnLimitsOKView.setOnClickListener(null);
    btnLimitsOKView = null;
    btnLimitsDefaultView.setOnClickListener(null);
    btnLimitsDefaultView = null;
  }
}
