/*
 * Untitled confirmation dialog: Cancel dismisses it, and Exit ends the process.
 */
package com.garmera.monitor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garmera.monitor.R;

public class ExitDialog extends Dialog {
    public ExitDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.exit_dialog);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.btn_cancel)
    void onCancel()
    {
        this.dismiss();
    }

    @OnClick(R.id.btn_exit)
    void onExit()
    {
        // Terminates the whole process at once; no activity lifecycle callbacks run afterwards.
        System.exit(0);
    }

}
