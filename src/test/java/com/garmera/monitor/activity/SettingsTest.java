/*
 * Drives SettingsActivity by clicking its controls, then checks both what the screen shows and
 * what MyApplication holds. Persistence is checked by calling myapp.onCreate() again, as a new
 * start would, and reading the values it loads. Dialogs are picked up with
 * ShadowDialog.getLatestDialog after the click that opens them. The exit test builds its own
 * MainActivity to reach the exit dialog and traps System.exit with a SecurityManager so the test
 * JVM keeps running.
 */
package com.garmera.monitor.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.garmera.monitor.MyApplication;
import com.garmera.monitor.R;
import com.garmera.monitor.data.Temp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.garmera.monitor.data.TestSupport.resetSharedState;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The settings screen, its dialogs, and the exit dialog of the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private SettingsActivity settings;
    private View screen;
    private MyApplication myapp;

    @Before
    public void setUp() {
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        screen = settings.getWindow().getDecorView();
        myapp = MyApplication.getInstance();
        // Reset after setup so that Alarms refers to this test's MyApplication and the debouncing
        // click listeners accept clicks.
        resetSharedState();
    }

    // Clicks pass through ButterKnife's debouncing listener, which takes clicks again once the
    // main looper has run.
    private static void click(View view, int times) {
        for (int i = 0; i < times; i++) {
            view.performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void changesAreStoredAndReadBackOnTheNextStart() {
        // Turns the demo switch on; it is read back after the reload below.
        click(settings.findViewById(R.id.sbDemo), 1);
        View brightness = settings.findViewById(R.id.anvBrightness);
        // One plus step gives 6, and the window applies it as brightness 6 / 10 = 0.6.
        click(brightness.findViewById(R.id.btnPlus), 1);
        assertEquals("6", text(brightness, R.id.tvNumber));
        assertEquals(0.6f, settings.getWindow().getAttributes().screenBrightness, 0.001f);
        View alarmVolume = settings.findViewById(R.id.anvAlarmVolume);
        // Seven clicks each way end at 10 for alarm volume and 0 for peak volume, the values read
        // back after the reload.
        click(alarmVolume.findViewById(R.id.btnPlus), 7);
        assertEquals("10", text(alarmVolume, R.id.tvNumber));
        View peakVolume = settings.findViewById(R.id.anvPulsePeakVolume);
        click(peakVolume.findViewById(R.id.btnMinus), 7);
        assertEquals("0", text(peakVolume, R.id.tvNumber));
        click(settings.findViewById(R.id.btnTempUnit), 1);
        assertEquals("°F", text(screen, R.id.btnTempUnit));
        List<String> intervals = new ArrayList<>();
        // Each click moves the interval one step, and the text before a click must be what the
        // previous click showed. Seven clicks pass Off and wrap round to 1 min.
        for (int i = 0; i < 7; i++) {
            assertEquals(i == 0 ? "Off" : intervals.get(i - 1), text(screen, R.id.btnAutoInterval));
            click(settings.findViewById(R.id.btnAutoInterval), 1);
            intervals.add(text(screen, R.id.btnAutoInterval));
        }
        assertEquals(Arrays.asList("1 min", "3 min", "5 min", "10 min", "15 min", "Off", "1 min"), intervals);

        // Reloading gives back every value set above; the interval reads as 1 for the 1 min left
        // showing.
        myapp.onCreate();
        assertTrue(myapp.isDemoEnable());
        assertEquals(6, myapp.getScreenBrightness());
        assertEquals(10, myapp.getAlarmVolume());
        assertEquals(0, myapp.getPulsePeakVolume());
        assertEquals(Temp.TEMP_UNIT_F, myapp.getTempUnit());
        assertEquals(1, myapp.getNIBPAutoInterval());
    }

    @Test
    public void limitsDialogStoresWhatOkConfirmsAndDefaultOnlyMovesThePickers() {
        View hr = settings.findViewById(R.id.alvHR);
        assertEquals("HR", text(hr, R.id.tvLimitsTitle));
        // Each click on the row opens a new limits dialog, preloaded with the stored HR limits,
        // 120 and 50 here.
        click(hr.findViewById(R.id.rlLimits), 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("HR", text(dialog.getWindow().getDecorView(), R.id.tvLimitsDialogTitle));
        NumberPicker upper = dialog.findViewById(R.id.npLimitsDialogUpper);
        NumberPicker lower = dialog.findViewById(R.id.npLimitsDialogLower);
        assertEquals(120, upper.getValue());
        assertEquals(50, lower.getValue());
        upper.setValue(130);
        lower.setValue(40);
        // The switch and pickers only change the dialog until OK writes them to the HR parameters
        // and the row texts and closes the dialog.
        click(dialog.findViewById(R.id.sbAlarmEnable), 1);
        click(dialog.findViewById(R.id.btnLimitsOK), 1);
        assertFalse(dialog.isShowing());
        assertEquals("Upper: 130  Lower: 40", text(hr, R.id.tvAlarmsLimits));
        assertEquals("Alarm on", text(hr, R.id.tvAlarmsStatus));

        // Default moves the pickers back to 120 and 50, but without OK the stored upper limit
        // stays 130; the dialog is then dismissed unsaved.
        click(hr.findViewById(R.id.rlLimits), 1);
        Dialog again = ShadowDialog.getLatestDialog();
        assertNotSame(dialog, again);
        click(again.findViewById(R.id.btnLimitsDefault), 1);
        assertEquals(120, ((NumberPicker) again.findViewById(R.id.npLimitsDialogUpper)).getValue());
        assertEquals(50, ((NumberPicker) again.findViewById(R.id.npLimitsDialogLower)).getValue());
        assertEquals(130, myapp.HR_AlarmParams.getUpperValue());
        again.dismiss();

        View temp = settings.findViewById(R.id.alvTEMP);
        // Temperature uses a whole-number picker plus a tenths picker. The lower whole part keeps
        // its 35, so 39 and 5 with 35 and 2 give 39.5 and 35.2, stored in tenths as 395 and 352.
        click(temp.findViewById(R.id.rlLimits), 1);
        Dialog tempDialog = ShadowDialog.getLatestDialog();
        assertEquals(38, ((NumberPicker) tempDialog.findViewById(R.id.npLimitsDialogUpper)).getValue());
        ((NumberPicker) tempDialog.findViewById(R.id.npLimitsDialogUpper)).setValue(39);
        ((NumberPicker) tempDialog.findViewById(R.id.npLimitsDialogUpper_float)).setValue(5);
        ((NumberPicker) tempDialog.findViewById(R.id.npLimitsDialogLower_float)).setValue(2);
        click(tempDialog.findViewById(R.id.btnLimitsOK), 1);
        assertEquals("Upper: 39.5  Lower: 35.2", text(temp, R.id.tvAlarmsLimits));

        myapp.onCreate();
        assertEquals(130, myapp.HR_AlarmParams.getUpperValue());
        assertEquals(40, myapp.HR_AlarmParams.getLowerValue());
        assertTrue(myapp.HR_AlarmParams.isAlarmEnable());
        assertEquals(395, myapp.TEMP_AlarmParams.getUpperValue());
        assertEquals(352, myapp.TEMP_AlarmParams.getLowerValue());
    }

    @Test
    public void aboutOpensTheWebsiteBesideTheVersion() {
        assertEquals("V1.32", text(screen, R.id.tvAppVer));
        click(settings.findViewById(R.id.rlAboutUs), 1);
        // The About row's click starts a VIEW intent with the site address next to the version.
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://www.example.com/", intent.getDataString());
    }

    @Test
    public void exitAndBackOpenTheExitDialog() {
        // This class does not extend MainScreenCase, so it builds its own main screen and destroys
        // it in the finally block.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        click(main.findViewById(R.id.btnExit), 1);
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        click(exit.findViewById(R.id.btn_cancel), 1);
        assertFalse(exit.isShowing());

        // A full back press, down then up, opens a new exit dialog instead of finishing the
        // activity.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Dialog exitByBack = ShadowDialog.getLatestDialog();
        assertNotSame(exit, exitByBack);
        assertTrue(exitByBack.isShowing());
        assertFalse(main.isFinishing());

        // Allows every permission but exit, which throws instead of ending the JVM; the message
        // carries the status so exit code 0 can be checked.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            exitByBack.findViewById(R.id.btn_exit).performClick();
            // Reached only if the exit button returned without calling System.exit.
            fail("Exit did not end the app");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Removes the manager so it does not outlast this test.
            System.setSecurityManager(null);
            controller.pause().stop().destroy();
        }
    }
}
