/*
 * Binds MainActivity's view fields to views from its layout. The constructor looks up each id and
 * stores the view in the matching field, and unbind sets every field back to null.
 * findRequiredViewAsType throws, naming the field in its message, when a view is absent or has
 * another type, so each id here must exist in the inflated layout. Binding therefore has to happen
 * after setContentView, as MainActivity.onCreate does.
 */
package com.garmera.monitor.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmera.monitor.R;
import com.garmera.monitor.view.WaveformView;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound. It is set to null by unbind, which is how a second unbind is detected.
   */
  private MainActivity target;

  /**
   * Uses the window's decor view as the lookup root, so views anywhere in the activity's content
   * are found.
   */
  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    // The target is stored before the lookups, so unbind can later clear the same instance.
    this.target = target;

    // Each lookup pairs an id with a field and a class. The quoted field name is used only in the
    // error message.
    target.wfvECG = Utils.findRequiredViewAsType(source, R.id.wfvECG, "field 'wfvECG'", WaveformView.class);
    target.wfvSpO2 = Utils.findRequiredViewAsType(source, R.id.wfvSpO2, "field 'wfvSpO2'", WaveformView.class);
    target.wfvResp = Utils.findRequiredViewAsType(source, R.id.wfvResp, "field 'wfvResp'", WaveformView.class);
    target.tvSPO2 = Utils.findRequiredViewAsType(source, R.id.tvSPO2, "field 'tvSPO2'", TextView.class);
    target.tvPR = Utils.findRequiredViewAsType(source, R.id.tvPR, "field 'tvPR'", TextView.class);
    // tvHR is filled from the tvECG id, matching the field's BindView annotation.
    target.tvHR = Utils.findRequiredViewAsType(source, R.id.tvECG, "field 'tvHR'", TextView.class);
    target.tvNIBPResult = Utils.findRequiredViewAsType(source, R.id.tvNIBPResult, "field 'tvNIBPResult'", TextView.class);
    target.tvCuffPressure = Utils.findRequiredViewAsType(source, R.id.tvCuffPressure, "field 'tvCuffPressure'", TextView.class);
    target.tvRESP = Utils.findRequiredViewAsType(source, R.id.tvRESP, "field 'tvRESP'", TextView.class);
    target.tvTEMP = Utils.findRequiredViewAsType(source, R.id.tvTEMP, "field 'tvTEMP'", TextView.class);
    target.tvClock = Utils.findRequiredViewAsType(source, R.id.tvClock, "field 'tvClock'", TextView.class);
    target.tvBluetooth = Utils.findRequiredViewAsType(source, R.id.tvBluetooth, "field 'tvBluetooth'", TextView.class);
    target.tvSensorStatus = Utils.findRequiredViewAsType(source, R.id.tvSensorStatus, "field 'tvSensorStatus'", TextView.class);
    target.tvAlarmInfo = Utils.findRequiredViewAsType(source, R.id.tvAlarmInfo, "field 'tvAlarmInfo'", TextView.class);
    target.rgECGChannel = Utils.findRequiredViewAsType(source, R.id.rgECGChannel, "field 'rgECGChannel'", RadioGroup.class);
    target.ibShowChannels = Utils.findRequiredViewAsType(source, R.id.ibShowChannels, "field 'ibShowChannels'", ImageButton.class);
    target.tvChannel = Utils.findRequiredViewAsType(source, R.id.tvChannel, "field 'tvChannel'", TextView.class);
    target.rlDemo = Utils.findRequiredViewAsType(source, R.id.rlDemo, "field 'rlDemo'", RelativeLayout.class);
    target.ivBeepStatus = Utils.findRequiredViewAsType(source, R.id.ivBeepStatus, "field 'ivBeepStatus'", ImageView.class);
    target.btnMute = Utils.findRequiredViewAsType(source, R.id.btnMute, "field 'btnMute'", ImageButton.class);
    target.btnStart = Utils.findRequiredViewAsType(source, R.id.btnStart, "field 'btnStart'", ImageButton.class);
    target.tvRESPWaveTitle = Utils.findRequiredViewAsType(source, R.id.tvRESPWaveTitle, "field 'tvRESPWaveTitle'", TextView.class);
    target.llETCO2 = Utils.findRequiredViewAsType(source, R.id.llETCO2, "field 'llETCO2'", LinearLayout.class);
    target.tvInspCO2 = Utils.findRequiredViewAsType(source, R.id.tvInspCO2, "field 'tvInspCO2'", TextView.class);
    target.tvETCO2 = Utils.findRequiredViewAsType(source, R.id.tvETCO2, "field 'tvETCO2'", TextView.class);
    target.ivNibpAutoTimer = Utils.findRequiredViewAsType(source, R.id.ivNibpAutoTimer, "field 'ivNibpAutoTimer'", ImageView.class);
  }

  /**
   * Subclasses overriding this must call it, as required by CallSuper.
   */
  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second call throws instead of quietly clearing an already released target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to the views, so no field may be read
    // after unbind.
    target.wfvECG = null;
    target.wfvSpO2 = null;
    target.wfvResp = null;
    target.tvSPO2 = null;
    target.tvPR = null;
    target.tvHR = null;
    target.tvNIBPResult = null;
    target.tvCuffPressure = null;
    target.tvRESP = null;
    target.tvTEMP = null;
    target.tvClock = null;
    target.tvBluetooth = null;
    target.tvSensorStatus = null;
    target.tvAlarmInfo = null;
    target.rgECGChannel = null;
    target.ibShowChannels = null;
    target.tvChannel = null;
    target.rlDemo = null;
    target.ivBeepStatus = null;
    target.btnMute = null;
    target.btnStart = null;
    target.tvRESPWaveTitle = null;
    target.llETCO2 = null;
    target.tvInspCO2 = null;
    target.tvETCO2 = null;
    target.ivNibpAutoTimer = null;
  }
}
