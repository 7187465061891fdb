/*
 * Wires SettingsActivity's annotated fields and click methods to the views of its layout, and
 * undoes that wiring on unbind. The constructor looks up each required view by id, casts it to the
 * field's type and stores it into the activity. For the four clickable views it also keeps the
 * view in a field and attaches a debouncing listener that calls the matching activity method.
 * unbind may run only once: it drops the target, nulls the activity's view fields and detaches and
 * forgets those four listeners.
 */
package com.garmera.monitor.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garmera.monitor.R;
import com.garmera.monitor.view.AdjustNumberView;
import com.garmera.monitor.view.AlarmLimitsView;
import com.kyleduo.switchbutton.SwitchButton;

public class SettingsActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; null here means the bindings were already
   * cleared.
   */
  private SettingsActivity target;

  /**
   * Held only so unbind can remove the click listener; the same holds for the three fields below.
   */
  private View sbDemoView;

  private View btnTempUnitView;

  private View rlAboutUsView;

  private View btnAutoIntervalView;

  @UiThread
  public SettingsActivity_ViewBinding(SettingsActivity target) {
    // Uses the window's decor view as the root, so any view in the activity's window can be found;
    // the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingsActivity_ViewBinding(final SettingsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing, naming the field and method in its message,
    // so a layout without sbDemo fails here rather than later with a null field.
    view = Utils.findRequiredView(source, R.id.sbDemo, "field 'sbDemo' and method 'toggleDemo'");
    target.sbDemo = Utils.castView(view, R.id.sbDemo, "field 'sbDemo'", SwitchButton.class);
    sbDemoView = view;
    // The debouncing listener ignores further clicks that arrive before the current one has been
    // handled, so a quick double tap does not toggle twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toggleDemo();
      }
    });
    // Views that are only read or written, never clicked, are found and type-checked in one call
    // and need no kept reference.
    target.tvAppVer = Utils.findRequiredViewAsType(source, R.id.tvAppVer, "field 'tvAppVer'", TextView.class);
    target.anvBrightness = Utils.findRequiredViewAsType(source, R.id.anvBrightness, "field 'anvBrightness'", AdjustNumberView.class);
    target.anvAlarmVolume = Utils.findRequiredViewAsType(source, R.id.anvAlarmVolume, "field 'anvAlarmVolume'", AdjustNumberView.class);
    target.anvPulsePeakVolume = Utils.findRequiredViewAsType(source, R.id.anvPulsePeakVolume, "field 'anvPulsePeakVolume'", AdjustNumberView.class);
    view = Utils.findRequiredView(source, R.id.btnTempUnit, "field 'btnTempUnit' and method 'toggleTempUnit'");
    target.btnTempUnit = Utils.castView(view, R.id.btnTempUnit, "field 'btnTempUnit'", Button.class);
    btnTempUnitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toggleTempUnit();
      }
    });
    target.alvHR = Utils.findRequiredViewAsType(source, R.id.alvHR, "field 'alvHR'", AlarmLimitsView.class);
    target.alvSPO2 = Utils.findRequiredViewAsType(source, R.id.alvSPO2, "field 'alvSPO2'", AlarmLimitsView.class);
    target.alvPR = Utils.findRequiredViewAsType(source, R.id.alvPR, "field 'alvPR'", AlarmLimitsView.class);
    target.alvNIBPHigh = Utils.findRequiredViewAsType(source, R.id.alvNIBPHigh, "field 'alvNIBPHigh'", AlarmLimitsView.class);
    target.alvNIBPLow = Utils.findRequiredViewAsType(source, R.id.alvNIBPLow, "field 'alvNIBPLow'", AlarmLimitsView.class);
    target.alvTEMP = Utils.findRequiredViewAsType(source, R.id.alvTEMP, "field 'alvTEMP'", AlarmLimitsView.class);
    view = Utils.findRequiredView(source, R.id.rlAboutUs, "field 'rlAboutUs' and method 'onClickAboutUs'");
    target.rlAboutUs = Utils.castView(view, R.id.rlAboutUs, "field 'rlAboutUs'", RelativeLayout.class);
    rlAboutUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAboutUs();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnAutoInterval, "field 'btnAutoInterval' and method 'onClickAutoInterval'");
    target.btnAutoInterval = Utils.castView(view, R.id.btnAutoInterval, "field 'btnAutoInterval'", Button.class);
    btnAutoIntervalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAutoInterval();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsActivity target = this.target;
    // A second call fails at once instead of touching an activity whose bindings are gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity referring to its views; the listeners are detached
    // afterwards so no click can reach the activity once unbound.
    target.sbDemo = null;
    target.tvAppVer = null;
    target.anvBrightness = null;
    target.anvAlarmVolume = null;
    target.anvPulsePeakVolume = null;
    target.btnTempUnit = null;
    target.alvHR = null;
    target.alvSPO2 = null;
    target.alvPR = null;
    target.alvNIBPHigh = null;
    target.alvNIBPLow = null;
    target.alvTEMP = null;
    target.rlAboutUs = null;
    target.btnAutoInterval = null;

    sbDemoView.setOnClickListener(null);
    sbDemoView = null;
    btnTempUnitView.setOnClickListener(null);
    btnTempUnitView = null;
    rlAboutUsView.setOnClickListener(null);
    rlAboutUsView = null;
    btnAutoIntervalView.setOnClickListener(null);
    btnAutoIntervalView = null;
  }
}
