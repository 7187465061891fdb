/*
 * Binds ConnectingDialog's status TextView and clears it again on unbind.
 */
package com.garmera.monitor.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmera.monitor.R;

public class ConnectingDialog_ViewBinding implements Unbinder {
  private ConnectingDialog target;

  @UiThread
  public ConnectingDialog_ViewBinding(ConnectingDialog target) {
    // A dialog is not itself a View, so its window's decor view serves as the root searched for
    // the id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConnectingDialog_ViewBinding(ConnectingDialog target, View source) {
    this.target = target;

    // Throws if the layout lacks tvBluetoothStatus or the view found is not a TextView.
    target.tvBluetoothStatus = Utils.findRequiredViewAsType(source, R.id.tvBluetoothStatus, "field 'tvBluetoothStatus'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConnectingDialog target = this.target;
    // A second unbind throws, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBluetoothStatus = null;
  }
}
