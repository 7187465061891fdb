/*
 * Runs the main screen against MonitorBoard at the far end of the link; its static fields set what
 * it reports. The TestSupport helpers run, runUntil, connect and text advance time, wait for a
 * condition, connect, and read a view's text. The tests cover searching and connecting, starting a
 * blood pressure measurement, and what the screen shows after the link drops.
 */
package com.garmera.monitor.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garmera.monitor.MyApplication;
import com.garmera.monitor.R;
import com.garmera.monitor.host.MonitorBoard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.garmera.monitor.data.TestSupport.connect;
import static com.garmera.monitor.data.TestSupport.run;
import static com.garmera.monitor.data.TestSupport.runUntil;
import static com.garmera.monitor.data.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen with the monitor board stand-in on the other end of the link.
 */
@RunWith(RobolectricTestRunner.class)
public class BluetoothTest extends MainScreenCase {
    @Test
    public void searchListsTheBoardOnceAndATapConnects() throws Exception {
        // After the search click and run(100), the search has finished and the dialog lists the
        // board.
        activity.findViewById(R.id.btnSearch).performClick();
        run(100);
        Dialog search = ShadowDialog.getLatestDialog();
        assertTrue(search.isShowing());
        ListView devices = search.findViewById(R.id.lvDevices);
        // Exactly one row: the board is listed once.
        assertEquals(1, devices.getAdapter().getCount());
        // The row comes from BluetoothDeviceAdapter, so text1 is the name and text2 the address.
        View row = devices.getAdapter().getView(0, null, devices);
        assertEquals(MonitorBoard.NAME, ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
        assertEquals(MonitorBoard.ADDRESS, ((TextView) row.findViewById(android.R.id.text2)).getText().toString());

        TextView status = search.findViewById(R.id.tvSearchStatus);
        assertEquals("Search finished", status.getText().toString());
        search.findViewById(R.id.btnSearchAgain).performClick();
        // onSearchAgain sets the status before the owner scans, so it reads "Searching…" at once,
        // with no time run.
        assertEquals("Searching…", status.getText().toString());
        run(100);
        assertEquals("Search finished", status.getText().toString());
        // Still one row after a second search, so finding the board again must not add it twice.
        assertEquals(1, devices.getAdapter().getCount());

        // Set before the tap, so the first ECG reading after connecting shows 88.
        MonitorBoard.heartRate = 88;
        shadowOf(devices).performItemClick(0);
        Dialog connecting = ShadowDialog.getLatestDialog();
        assertEquals("Connecting…", ((TextView) connecting.findViewById(R.id.tvBluetoothStatus)).getText().toString());
        // Tapping a row closes the search dialog and opens the connecting dialog.
        assertFalse(search.isShowing());
        // The connected text includes the board's name.
        runUntil(() -> text(activity, R.id.tvBluetooth).equals("connected (Monitor Board)"));
        runUntil(() -> text(activity, R.id.tvECG).equals("88"));
        runUntil(() -> !connecting.isShowing());
    }

    @Test
    public void startMeasuresNibpAndShowsTheAutoTimer() throws Exception {
        connect(activity);
        // An auto interval is set, so Start also shows the auto timer icon, and this is checked at
        // once.
        MyApplication.getInstance().setNIBPAutoInterval(5);
        MonitorBoard.systolic = 131;
        MonitorBoard.diastolic = 87;
        activity.findViewById(R.id.btnStart).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ivNibpAutoTimer).getVisibility());
        // The cuff pressure must first go above 0 while measuring; the result then shows and the
        // cuff reads "0" again.
        runUntil(() -> !text(activity, R.id.tvCuffPressure).equals("0"));
        runUntil(() -> text(activity, R.id.tvNIBPResult).equals("131/87"));
        assertEquals("0", text(activity, R.id.tvCuffPressure));
    }

    @Test
    public void aDroppedLinkShowsNotConnectedAndClearsAlarms() throws Exception {
        MyApplication.getInstance().HR_AlarmParams.setAlarmEnable(true);
        // 140 is above ECG's default upper alarm value of 120, and leads off sets the ECG sensor
        // text.
        MonitorBoard.heartRate = 140;
        MonitorBoard.leadsOff = true;
        connect(activity);
        runUntil(() -> text(activity, R.id.tvAlarmInfo).equals("HR too high")
                && text(activity, R.id.tvSensorStatus).equals("ECG leads off"));

        // The board drops the link itself; the screen must notice and show "not connected".
        MonitorBoard.dropLink();
        runUntil(() -> text(activity, R.id.tvBluetooth).equals("not connected"));
        // The texts are read after a further run(1200) instead of with runUntil, so both must be
        // blank at that fixed time after the drop.
        run(1200);
        assertEquals("", text(activity, R.id.tvAlarmInfo));
        assertEquals("", text(activity, R.id.tvSensorStatus));
    }
}
