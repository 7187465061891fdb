/*
 * Sets the search dialog's status and list fields from its layout and sends list taps and
 * search-again clicks to the dialog's handlers; unbind reverses all of it.
 */
package com.garmera.monitor.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garmera.monitor.R;

public class SearchDevicesDialog_ViewBinding implements Unbinder {
  private SearchDevicesDialog target;

  private View lvDevicesView;

  private View btnSearchAgainView;

  @UiThread
  public SearchDevicesDialog_ViewBinding(SearchDevicesDialog target) {
    // A dialog is not a view, so its window's decor view is the root searched for bound views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchDevicesDialog_ViewBinding(final SearchDevicesDialog target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the view is missing or of another type, naming the field in the
    // message.
    target.tvSearchStatus = Utils.findRequiredViewAsType(source, R.id.tvSearchStatus, "field 'tvSearchStatus'", TextView.class);
    // The list view is both a field and a click source, so it is looked up once and used for both.
    view = Utils.findRequiredView(source, R.id.lvDevices, "field 'lvDevices' and method 'onItemClick'");
    target.lvDevices = Utils.castView(view, R.id.lvDevices, "field 'lvDevices'", ListView.class);
    lvDevicesView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // Only the position goes on; the row view and id are dropped.
        target.onItemClick(p2);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSearchAgain, "method 'onSearchAgain'");
    btnSearchAgainView = view;
    // The debounced listener passes one click until the main thread next runs its queue.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchAgain();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchDevicesDialog target = this.target;
    // Bindings can be cleared once only; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The dialog's fields are nulled along with the listeners, so it holds none of its views after
    // unbind.
    target.tvSearchStatus = null;
    target.lvDevices = null;

    ((AdapterView<?>) lvDevicesView).setOnItemClickListener(null);
    lvDevicesView = null;
    btnSearchAgainView.setOnClickListener(null);
    btnSearchAgainView = null;
  }
}
