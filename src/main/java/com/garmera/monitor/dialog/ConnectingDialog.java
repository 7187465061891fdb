/*
 * Untitled dialog that shows a single Bluetooth status line, updated through setMessage.
 */
package com.garmera.monitor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garmera.monitor.R;

public class ConnectingDialog extends Dialog{
    @BindView(R.id.tvBluetoothStatus)
    TextView tvBluetoothStatus;
    public ConnectingDialog(Context context) {
        super(context);
        // Must precede setContentView, since the window feature cannot be requested once content
        // is added; binding then needs the inflated views.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.connecting_dialog);
        ButterKnife.bind(this);
    }

    public void setMessage(String msg)
    {
        tvBluetoothStatus.setText(msg);
    }
}
