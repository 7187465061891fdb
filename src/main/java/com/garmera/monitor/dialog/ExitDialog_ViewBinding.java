/*
 * Connects the exit dialog's cancel and exit buttons to its onCancel and onExit handlers, and
 * unbind takes the listeners off again.
 */
package com.garmera.monitor.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garmera.monitor.R;

public class ExitDialog_ViewBinding implements Unbinder {
  private ExitDialog target;

  private View btnCancelView;

  private View btnExitView;

  @UiThread
  public ExitDialog_ViewBinding(ExitDialog target) {
    // A dialog is not a view, so its window's decor view is the root searched for bound views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExitDialog_ViewBinding(final ExitDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks the id; the text names the handler in that
    // error.
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onCancel'");
    btnCancelView = view;
    // The debouncing listener lets one click through until the main thread next runs its queue, so
    // a double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_exit, "method 'onExit'");
    btnExitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onExit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target and the views stops the dialog from being held after unbinding.
    target = null;

    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
    btnExitView.setOnClickListener(null);
    btnExitView = null;
  }
}
