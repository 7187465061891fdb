/*
 * Binds AdjustNumberView's number text and two buttons, routes button clicks to onBtnMinus and
 * onBtnPlus, and undoes all of it on unbind. The button views are kept in their own fields so
 * unbind can still detach the listeners after the target's fields are nulled.
 */
package com.garmera.monitor.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garmera.monitor.R;

public class AdjustNumberView_ViewBinding implements Unbinder {
  private AdjustNumberView target;

  private View btnMinusView;

  private View btnPlusView;

  @UiThread
  public AdjustNumberView_ViewBinding(AdjustNumberView target) {
    // The view is its own root for the id lookups.
    this(target, target);
  }

  @UiThread
  public AdjustNumberView_ViewBinding(final AdjustNumberView target, View source) {
    this.target = target;

    View view;
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tvNumber, "field 'tvNumber'", TextView.class);
    // Throws if the id is missing; the cast then checks that the found view is a Button.
    view = Utils.findRequiredView(source, R.id.btnMinus, "field 'btnMinus' and method 'onBtnMinus'");
    target.btnMinus = Utils.castView(view, R.id.btnMinus, "field 'btnMinus'", Button.class);
    btnMinusView = view;
    // The debouncing listener ignores further clicks on any debounced view until a posted callback
    // re-enables them, so near-simultaneous taps yield one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnMinus();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnPlus, "field 'btnPlus' and method 'onBtnPlus'");
    target.btnPlus = Utils.castView(view, R.id.btnPlus, "field 'btnPlus'", Button.class);
    btnPlusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnPlus();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AdjustNumberView target = this.target;
    // A second unbind throws, since target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNumber = null;
    target.btnMinus = null;
    target.btnPlus = null;

    btnMinusView.setOnClickListener(null);
    btnMinusView = null;
    btnPlusView.setOnClickListener(null);
    btnPlusView = null;
  }
}
