/*
 * A titleless dialog whose list uses the adapter it is given, and whose status line shows
 * searching or stopped. The search-again button sets the status and then asks the owner to scan. A
 * tapped row is passed on to the owner as its position only.
 */
package com.garmera.monitor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.garmera.monitor.R;

/**
 * Lists the devices that a search finds. The owner starts the scan in onStartSearch and connects
 * in onClickDeviceItem, with the position of the row tapped.
 */
public abstract class SearchDevicesDialog extends Dialog {
    @BindView(R.id.tvSearchStatus)
    TextView tvSearchStatus;
    @BindView(R.id.lvDevices)
    ListView lvDevices;

    public SearchDevicesDialog(Context context, BluetoothDeviceAdapter adapter) {
        super(context);
        // The feature must be requested before setContentView; once content is set, the request
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.search_devices_dialog);
        // Binding follows setContentView, because the bound views only exist once the layout is
        // inflated.
        ButterKnife.bind(this);
        lvDevices.setAdapter(adapter);
    }

    public abstract void onStartSearch();

    public abstract void onClickDeviceItem(int position);

    public void startSearch() {
        // These only change the status text; scanning itself is left to the owner.
        tvSearchStatus.setText(R.string.str_searching);
    }

    public void stopSearch() {
        tvSearchStatus.setText(R.string.str_search_stopped);
    }

    @OnClick(R.id.btnSearchAgain)
    void onSearchAgain() {
        // The status is set before the owner's scan starts, so it reads searching at once.
        startSearch();
        onStartSearch();
    }

    @OnItemClick(R.id.lvDevices)
    void onItemClick(int position) {
        onClickDeviceItem(position);
    }
}
